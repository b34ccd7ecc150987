/*
 * Abstract queue worker that turns each kind of standard event for a message into a fixed sequence
 * of named queries on the given connection, all keyed by the event's std id. Fetch errors, errors
 * before sending and finished sends each update the _R and _RD tables and then run RemoveSend. A
 * send response updates only _R and _RD, through the Succ queries on success and with status -2 on
 * failure, while a report request runs one query. Each method closes its statements in finally, so
 * an exception in an early query skips the later ones but still releases them.
 */
package agnt.std.prod.jrobot.base;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.qu.BaseStdTableQW;

public abstract class JrobotTableQW extends BaseStdTableQW {

	/**
	 * Passes 1000 to the base worker as its third argument, the same for every subclass.
	 */
	public JrobotTableQW(int messageType, StdHandler handler) {
		super(messageType, handler, 1000);
	}

	/**
	 * The _R query takes only the id, while the _RD query also records the fetch error's result
	 * code in position 1.
	 */
	protected void processStdFtchErr(HanConnection hconn, StdFetchError stdFtchErr) throws Exception {
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenFetchError_R"));
			hpstmt.setObject(1, stdFtchErr.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenFetchError_RD"));
			hpstmt2.setObject(1, stdFtchErr.getStdResult(), Types.INTEGER);
			hpstmt2.setObject(2, stdFtchErr.getStdId(), Types.BIGINT);
			hpstmt2.executeUpdate();
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
			hpstmt3.setObject(1, stdFtchErr.getStdId(), Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
		}
	}

	/**
	 * Writes status -3 into both tables; the _RD query takes status, result and id in that order,
	 * so the query text must keep those placeholders aligned.
	 */
	protected void processStdWhnErrBfrSnd(HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd) throws Exception {
		int status = -3;
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_R"));
			hpstmt.setObject(1, status, Types.INTEGER);
			hpstmt.setObject(2, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_RD"));
			hpstmt2.setObject(1, status, Types.INTEGER);
			hpstmt2.setObject(2, stdWhnErrBfrSnd.getStdResult(), Types.INTEGER);
			hpstmt2.setObject(3, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
			hpstmt2.executeUpdate();
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
			hpstmt3.setObject(1, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
		}
	}

	/**
	 * Both updates bind only the message id; its result code is not passed to either query.
	 */
	protected void processStdAftrSndMsg(HanConnection hconn, StdAfterSendMsg stdAftrSndMsg) throws Exception {
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterSend_R"));
			hpstmt.setObject(1, stdAftrSndMsg.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterSend_RD"));
			hpstmt2.setObject(1, stdAftrSndMsg.getStdId(), Types.BIGINT);
			hpstmt2.executeUpdate();
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
			hpstmt3.setObject(1, stdAftrSndMsg.getStdId(), Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
		}
	}

	/**
	 * Unlike the fetch-error, before-send and after-send paths, neither branch here runs
	 * RemoveSend.
	 */
	protected void processSndMsgRes(HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception {
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		try {
			if (stdSndMsgRes.isSuccess()) {
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvSendMessageResSucc_R"));
				hpstmt.setObject(1, stdSndMsgRes.getStdId(), Types.BIGINT);
				hpstmt.executeUpdate();
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvSendMessageResSucc_RD"));
				hpstmt2.setObject(1, stdSndMsgRes.getStdId(), Types.BIGINT);
				hpstmt2.executeUpdate();
			} else {
				// The failure path reuses the UpdateWhenError queries of the before-send path and
				// differs only by status -2 instead of -3.
				int status = -2;
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_R"));
				hpstmt.setObject(1, status, Types.INTEGER);
				hpstmt.setObject(2, stdSndMsgRes.getStdId(), Types.BIGINT);
				hpstmt.executeUpdate();
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_RD"));
				hpstmt2.setObject(1, status, Types.INTEGER);
				hpstmt2.setObject(2, stdSndMsgRes.getStdResult(), Types.INTEGER);
				hpstmt2.setObject(3, stdSndMsgRes.getStdId(), Types.BIGINT);
				hpstmt2.executeUpdate();
			}
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
		}
	}

	/**
	 * A report touches only RecvReport_R with the id, and nothing else is bound or removed.
	 */
	protected void processRptReq(HanConnection hconn, StdReportReq stdRptReq) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvReport_R"));
			hpstmt.setObject(1, stdRptReq.getStdId(), Types.BIGINT);
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

}
