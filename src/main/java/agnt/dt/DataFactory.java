/*
 * Creates the protocol value objects for both directions of the agent's message exchange.
 * getRecvDataObj takes the method name of an incoming XML message and picks one of eleven
 * received-data types. It fills that object from the JDOM root element through initByXml and
 * stamps the user index on it. Outgoing request and response objects come from public getters that
 * return a new instance on each call. A separate pair of methods builds an error report and
 * resolves the user either from the caller or from SsUtil's active user.
 */
package agnt.dt;

import agnt.dt.vo.base.RecvData;
import agnt.dt.vo.intrnl.UploadReq;
import agnt.dt.vo.intrnl.UploadResE;
import agnt.dt.vo.intrnl.UploadRslt;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.dt.vo.msp.ArriveMessageRes;
import agnt.dt.vo.msp.AuthReq;
import agnt.dt.vo.msp.AuthResE;
import agnt.dt.vo.msp.ConvertDataReq;
import agnt.dt.vo.msp.ConvertReq;
import agnt.dt.vo.msp.ConvertResE;
import agnt.dt.vo.msp.FinishUploadReq;
import agnt.dt.vo.msp.FinishUploadResE;
import agnt.dt.vo.msp.PingReq;
import agnt.dt.vo.msp.PingResE;
import agnt.dt.vo.msp.RegistReq;
import agnt.dt.vo.msp.RegistResE;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.ReportRes;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.dt.vo.msp.SendMessageBundleE;
import agnt.dt.vo.msp.SendMessageE;
import agnt.dt.vo.msp.StorageReq;
import agnt.dt.vo.msp.StorageResE;
import agnt.dt.vo.msp.UnregistReqE;
import agnt.dt.vo.msp.UnregistRes;
import agnt.lg.LgUtil;
import agnt.ss.SsUtil;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class DataFactory {

    /**
     * The method name must match exactly and is case-sensitive. An unknown name returns null
     * without parsing or logging, so callers must check for null.
     */
    public static RecvData getRecvDataObj(String method, Element rootElem, SAXBuilder builder, int userIndex) {
        RecvData ret = null;
        if ("req_arrive_message".equals(method)) {
            ret = getArriveMessageReqObj();
        }
        else if ("res_auth".equals(method)) {
            ret = getAuthResObj();
        }
        else if ("res_convert".equals(method)) {
            ret = getConvertResObj();
        }
        else if ("res_finish_upload".equals(method)) {
        	ret = getFinishUploadResObj();
        }
        else if ("res_ping".equals(method)) {
            ret = getPingResObj();
        }
        else if ("res_regist".equals(method)) {
            ret = getRegistResObj();
        }
        else if ("req_report".equals(method)) {
            ret = getReportReqObj();
        }
        else if ("res_send_message_all".equals(method)) {
            ret = getSendMessageAllResObj();
        }
        else if ("res_storage".equals(method)) {
            ret = getStorageResObj();
        }
        else if ("req_unregist".equals(method)) {
            ret = getUnregistReqObj();
        }
        else if ("res_upload".equals(method)) {
            ret = getUploadResObj();
        }
        
        // Parsing runs only when a type matched; a null result from the dispatch above is passed
        // through as is.
        if (ret != null) {
            try {
                ret.initByXml(rootElem, builder, userIndex);
                // The index is handed to initByXml and then stored on the object, so a returned
                // object always carries the caller's index.
                ret.setUserIndex(userIndex);
            }
            catch (Exception e) {
                // Any exception, runtime ones included, is logged through sslogger and turns into
                // a null return. A half-initialised object is never handed back.
                LgUtil.sslogger().error("DataFactory.getRecvDataObj", e);
                return null;
            }
        }
        return ret;
    }
    
    /**
     * Factories for most incoming types are private and reachable only through getRecvDataObj.
     * getUploadResObj is the exception and stays public.
     */
    private static ArriveMessageReqE getArriveMessageReqObj() {
        return new ArriveMessageReqE();
    }

    /**
     * Each public getter returns a fresh object, so callers never share an instance.
     */
    public static ArriveMessageRes getArriveMessageResObj() {
        return new ArriveMessageRes();
    }

    public static AuthReq getAuthReqObj() {
        return new AuthReq();
    }

    private static AuthResE getAuthResObj() {
        return new AuthResE();
    }

    public static ConvertDataReq getConvertDataReqObj() {
        return new ConvertDataReq();
    }

    public static ConvertReq getConvertReqObj() {
        return new ConvertReq();
    }

    private static ConvertResE getConvertResObj() {
        return new ConvertResE();
    }

    public static FinishUploadReq getFinishUploadReqObj() {
        return new FinishUploadReq();
    }

    private static FinishUploadResE getFinishUploadResObj() {
        return new FinishUploadResE();
    }

    public static PingReq getPingReqObj() {
        return new PingReq();
    }

    private static PingResE getPingResObj() {
        return new PingResE();
    }

    public static RegistReq getRegistReqObj() {
        return new RegistReq();
    }

    private static RegistResE getRegistResObj() {
        return new RegistResE();
    }

    private static ReportReqE getReportReqObj() {
        return new ReportReqE();
    }

    /**
     * The object is built with the constructor flag set to true. It is not filled from XML, so it
     * does not pass through getRecvDataObj.
     */
    public static ReportReqE generateReportReqObjForErrorBeforeSend(int userIndex) {
        ReportReqE rpt = new ReportReqE(true);
        
        // -1: no user given, fall back to the active user
        if (userIndex == -1) {
            userIndex = SsUtil.getActiveUserIndex();
        }
        rpt.setUserIndex(userIndex);
        return rpt;
    }
    
    public static ReportReqE generateReportReqObjForErrorBeforeSend() {
        // Passing the -1 sentinel makes the report belong to whichever user SsUtil reports as
        // active at call time.
        return generateReportReqObjForErrorBeforeSend(-1);
    }
    
    public static ReportRes getReportResObj() {
        return new ReportRes();
    }

    public static SendMessage2ReqE getSendMessage2ReqObj() {
        return new SendMessage2ReqE();
    }
    
    private static SendMessageAllResE getSendMessageAllResObj() {
        return new SendMessageAllResE();
    }

    public static SendMessageE getSendMessageObj() {
        return new SendMessageE();
    }

    public static SendMessageBundleE getSendMessageBundleObj() {
        return new SendMessageBundleE();
    }

    public static StorageReq getStorageReqObj() {
        return new StorageReq();
    }

    private static StorageResE getStorageResObj() {
        return new StorageResE();
    }

    private static UnregistReqE getUnregistReqObj() {
        return new UnregistReqE();
    }

    public static UnregistRes getUnregistResObj() {
        return new UnregistRes();
    }

    public static UploadReq getUploadReqObj() {
        return new UploadReq();
    }
    
    /**
     * Unlike the other received-data factories, this one is public, so upload results can be
     * created outside the XML dispatch.
     */
    public static UploadResE getUploadResObj() {
        return new UploadResE();
    }

    public static UploadRslt getUploadRsltObj() {
        return new UploadRslt();
    }
}
