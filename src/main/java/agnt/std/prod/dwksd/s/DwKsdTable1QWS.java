/*
 * Writes SMS message state to the database through named queries, for the message type 1 that the
 * constructor passes to the base worker. Each callback gets a connection, reads ids and counts
 * from its event object, and prepares one or two statements from the query set under fixed keys.
 * It binds parameters by position, runs them as updates and closes both statements in a finally
 * block. Send requests run the CopyToLog statements; errors, send responses and reports run update
 * statements, all bound to the same message id.
 */
package agnt.std.prod.dwksd.s;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.qu.BaseStdTable1QW;

public class DwKsdTable1QWS extends BaseStdTable1QW {

	public DwKsdTable1QWS(StdHandler handler) { super(1, handler); }

	/**
	 * Copies one send request: a CopyToLog_R statement with user, subject, send date, callback
	 * number and recipient count, then one CopyToLog_RD statement per receiver, bound to msgId and
	 * that receiver's seqNo.
	 */
	@Override
	protected void processStdSndMsgReq(HanConnection hconn, StdSendMessageReq stdSndMsgReq) throws Exception {
		SendMessage2ReqE sndMsgReq = stdSndMsgReq.getSndMsgReq();
		String msgId = sndMsgReq.getMsgId();
		String userId = sndMsgReq.getUserId();
		String subject = sndMsgReq.getSubject();
		String sendDateAbs = DateUtil.toAbsoluteDate14(sndMsgReq.getSendDate());
		String callbackNumber = sndMsgReq.getCallbackNumber();
		Receivers receivers = sndMsgReq.getReceivers();
		// The count is bound into the first statement and also decides whether the per-receiver
		// statement is prepared at all.
		int recipientsCount = receivers.size();

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		try {
			// CopyToLog-R
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_R"));

			// msgId arrives as a String but is bound as BIGINT, as it is in every statement in
			// this class.
			hpstmt.setObject(1, msgId, Types.BIGINT);
			hpstmt.setObject(2, userId, Types.VARCHAR);
			hpstmt.setObject(3, subject, Types.VARCHAR);
			hpstmt.setObject(4, sendDateAbs, Types.VARCHAR);
			hpstmt.setObject(5, callbackNumber, Types.VARCHAR);
			hpstmt.setObject(6, recipientsCount, Types.INTEGER);

			hpstmt.executeUpdate();

			// With zero receivers only the first statement runs and hpstmt2 stays null when the
			// finally block is reached.
			if (recipientsCount > 0) {
				// CopyToLog-RD
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_RD"));

				for (Receiver receiver : receivers.list()) {
					int seqNo = receiver.getSeqNo();

					// One prepared statement serves every receiver, so bound values are reset
					// before each receiver's four parameters are set.
					hpstmt2.clearParameters();
					hpstmt2.setObject(1, msgId, Types.BIGINT);
					hpstmt2.setObject(2, seqNo, Types.INTEGER);
					hpstmt2.setObject(3, receiver.getReceiveName(), Types.VARCHAR);
					hpstmt2.setObject(4, receiver.getReceiveNumber(), Types.VARCHAR);

					hpstmt2.executeUpdate();
				}
			}
		} finally { CmnUtil.closeObj(hpstmt); CmnUtil.closeObj(hpstmt2); }
	}

	@Override
	protected void processStdFtchErr(HanConnection hconn, StdFetchError stdFtchErr) throws Exception {
	}

	/**
	 * Records a failure that happened before sending: the first statement is bound the full
	 * recipient count and the second the event's result code, both matched by msgId. Their first
	 * parameter is 0, in the slot where processSndMsgRes binds the response's job id.
	 */
	@Override
	protected void processStdWhnErrBfrSnd(HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd) throws Exception {
		SendMessage2ReqE sndMsgReq = stdWhnErrBfrSnd.getSndMsgReq();
		String msgId = sndMsgReq.getMsgId();
		int recipientsCount = sndMsgReq.getReceivers().size();

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		try {
			// UpdateWhenError-R
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_R"));

			hpstmt.setObject(1, 0, Types.INTEGER);
			hpstmt.setObject(2, recipientsCount, Types.INTEGER);
			hpstmt.setObject(3, msgId, Types.BIGINT);

			hpstmt.executeUpdate();

			// UpdateWhenError-RD
			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_RD"));

			hpstmt2.setObject(1, 0, Types.INTEGER);
			hpstmt2.setObject(2, stdWhnErrBfrSnd.getStdResult(), Types.INTEGER);
			hpstmt2.setObject(3, msgId, Types.BIGINT);

			hpstmt2.executeUpdate();
		} finally { CmnUtil.closeObj(hpstmt); CmnUtil.closeObj(hpstmt2); }
	}

