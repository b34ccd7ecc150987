/*
 * Static predicates classify a message by its method string, each comparing against exactly one
 * MasConst value. The String overloads call equals on the constant, so a null method yields false
 * instead of throwing. Each TranData overload returns false for null data and otherwise delegates
 * to its String overload with data.getMethod(). isRegistReq is the only predicate with no TranData
 * overload.
 */
package agnt.dt;

import agnt.dt.vo.base.TranData;

/**
 * 메소드를 확인
 */
public class TypeUtil
{
    /**
     * The private constructor blocks instantiation from outside the class; all members are static.
     */
    private TypeUtil()
    {
    }
    
    /** registration request */
    public static boolean isRegistReq(String method)
    {
        // The constant comes first in equals, so a null method returns false. This check exists
        // only in String form, so callers holding a TranData must pass its method themselves.
        return MasConst.METHOD_REQ_REGIST.equals(method);
    }
    
    /** send message req */
    public static boolean isSndMsgReq(String method)
    {
        // Matches only the exact value req_send_message_2, suffix included.
        return MasConst.METHOD_REQ_SEND_MESSAGE_2.equals(method);
    }
    public static boolean isSndMsgReq(TranData data)
    {
        // Null data counts as no match, so callers need not check for null first; every TranData
        // overload repeats this guard.
        if(data == null)
        {
            return false;
        }
        return isSndMsgReq(data.getMethod());
    }
    
