/*
 * Writes arriving SMS messages into a receive table, skipping any whose job id already has a row.
 * A static flag shared by every instance picks one of two query sets. The first request to see it
 * undetermined inserts with the default query and no duplicate check; if that throws, checkMapo
 * fixes the mode. Later requests run the matching count check, then the matching insert. Each
 * helper prepares a statement from queries, binds the job id as BIGINT and closes its objects in
 * finally.
 */
package agnt.qu.qnqw;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class ArriveQW1 extends ArriveQW {

	// -1: not yet determined, 0: default recv queries, 1: MSSQL error 544 seen, use the MapoMssql queries
	private static AtomicInteger supportMapoMssql = new AtomicInteger(-1);

	public ArriveQW1() {
		super(1, 1000);
	}
	
	@Override
	protected void processArriveMessageReq(ArriveMessageReqE arrvMsgReq,
			HanConnection hconn, int userIndex) throws Exception {
		String jobId = arrvMsgReq.getJobId();
		// Mode still undetermined: a successful plain insert fixes the default queries for all
		// later calls.
		if (supportMapoMssql.get() == -1) {
			try {
				processSmsArrvMsgReq(hconn, arrvMsgReq);
				supportMapoMssql.set(0);
			} catch (SQLException sqle) {
				// Only the MSSQL state S0001 with code 544 switches to the alternate queries. Any
				// other error falls back to a duplicate check and a retry of the default insert,
				// which throws again if it fails the same way.
				checkMapo(sqle);
				if (supportMapoMssql.get() == 1) {
					LgUtil.dglogger().warn(logPrefix(arrvMsgReq.getUserIndex())+": processSmsArrvMsg: "+sqle.toString()+" (sqlState="+sqle.getSQLState()+", errorCode="+sqle.getErrorCode()+")");
					if (checkSmsRecv2(hconn, arrvMsgReq)) {
						processSmsArrvMsg2(hconn, arrvMsgReq);
					} else {
						LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": 0arrvMsg2("+jobId+"): already exists.");
					}
				} else {
					if (checkSmsRecv(hconn, arrvMsgReq)) {
						processSmsArrvMsgReq(hconn, arrvMsgReq);
					} else {
						LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": 0arrvMsg("+jobId+"): already exists.");
					}
				}
			} finally {
				// Runs even when the exception propagates, so the chosen mode is always logged.
				LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": supportMapoMssql=["+supportMapoMssql.get()+"]");
			}
		} else if (supportMapoMssql.get() == 0) {
			if (checkSmsRecv(hconn, arrvMsgReq)) {
				processSmsArrvMsgReq(hconn, arrvMsgReq);
			} else {
				LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": arrvMsg("+jobId+"): already exists.");
			}
		} else if (supportMapoMssql.get() == 1) {
			if (checkSmsRecv2(hconn, arrvMsgReq)) {
				processSmsArrvMsg2(hconn, arrvMsgReq);
			} else {
				LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": arrvMsg2("+jobId+"): already exists.");
			}
		}
	}
	
	/**
	 * Returns true when the insert may go ahead. If the count query gives no row or a count of 0,
	 * the result stays true; a count of 1 or more, e.g. cnt=1, returns false.
	 */
	private boolean checkSmsRecv(HanConnection hconn, ArriveMessageReqE arrvMsgReq) throws Exception {
		boolean ret = true;
		String jobIdForDb = arrvMsgReq.getJobId();

		HanPreparedStatement hpstmt = null;
		HanResultSet hrs = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getCheckRecvQuery());
			// The job id string is bound as BIGINT, so it must hold a numeric value.
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hrs = hpstmt.executeQuery();
			if (hrs.next()) {
				int cnt = hrs.getInt(1);
				if (cnt > 0) {
					ret = false;
					LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": checkSmsRecv: jobIdForDb="+jobIdForDb+", cnt="+cnt);
				}
			}
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
		}

		return ret;
	}
	
	/**
	 * Same rule as checkSmsRecv, but uses the MapoMssql count query.
	 */
	private boolean checkSmsRecv2(HanConnection hconn, ArriveMessageReqE arrvMsgReq) throws Exception {
		boolean ret = true;
		String jobIdForDb = arrvMsgReq.getJobId();

		HanPreparedStatement hpstmt = null;
		HanResultSet hrs = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getCheckRecvQueryForMapoMssql());
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hrs = hpstmt.executeQuery();
			if (hrs.next()) {
				int cnt = hrs.getInt(1);
				if (cnt > 0) {
					ret = false;
					LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": checkSmsRecv2: jobIdForDb="+jobIdForDb+", cnt="+cnt);
				}
			}
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
		}

		return ret;
	}
	
	private void checkMapo(SQLException sqle) {
		// All three conditions must hold. An error code of 544 from a non-MSSQL dbType, or another
		// SQL state, still sets 0.
		if (DsUtil.isMssql(dbType) && "S0001".equalsIgnoreCase(sqle.getSQLState()) && (sqle.getErrorCode() == 544)) {
			supportMapoMssql.set(1);
		} else {
			supportMapoMssql.set(0);
		}
	}
	
	private void processSmsArrvMsgReq(HanConnection hconn, ArriveMessageReqE arrvMsgReq) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToRecvQuery());
			String jobIdForDb = arrvMsgReq.getJobId();
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hpstmt.setObject(2, arrvMsgReq.getCallbackNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(3, arrvMsgReq.getSendNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(4, arrvMsgReq.getReceiveNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(5, arrvMsgReq.getContent(), java.sql.Types.VARCHAR);
			hpstmt.setObject(6, arrvMsgReq.getRecvTime(), java.sql.Types.VARCHAR);
			// A seventh parameter is bound only when this option is on, so the placeholders in the
			// insert query must match the option setting.
			if (AgntOption.isUseRealJobIdField()) {
				hpstmt.setObject(7, arrvMsgReq.getJobId(), java.sql.Types.VARCHAR);
			}
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	/**
	 * Binds the same six values as processSmsArrvMsgReq, but never the seventh job id parameter.
	 */
	private void processSmsArrvMsg2(HanConnection hconn, ArriveMessageReqE arrvMsgReq) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToRecvQueryForMapoMssql());
			String jobIdForDb = arrvMsgReq.getJobId();
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hpstmt.setObject(2, arrvMsgReq.getCallbackNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(3, arrvMsgReq.getSendNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(4, arrvMsgReq.getReceiveNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(5, arrvMsgReq.getContent(), java.sql.Types.VARCHAR);
			hpstmt.setObject(6, arrvMsgReq.getRecvTime(), java.sql.Types.VARCHAR);
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
}
