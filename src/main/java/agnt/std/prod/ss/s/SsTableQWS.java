/*
 * Writes outcomes from the send pipeline back to the standard table. Each handler prepares a named
 * query from `queries` on the given connection, binds a result and the std id, executes and closes
 * the statement. Result strings arrive as "code|description" and are split by `SsResult`.
 * Successful send responses cause no write, while failed responses and delivery reports both go
 * through "RecvReport".
 */
package agnt.std.prod.ss.s;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.prod.ss.SsHandler;
import agnt.std.qu.BaseStdTableQW;

import java.sql.Types;

public class SsTableQWS extends BaseStdTableQW {
    
    public SsTableQWS(StdHandler handler) {
        super(1, handler, 1000);
    }
    
    @Override
    protected void processStdFtchErr(HanConnection hconn, StdFetchError stdFtchErr) throws Exception {
    }
    
    @Override
    protected void processStdWhnErrBfrSnd(HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd)
            throws Exception {
        String stdId = stdWhnErrBfrSnd.getStdId();
        String rsltStr = stdWhnErrBfrSnd.getStdResult();
        // Only the code part is written here, e.g. "A|B" stores "A".
        SsResult sr = SsResult.getSsResult(rsltStr);
        
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                    this.queries.getQuery(this.messageType, "UpdateWithSubmit"));
            hpstmt.setObject(1, sr.result, Types.VARCHAR);
            hpstmt.setObject(2, stdId, Types.BIGINT);
            hpstmt.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
    
    @Override
    protected void processStdAftrSndMsg(HanConnection hconn, StdAfterSendMsg stdAftrSndMsg)
            throws Exception {
        String stdId = stdAftrSndMsg.getStdId();
        
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                    this.queries.getQuery(this.messageType, "UpdateWithSubmit"));
            // The fixed after-fetch code is written whatever the message holds.
            hpstmt.setObject(1, SsHandler.SUBMIT_RESULT_AFTER_FETCH, Types.VARCHAR);
            hpstmt.setObject(2, stdId, Types.BIGINT);
            hpstmt.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
    
    @Override
    protected void processSndMsgRes(HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception {
        // Only failed responses write a report row; a success changes nothing here.
        if(stdSndMsgRes.isSuccess()) {
            return;
        }
        
        String stdId = stdSndMsgRes.getStdId();
        // `deliverTime` and `dest` stay null, so "RecvReport" gets SQL NULL for its time and
        // destination parameters.
        String deliverTime = null;
        String rsltStr = stdSndMsgRes.getStdResult();
        SsResult sr = SsResult.getSsResult(rsltStr);
        String dest = null;
        
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                    this.queries.getQuery(this.messageType, "RecvReport"));
            hpstmt.setObject(1, deliverTime, Types.VARCHAR);
            hpstmt.setObject(2, sr.result, Types.VARCHAR);
            hpstmt.setObject(3, sr.resultDesc, Types.VARCHAR);
            hpstmt.setObject(4, dest, Types.VARCHAR);
            hpstmt.setObject(5, stdId, Types.BIGINT);
            hpstmt.executeUpdate();    
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
    
    @Override
    protected void processRptReq(HanConnection hconn, 
            StdReportReq stdRptReq) throws Exception {
        ReportReqE rptReq = stdRptReq.getRptReq();
        String stdId = stdRptReq.getStdId();
        String deliverTime = rptReq.getTime();
        String rsltStr = stdRptReq.getStdResult();
        SsResult sr = SsResult.getSsResult(rsltStr);
        
        // Under `SsHandler`, for example, carrier code "2" gives "KTF" and an unknown code gives "
        // ".
        String dest = this.handler.getTelCoInfo(rptReq);
        
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                    this.queries.getQuery(this.messageType, "RecvReport"));
            // The binding order must match the "RecvReport" placeholders: time, result,
            // description, destination, std id.
            hpstmt.setObject(1, deliverTime, Types.VARCHAR);
            hpstmt.setObject(2, sr.result, Types.VARCHAR);
            hpstmt.setObject(3, sr.resultDesc, Types.VARCHAR);
            hpstmt.setObject(4, dest, Types.VARCHAR);
            hpstmt.setObject(5, stdId, Types.BIGINT);
            hpstmt.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
    
    /**
     * The fields are package-private, and the process methods above read them directly.
     */
    public static class SsResult {
        String result;
        String resultDesc;
        
        public static SsResult getSsResult(String rsltStr) {
            if(rsltStr == null) {
                return null;
            }
            // The pipe is escaped because `split` takes a regex. For example, "A|B|C" gives result
            // "A" and description "B" and drops the rest, while "A" or "A|" gives a single element
            // and returns null.
            String[] ary = rsltStr.split("\\|");
            if(ary == null || ary.length < 2) {
                return null;
            }
            else {
                SsResult rslt = new SsResult();
                rslt.result = ary[0];
                rslt.resultDesc = ary[1];
                return rslt;    
            }
        }
    }
}
