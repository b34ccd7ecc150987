/*
 * Copies a send request into report tables: one summary row per message and one detail row per
 * receiver, with SQL picked per message type by a query builder. When an insert fails because the
 * date-based table for the send date does not exist, the code creates that table and retries the
 * insert on the same statement. copySndMsg writes the summary row before the detail rows on the
 * caller's connection. Other methods return config-derived values: a check period, and a fetch
 * size and send limit per message type.
 */
package agnt.ftch;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.data.sql.MessageQueryBuilder;
import agnt.dt.SendLimitInfo;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.lg.LgUtil;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.QryUtil;
import agnt.main.qry.QueryFactory;
import agnt.secu.SecureFieldHelper;

import java.sql.SQLException;
import java.util.List;

public class FtchUtil {

	/**
	 * Takes the larger of 170 and the configured query timeout, then adds 10, so the period always
	 * exceeds the query timeout by at least 10 seconds. For example, a timeout of 30 gives 180 and
	 * a timeout of 300 gives 310.
	 */
	public static int decideCheckPeriodSec() {
		int defaultSec = 170;
		int qryToSec = CfgUtil.getConfig().getQueryTimeoutSec();
		int retSec = Math.max(defaultSec, qryToSec) + 10;
		return retSec;
	}

	/**
	 * @param messageType New messageType
	 * @return 각 메시지 타입에 따른 fetch size
	 */
	public static int getFetchSize(int messageType) {
		return SendLimitInfo.getInstance().getFetchSize(messageType);
	}

	/**
	 * @param messageType New messageType
	 * @return 각 메시지 타입에 따른 전송제한 개수
	 */
	public static int getSendLimitPerSec(int messageType) {
		return SendLimitInfo.getInstance().getSendLimitPerSec(messageType);
	}

	/**
	 * If the summary insert throws, no detail rows are written, because the exception leaves
	 * before the second call.
	 */
	public static void copySndMsg(HanConnection hconn, SendMessage2ReqE sndMsgReq, String logPrefix, SecureFieldHelper sfhelper) throws Exception {
		copySndMsgToReport(hconn, sndMsgReq, logPrefix);
		copySndMsgToReportDetail(hconn, sndMsgReq, logPrefix, sfhelper);

	}