	@Override
	protected void processStdAftrSndMsg(HanConnection hconn, StdAfterSendMsg stdAftrSndMsg) throws Exception {
	}

	/**
	 * On success only the job id is bound against msgId; on failure the same two UpdateWhenError
	 * statements as processStdWhnErrBfrSnd run, but with the response's job id and result code.
	 */
	@Override
	protected void processSndMsgRes(HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception {
		SendMessageAllResE sndMsgRes = stdSndMsgRes.getSndMsgRes();
		String msgId = sndMsgRes.getMsgId();
		String jobIdForDb = sndMsgRes.getJobId();

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		try {
			if (stdSndMsgRes.isSuccess()) {
				// RecvSendMessageRes-Succ
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvSendMessageResSucc"));

				hpstmt.setObject(1, jobIdForDb, Types.BIGINT);
				hpstmt.setObject(2, msgId, Types.BIGINT);

				hpstmt.executeUpdate();

			} else {
				// restore the original request to get the recipient count
				LgUtil.dglogger().trace(new StringBuilder("~~~~~~~~~~").append(logPrefix).append(".processSndMsgRes: restoreSndMsgReq-msgInfo=").append(sndMsgRes.getMsgInfo()).toString());
				// The response carries no receiver list, so the request is rebuilt from getCstMsg
				// through the cache manager; its receiver count fills the second parameter below.
				SendMessage2ReqE sndMsgReq = MngrInfo.getCchMngr().restoreSndMsgReq(sndMsgRes.getCstMsg());
				int recipientsCount = sndMsgReq.getReceivers().size();

				// UpdateWhenError-R
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_R"));

				hpstmt.setObject(1, jobIdForDb, Types.BIGINT);
				hpstmt.setObject(2, recipientsCount, Types.INTEGER);
				hpstmt.setObject(3, msgId, Types.BIGINT);

				hpstmt.executeUpdate();

				// UpdateWhenError-RD
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateWhenError_RD"));

				hpstmt2.setObject(1, jobIdForDb, Types.BIGINT);
				hpstmt2.setObject(2, stdSndMsgRes.getStdResult(), Types.INTEGER);
				hpstmt2.setObject(3, msgId, Types.BIGINT);

				hpstmt2.executeUpdate();
			}
		} finally { CmnUtil.closeObj(hpstmt); CmnUtil.closeObj(hpstmt2); }
	}

	/**
	 * Applies one delivery report: the first statement gets one counter increment for msgId, and
	 * the second binds the job id and result code for msgId and the report's sequence number.
	 */
	@Override
	protected void processRptReq(HanConnection hconn, StdReportReq stdRptReq) throws Exception {
		ReportReqE rptReq = stdRptReq.getRptReq();
		String msgId = rptReq.getMsgId();
		String seq = rptReq.getSequenceNumber();
		String jobIdForDb = rptReq.getJobId();

		// Exactly one of the two becomes 1: a successful report binds (1, 0, msgId) and a failed
		// one binds (0, 1, msgId).
		int succCntAdd = 0;
		int errCntAdd = 0;
		if (stdRptReq.isSuccess())
			succCntAdd += 1;
		else
			errCntAdd += 1;

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		try {
			// RecvReport-R
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvReport_R"));

			hpstmt.setObject(1, succCntAdd, Types.INTEGER);
			hpstmt.setObject(2, errCntAdd, Types.INTEGER);
			hpstmt.setObject(3, msgId, Types.BIGINT);

			hpstmt.executeUpdate();

			// RecvReport-RD
			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvReport_RD"));

			hpstmt2.setObject(1, jobIdForDb, Types.BIGINT);
			hpstmt2.setObject(2, stdRptReq.getStdResult(), Types.INTEGER);
			hpstmt2.setObject(3, msgId, Types.BIGINT);
			// seq arrives as a String and is bound as INTEGER next to msgId.
			hpstmt2.setObject(4, seq, Types.INTEGER);

			hpstmt2.executeUpdate();
		} finally { CmnUtil.closeObj(hpstmt); CmnUtil.closeObj(hpstmt2); }
	}
}
