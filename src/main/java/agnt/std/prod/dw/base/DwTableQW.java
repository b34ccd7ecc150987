/*
 * Base queue worker for this product. It writes the outcome of each send stage back to the
 * database. A fetch error, an error before sending, or a failed send response each store the
 * result code with UpdateWhenError and then remove the row with RemoveSend. A completed send only
 * runs UpdateAfterSend, and a successful send response does no database work. Each method prepares
 * its statements on the given connection, binds stdId as BIGINT and closes the statements in
 * finally.
 */
package agnt.std.prod.dw.base;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.qu.BaseStdTableQW;

import java.sql.Types;

public abstract class DwTableQW extends BaseStdTableQW {
    
    public DwTableQW(int messageType, StdHandler handler) {
        // The message type selects which query keys this worker uses, and the fixed value 1000 is
        // passed to the base worker unchanged.
        super(messageType, handler, 1000);
    }
    
    @Override
    protected void processStdFtchErr(HanConnection hconn, StdFetchError stdFtchErr) throws Exception {
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
            // The result code is bound first and stdId second, matching the parameter order that
            // UpdateWhenError uses in all three error paths.
            hpstmt.setObject(1, stdFtchErr.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdFtchErr.getStdId(), Types.BIGINT);
            
            hpstmt.executeUpdate();
            
            // RemoveSend runs only after UpdateWhenError succeeds; if the first update throws,
            // hpstmt2 is never prepared and stays null.
            hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
            
            hpstmt2.setObject(1, stdFtchErr.getStdId(), Types.BIGINT);
            
            hpstmt2.executeUpdate();
            
        } finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
        }
    }
    
    @Override
    protected void processStdWhnErrBfrSnd(HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd)
            throws Exception {
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        try {
            // Same two-step update-then-remove as processStdFtchErr, taking its values from the
            // before-send error instead.
            hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
            hpstmt.setObject(1, stdWhnErrBfrSnd.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
            
            hpstmt.executeUpdate();
            
            hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
            
            hpstmt2.setObject(1, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
            
            hpstmt2.executeUpdate();
            
        } finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
        }
    }
    
    @Override
    protected void processStdAftrSndMsg(HanConnection hconn, StdAfterSendMsg stdAftrSndMsg) throws Exception {
        HanPreparedStatement hpstmt = null;
        
        try {
            // Only stdId is bound, and this path does not remove the row.
            hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterSend"));
            hpstmt.setObject(1, stdAftrSndMsg.getStdId(), Types.BIGINT);
            
            hpstmt.executeUpdate();
            
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
    
    @Override
    protected void processSndMsgRes(HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception {
        // A successful response returns before anything is prepared, so only failures reach the
        // database here.
        if (stdSndMsgRes.isSuccess()) {
            return;
        }
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
            hpstmt.setObject(1, stdSndMsgRes.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdSndMsgRes.getStdId(), Types.BIGINT);
            
            hpstmt.executeUpdate();
            
            // Removal follows the error update, as in the other error paths.
            hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
            
            hpstmt2.setObject(1, stdSndMsgRes.getStdId(), Types.BIGINT);
            
            hpstmt2.executeUpdate();
        } finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
        }
    }
}