	/**
	 * @param hconn
	 * @param messageType
	 * @param msgId
	 * @param sendDate
	 * @param destCount
	 * @param succCnt
	 * @param failCnt
	 * @param logPrefix
	 * @throws Exception
	 */
	public static void copyToReport(HanConnection hconn, int messageType, String msgId, String sendDate, int destCount, int succCnt, int failCnt, String logPrefix) throws Exception {
		agnt.cfg.AgntConfig config = CfgUtil.getConfig();
		String dbType = config.getDbType();
		MessageQueryBuilder queries = QueryFactory.createQueries(messageType);

		int queryTimeoutSec = config.getQueryTimeoutSec();
		HanPreparedStatement hpstmt = null;
		// For databases other than Informix, a single insert stores the success count, fail count
		// and destination count. A missing-table error is recovered only when periodic report
		// tables are enabled; any other error is logged and rethrown.
		if (!DsUtil.isInformix(dbType)) try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportQuery(sendDate), queryTimeoutSec);
			queries.setParamForInsertToReport(hpstmt, msgId, succCnt, failCnt, destCount);
			hpstmt.executeUpdate();
		}catch(SQLException sqle) {
			if (!config.isUsePeriodicReportTables() || !QryUtil.isTableNotExistExceptionAgnt(sqle)) {
				LgUtil.dglogger().debug(logPrefix+": copyToReport error: message="+sqle.getMessage()+", sqlState=["+sqle.getSQLState()+"], errorCode=["+sqle.getErrorCode()+"]");
				throw sqle;
			}
			// Subtype 1 names the summary table; the detail copy passes 2. After creation, the
			// same prepared statement is rebound and run once more.
			DbObjUtil.createPeriodicTable(hconn, messageType, 1, sendDate);
			LgUtil.dglogger().debug(logPrefix+": table created: ["+1+"-"+sendDate+"]");
			hpstmt.clearParameters();
			queries.setParamForInsertToReport(hpstmt, msgId, succCnt, failCnt, destCount);
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
		else {// informix
			// Informix writes the summary in two inserts: I1 with only msgId, then I2 with
			// destCount. I2 always binds 0 for both counts rather than succCnt and failCnt.
			int subType = 1;
			try {
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportQueryI1(sendDate), queryTimeoutSec);
				queries.setParamForInsertToReportI1(hpstmt, msgId);
				hpstmt.executeUpdate();
			} catch(SQLException sqle) {
				LgUtil.dglogger().debug(logPrefix+": 2-"+sqle.toString()+"/getSQLState="+sqle.getSQLState()+"/getErrorCode="+sqle.getErrorCode());
				// Unlike the other branch, this retry does not check whether periodic report
				// tables are enabled.
				if (QryUtil.isTableNotExistExceptionAgnt(sqle)) {
					DbObjUtil.createPeriodicTable(hconn, messageType, subType, sendDate);
					LgUtil.dglogger().debug(logPrefix+": table created: ["+subType+"-"+sendDate+"]");
					// hpstmt is null when preparing the statement itself failed on the missing
					// table, so it is prepared again. Otherwise it is only cleared.
					if (hpstmt == null) {
						hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportQueryI1(sendDate), queryTimeoutSec);
					} else {
						hpstmt.clearParameters();
					}
					queries.setParamForInsertToReportI1(hpstmt, msgId);
					hpstmt.executeUpdate();
				} else {
					throw sqle;
				}
			} finally {
				CmnUtil.closeObj(hpstmt);
			}

			// The statement from I1 was already closed in its finally block, so a new one is
			// prepared. This insert has no missing-table retry.
			try {
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportQueryI2(sendDate), queryTimeoutSec);
				queries.setParamForInsertToReportI2(hpstmt, msgId, 0 , 0 , destCount);
				hpstmt.executeUpdate();
			} finally {
				CmnUtil.closeObj(hpstmt);
			}

		}
	}

	public static void copySndMsgToReport(HanConnection hconn, SendMessage2ReqE sndMsgReq, String logPrefix) throws Exception {
		int messageType = sndMsgReq.getMessageType();
		String msgId = sndMsgReq.getMsgId();
		String sendDate = sndMsgReq.getSendDate();
		int destCount = sndMsgReq.getDestCount();
		// A fresh request always starts with zero successes and zero failures.
		copyToReport(hconn, messageType, msgId, sendDate, destCount, 0, 0, logPrefix);
	}

	/**
	 * @param hconn
	 * @param sndMsgReq
	 * @param logPrefix
	 * @param sfhelper
	 * @throws Exception
	 */
	public static void copySndMsgToReportDetail(HanConnection hconn, SendMessage2ReqE sndMsgReq, String logPrefix, SecureFieldHelper sfhelper)
	throws Exception
	{
		final int messageType = sndMsgReq.getMessageType();
		final String sendDate = sndMsgReq.getSendDate();

		final AgntConfig config = CfgUtil.getConfig();
		final MessageQueryBuilder queries = QueryFactory.createQueries(messageType);
		int queryTimeoutSec = config.getQueryTimeoutSec();
		HanPreparedStatement hpstmt = null;
		try {
			// One statement serves every receiver. Parameters are cleared before each bind so that
			// no value from the previous receiver carries over. An empty receiver list prepares
			// and closes the statement without inserting anything.
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportDetailQuery(sendDate), queryTimeoutSec);
			final List<Receiver> receivers = sndMsgReq.getReceivers().list();
			for(Receiver receiver : receivers) {
				int seqNo = receiver.getSeqNo();
				try	{
					hpstmt.clearParameters();
					queries.setParamForInsertToReportDetail(hpstmt, sndMsgReq, seqNo, receiver, sfhelper);
					hpstmt.executeUpdate();
				} catch(SQLException sqle) {
					if (!config.isUsePeriodicReportTables() || !QryUtil.isTableNotExistExceptionAgnt(sqle)) {
						LgUtil.dglogger().debug(logPrefix+": copySndMsgToReportDetail error: message="+sqle.getMessage()+", sqlState=["+sqle.getSQLState()+"], errorCode=["+sqle.getErrorCode()+"]");
						throw sqle;
					}
					// The table is created on the first receiver that fails. Later receivers then
					// insert normally on the same statement.
					DbObjUtil.createPeriodicTable(hconn, messageType, 2, sendDate);
					LgUtil.dglogger().debug(logPrefix+": table created: ["+2+"-"+sendDate+"]");
					hpstmt.clearParameters();
					queries.setParamForInsertToReportDetail(hpstmt, sndMsgReq, seqNo, receiver, sfhelper);
					hpstmt.executeUpdate();
				}
			}
		} finally {
			// Runs on success and on a rethrown error alike, so the statement is never left open
			// by this method.
			CmnUtil.closeObj(hpstmt);
		}
	}

}