    /** send message res
     * MORE : 구 버전 별개로 있음 아래를 사용할 것 */
    public static boolean isSndMsgRes(String method)
    {
        // Matches res_send_message_all only; the older res_send_message does not match here and
        // needs isSndMsgResOld.
        return MasConst.METHOD_RES_SEND_MESSAGE_ALL.equals(method);
    }
    public static boolean isSndMsgRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isSndMsgRes(data.getMethod());
    }    
    /** send message res (old 버전 ) */
    public static boolean isSndMsgResOld(String method)
    {
        // Kept separate from isSndMsgRes, so code that accepts both response kinds must call both
        // predicates.
        return MasConst.METHOD_RES_SEND_MESSAGE.equals(method);
    }
    public static boolean isSndMsgResOld(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isSndMsgResOld(data.getMethod());
    }
    
    /** report req */
    public static boolean isRptReq(String method)
    {
        // Checks for a report request; std_report_req is a different string and only isStdRptReq
        // matches it.
        return MasConst.METHOD_REQ_REPORT.equals(method);
    }
    public static boolean isRptReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isRptReq(data.getMethod());
    }
    
    /** storage req */
    public static boolean isStrgReq(String method)
    {
        // Storage requests and responses are told apart purely by the req_/res_ prefix of their
        // values.
        return MasConst.METHOD_REQ_STORAGE.equals(method);
    }
    public static boolean isStrgReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStrgReq(data.getMethod());
    }
    
    /** storage res */
    public static boolean isStrgRes(String method)
    {
        return MasConst.METHOD_RES_STORAGE.equals(method);
    }
    public static boolean isStrgRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStrgRes(data.getMethod());
    }
    
    /** convert req (path)*/
    public static boolean isCnvtReq(String method)
    {
        // Matches the path-based convert request only. isCnvtDataReq tests the data-based
        // req_convert_data, and neither check matches the other's value.
        return MasConst.METHOD_REQ_CONVERT.equals(method);
    }
    public static boolean isCnvtReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isCnvtReq(data.getMethod());
    }    
    
    /** convert req (data)*/
    public static boolean isCnvtDataReq(String method)
    {
        return MasConst.METHOD_REQ_CONVERT_DATA.equals(method);
    }
    public static boolean isCnvtDataReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isCnvtDataReq(data.getMethod());
    }   
    
    /** convert res (pass/fail 통합)*/
    public static boolean isCnvtRes(String method)
    {
        // One response value covers both convert requests, so this check cannot tell which request
        // it answers.
        return MasConst.METHOD_RES_CONVERT.equals(method);
    }
    public static boolean isCnvtRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isCnvtRes(data.getMethod());
    }      
    
    /** finish upload res*/
    public static boolean isFnshUpldRes(String method)
    {
        // Only the response side of finish upload has a predicate here.
        return MasConst.METHOD_RES_FINISH_UPLOAD.equals(method);
    }
    public static boolean isFnshUpldRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isFnshUpldRes(data.getMethod());
    }
    
    /** arrive message req */
    public static boolean isArrvMsgReq(String method)
    {
        return MasConst.METHOD_REQ_ARRV_MESSAGE.equals(method);
    }
    public static boolean isArrvMsgReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isArrvMsgReq(data.getMethod());
    }
    
    /** ping response */
    public static boolean isPingRes(String method)
    {
        // Only the ping response is checked; nothing here tests req_ping.
        return MasConst.METHOD_RES_PING.equals(method);
    }
    public static boolean isPingRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isPingRes(data.getMethod());
    }
    
    /** auth response */
    public static boolean isAuthRes(String method)
    {
        // Checks for an auth response; there is no request-side predicate for req_auth.
        return MasConst.METHOD_RES_AUTH.equals(method);
    }
    public static boolean isAuthRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isAuthRes(data.getMethod());
    }
    
    /** regist response */
    public static boolean isRegistRes(String method)
    {
        return MasConst.METHOD_RES_REGIST.equals(method);
    }
    public static boolean isRegistRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isRegistRes(data.getMethod());
    }
    
    /** unregist request */
    public static boolean isUnregistReq(String method)
    {
        // Unregistration has only a request-side check; res_unregist has no predicate.
        return MasConst.METHOD_REQ_UNREGIST.equals(method);
    }
    public static boolean isUnregistReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isUnregistReq(data.getMethod());
    }
    
    /** upload result */
    public static boolean isUploadRslt(String method)
    {
        // Matches rslt_upload, not res_upload; the req_upload/res_upload pair has no predicates in
        // this class.
        return MasConst.METHOD_RSLT_UPLOAD.equals(method);
    }
    public static boolean isUploadRslt(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isUploadRslt(data.getMethod());
    }
    
    /** dummy recv data */
    public static boolean isDummyRecvData(String method)
    {
        // dummy_recv is compared like any other method value, with no special handling here.
        return MasConst.METHOD_DUMMY_RECV.equals(method);
    }
    public static boolean isDummyRecvData(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isDummyRecvData(data.getMethod());
    }
    
    /** std fetch error */
    public static boolean isStdFetchError(String method)
    {
        return MasConst.METHOD_STD_FETCH_ERROR.equals(method);
    }
    public static boolean isStdFetchError(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdFetchError(data.getMethod());
    }
    
    /** std send data */
    public static boolean isStdSendData(String method)
    {
        // Each std_ predicate here follows the same pattern: an exact comparison with one std_
        // value from MasConst.
        return MasConst.METHOD_STD_SEND_DATA.equals(method);
    }
    public static boolean isStdSendData(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdSendData(data.getMethod());
    }
    
    /** std when error before send */
    public static boolean isStdWhnErrBfrSnd(String method)
    {
        return MasConst.METHOD_STD_WHEN_ERROR_BEFORE_SEND.equals(method);
    }
    public static boolean isStdWhnErrBfrSnd(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdWhnErrBfrSnd(data.getMethod());
    }
    
    /** std after send msg */
    public static boolean isStdAftrSndMsg(String method)
    {
        return MasConst.METHOD_STD_AFTER_SEND_MSG.equals(method);
    }
    public static boolean isStdAftrSndMsg(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdAftrSndMsg(data.getMethod());
    }

    /** std send message req */
    public static boolean isStdSndMsgReq(String method)
    {
        return MasConst.METHOD_STD_SEND_MESSAGE_REQ.equals(method);
    }
    public static boolean isStdSndMsgReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdSndMsgReq(data.getMethod());
    }
    
    /** std send message res */
    public static boolean isStdSndMsgRes(String method)
    {
        // std_send_message_res and res_send_message_all are different strings, so this check and
        // isSndMsgRes never both return true for the same method.
        return MasConst.METHOD_STD_SEND_MESSAGE_RES.equals(method);
    }
    public static boolean isStdSndMsgRes(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdSndMsgRes(data.getMethod());
    }
    
    /** std report req */
    public static boolean isStdRptReq(String method)
    {
        // There is no generic lookup: a method value without its own predicate in this class is
        // matched by none of these checks.
        return MasConst.METHOD_STD_REPORT_REQ.equals(method);
    }
    public static boolean isStdRptReq(TranData data)
    {
        if(data == null)
        {
            return false;
        }
        return isStdRptReq(data.getMethod());
    }

}
