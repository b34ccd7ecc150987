/*
 * Writes the outcome of each handling stage back to the send table with queries keyed by
 * messageType, and archives rows once handled. Fetch errors, pre-send errors, failed send
 * responses and delivery reports first update the row by id, then call moveToLogTable.
 * moveToLogTable copies it into a log table named from the send date's first six characters,
 * creates that table with an index when it is missing, and removes the send row. The after-send
 * hook writes the current time and leaves the row in place.
 */
package agnt.std.prod.imo.s;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.ReportReqE;
import agnt.lg.LgUtil;
import agnt.main.qry.QryUtil;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.main.StdUtil;
import agnt.std.qu.BaseStdTableQW;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ImoTableQWS extends BaseStdTableQW {

	public ImoTableQWS(StdHandler handler) {
		super(1, handler, 1000);
	}
	
	@Override
	protected void processStdFtchErr(
			HanConnection hconn, StdFetchError stdFtchErr) throws Exception {

		HanPreparedStatement hpstmt = null;
		
		try {
			// The result code is bound as parameter 1 and the row id as parameter 2. Updating
			// before moveToLogTable means the archived copy includes the error result.
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
			
			hpstmt.setObject(1, stdFtchErr.getStdResult(), Types.VARCHAR);
			hpstmt.setObject(2, stdFtchErr.getStdId(), Types.BIGINT);

			hpstmt.executeUpdate();

			moveToLogTable(hconn, stdFtchErr.getStdId(), stdFtchErr.getSendDate());
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	@Override
	protected void processStdWhnErrBfrSnd(
			HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd) throws Exception {
		
		HanPreparedStatement hpstmt = null;
		
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
			
			hpstmt.setObject(1, stdWhnErrBfrSnd.getStdResult(), Types.VARCHAR);
			hpstmt.setObject(2, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);

			hpstmt.executeUpdate();

			moveToLogTable(hconn, stdWhnErrBfrSnd.getStdId(), stdWhnErrBfrSnd.getSendDate());

		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
	
	@Override
	protected void processStdAftrSndMsg(
			HanConnection hconn, StdAfterSendMsg stdAftrSndMsg) throws Exception {

		// The formatted current time is computed once and bound to both of the first two
		// parameters, so they always match.
		String absNow14 = DateUtil.toAbsoluteDate14(new Date());
		HanPreparedStatement hpstmt = null;
		
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterSend"));

			hpstmt.setObject(1, absNow14, Types.VARCHAR);
			hpstmt.setObject(2, absNow14, Types.VARCHAR);
			hpstmt.setObject(3, stdAftrSndMsg.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
	
	@Override
	protected void processSndMsgRes(
			HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception {
		
		// Successful send responses return immediately, and only failures reach the update and
		// archive.
		if (stdSndMsgRes.isSuccess() == true) {
			return;
		}
		
		HanPreparedStatement hpstmt = null;
		
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError"));
						
			hpstmt.setObject(1, stdSndMsgRes.getStdResult(), Types.VARCHAR);
			hpstmt.setObject(2, stdSndMsgRes.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			
			moveToLogTable(hconn, stdSndMsgRes.getStdId(), stdSndMsgRes.getSendDate());
			
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
	
	@Override
	protected void processRptReq(
			HanConnection hconn, StdReportReq stdRptReq) throws Exception {
		
		ReportReqE rptReq = stdRptReq.getRptReq();
				
		HanPreparedStatement hpstmt = null;
				
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvReport"));
			
			// The positional order is result, receive time, current clock, getTelCoInfo value, row
			// id. Changing it requires the same change in the RecvReport query.
			hpstmt.setObject(1, stdRptReq.getStdResult(), Types.VARCHAR);
			hpstmt.setObject(2, DateUtil.toAbsoluteDate14(rptReq.getRecvTime()), Types.VARCHAR);
			hpstmt.setObject(3, DateUtil.toAbsoluteDate14(new Date()), Types.VARCHAR);
			hpstmt.setObject(4, handler.getTelCoInfo(rptReq), Types.VARCHAR);
			hpstmt.setObject(5, stdRptReq.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			
			moveToLogTable(hconn, stdRptReq.getStdId(), stdRptReq.getSendDate());
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	private void moveToLogTable(
			HanConnection hconn, String stdId, String sendDate) throws Exception {
		
		// If logTableType is "N", nothing is copied or deleted, and the row remains in the send
		// table.
		if ("N".equals(logTableType) == true) {
        	return;
        }
		
		// sendDate's first six characters choose the log table for both queries. A null or shorter
		// sendDate throws here.
		String ym6 = sendDate.substring(0, 6);
		
		String copyToLogQuery = queries.getQuery(messageType, "CopyToLog", ym6);
		String createLogQuery = queries.getQuery(messageType, "CreateLog", ym6);
		
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);
			hpstmt.setObject(1, stdId, Types.BIGINT);
			hpstmt.executeUpdate();

		} catch (SQLException sqle) {

			// Only the table-missing case is handled. Other SQL errors propagate before
			// RemoveSend.
			if (QryUtil.isTableNotExistExceptionStd(sqle) == false) {
				throw sqle;
			}
			
        	hpstmt2 = DsUtil.prepareHanStatement(hconn, createLogQuery);
        	
        	hpstmt2.executeUpdate();
        	
        	LgUtil.dglogger().debug(messageType + "log table created: [emma]: " + logTableType);
        	
        	String realTblNm = queries.getLogTableForQuery(messageType);
        	
        	// The real name combines the log table name with ym6, matching the table CreateLog
        	// just built, so the index goes on it.
        	realTblNm = StdUtil.getRealTableName(realTblNm, ym6);
        	
        	StdUtil.createLogTableIndex(hconn, realTblNm);
        	
        	// hpstmt stays null when its own preparation failed and is prepared now. Otherwise its
        	// parameters are cleared before rebinding.
        	if (hpstmt == null) {
        		hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);
        	} else {
        		hpstmt.clearParameters();
        	}
        	
        	hpstmt.setObject(1, stdId, Types.BIGINT);
        	hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
		}
		
		HanPreparedStatement hpstmt3 = null;
		
		try {
			// Deletion happens only once a copy statement completed without an exception.
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
			hpstmt3.setObject(1, stdId, Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt3);
		}
	}

}
