/*
 * Creates the agent's database tables and related objects at install time. create() opens one
 * connection and statement from the ExtUtil config and, for the database types DsUtil.isInformix
 * or isCache accepts, first adds a one-row t_dual table. It then passes each list of InstQueryUnit
 * from the database-specific AInstQuery through createDbObjects in a fixed order: send, report,
 * report detail and receive objects for SMS, VMS, FMS and MMS, then the two stat objects, the
 * standard install queries, and finally the job id column change. The first exception stops the
 * remaining steps, and the console shows a ready or fail message.
 */
package ext.inst;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;
import agnt.main.qry.AInstQuery;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.InstQueryFactory;
import agnt.main.qry.InstQueryUnit;
import agnt.main.qry.QryUtil;

import ext.ExtUtil;
import ext.msg.MsgRsc;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DbCreator {

	/**
	 * Index passed to every MsgRsc.getMsg call to pick the message variant printed on the console.
	 */
	private int msgIdx = 0;
	
	public DbCreator(int msgIdx) {
		this.msgIdx = msgIdx;
	}
	
	/**
	 * Returns true only when every step through modifyJobIdColumnToBigint finishes without an
	 * exception; objects created before a failure are left in place.
	 */
	public boolean create() {
		
		AgntConfig config = ExtUtil.getConfig();
		String dbType = config.getDbType();
		AInstQuery instQuery = InstQueryFactory.getInstance().getInstQuery();
		// No query set exists for the configured database type, so the method returns before any
		// connection is opened.
		if (instQuery == null) {
			CmnUtil.getSystemOut().println("\n>> " + MsgRsc.getMsg(MsgRsc.MSG_UNKNOWN_DB_TYPE, msgIdx));
			return false;
		}
		
		CmnUtil.getSystemOut().println("\n>> " + MsgRsc.getMsg(MsgRsc.MSG_MAKE_DB_OBJ, msgIdx));
		
		Connection conn = null;
		Statement stmt  = null;
		boolean success = false;
		
		try {
			conn = DsUtil.getSimpleConnection(config);
			stmt = conn.createStatement();
			
			if (DsUtil.isInformix(dbType)) {
				// Oracle DUAL 대응
				try { // 이미 생성된 경우 예외 발생
					// Errors from either statement are swallowed so an existing t_dual does not
					// fail the install; if the create throws, the insert is skipped, so a rerun
					// does not add a second row.
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch (Exception ign) {
				}
				
			} else if (DsUtil.isCache(dbType)) {
				// Oracle DUAL 대응
				try { // 이미 생성된 경우 예외 발생
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch (Exception ign) {
				}
			}
			
			// Holds DateUtil.getNow8() only when periodic report tables are enabled, else null;
			// the same value goes to the report query getters and to the script helpers, so both
			// derive their table names from one date.
			String sendDate = config.isUsePeriodicReportTables() ? DateUtil.getNow8() : null;
			
			// Table 생성 (기본 제공 쿼리)

			createDbObjects(stmt, instQuery.getCreateSmsSendQuery());
			
			createDbObjects(stmt, instQuery.getCreateSmsReportQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				// The script runs right after its report table is created; the type numbers passed
				// are 1 for the SMS block, 2 for VMS, 3 for FMS and 4 for MMS.
				executeRptTableScript(conn, 1, sendDate);
			}
			
			createDbObjects(stmt, instQuery.getCreateSmsReportDetailQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptDtlTableScript(conn, 1, sendDate);
			}
			
			// Receive queries always get null rather than sendDate.
			createDbObjects(stmt, instQuery.getCreateSmsRecvQuery(null));
			
			
			createDbObjects(stmt, instQuery.getCreateVmsSendQuery());
			
			createDbObjects(stmt, instQuery.getCreateVmsReportQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptTableScript(conn, 2, sendDate);
			}
			
			createDbObjects(stmt, instQuery.getCreateVmsReportDetailQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptDtlTableScript(conn, 2, sendDate);
			}
			
			
			createDbObjects(stmt, instQuery.getCreateFmsSendQuery());
			
			createDbObjects(stmt, instQuery.getCreateFmsReportQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptTableScript(conn, 3, sendDate);
			}
			
			createDbObjects(stmt, instQuery.getCreateFmsReportDetailQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptDtlTableScript(conn, 3, sendDate);
			}
			
			createDbObjects(stmt, instQuery.getCreateFmsRecvQuery(null));
			
			
			createDbObjects(stmt, instQuery.getCreateMmsSendQuery());
			
			createDbObjects(stmt, instQuery.getCreateMmsReportQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptTableScript(conn, 4, sendDate);
			}
			
			createDbObjects(stmt, instQuery.getCreateMmsReportDetailQuery(sendDate));
			if (AgntOption.isOpenReportTableScript()) {
				executeRptDtlTableScript(conn, 4, sendDate);
			}
			
			
			createDbObjects(stmt, instQuery.getCreateSendStatQuery());
			
			createDbObjects(stmt, instQuery.getCreateRecvStatQuery());
			
			
			// Runs after all built-in tables; these units come from getStdInstQueryUnitList with
			// only their query text set.
			createDbObjects(stmt, getStdInstQueryUnitList()); // 선택적 쿼리
			
			
			// Table 확장 (기본 제공 쿼리)
			
			instQuery.modifyJobIdColumnToBigint(conn, sendDate);
			
			
			success = true;

		} catch (Exception e) {
			// Any failure, including a rethrow from createDbObjects, ends here; the statement is
			// closed before its connection.
			e.printStackTrace(CmnUtil.getSystemOut());
		} finally {
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(conn);
		}

		if (success) {
			CmnUtil.getSystemOut().println("\n>> " + MsgRsc.getMsg(MsgRsc.MSG_READY_DB_OBJ, msgIdx) + "\n");
		} else {
			CmnUtil.getSystemOut().println("\n>> " + MsgRsc.getMsg(MsgRsc.MSG_FAIL_DB_OBJ, msgIdx) + "\n");
		}

		return success;
	}

	/**
	 * Builds the report table name from the message type and the periodic suffix of sendDate, then
	 * lets DsUtil run the report table script on it.
	 */
	private void executeRptTableScript(Connection conn, int messageType, String sendDate) {
		
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String rptTableName = DbObjUtil.getReportTable(messageType, periodicSuffix);
		
		DsUtil.executeRptTableScript(conn, rptTableName);
	}
	
	/**
	 * Same as the report variant but resolves the report detail table name.
	 */
	private void executeRptDtlTableScript(Connection conn, int messageType, String sendDate) {
		
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String rptDtlTableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
		
		DsUtil.executeRptDtlTableScript(conn, rptDtlTableName);
	}

	/**
	 * 표준 쿼리 목록을 반환한다.
	 */
	private List<InstQueryUnit> getStdInstQueryUnitList() {

		// Returns null when QryUtil gives null or an empty list, otherwise one unit per query in
		// list order; createDbObjects treats null and empty the same.
		List<InstQueryUnit> ret = null;

		List<String> stdQueries = QryUtil.getStdQueriesOnInstall(); // 설치시 실행할 표준 쿼리 목록 가져오기
		if (stdQueries != null) {
			for (String query : stdQueries) {
				if (ret == null) {
					ret = new ArrayList<InstQueryUnit>();
				}
				InstQueryUnit qu = new InstQueryUnit();
				ret.add(qu);
				qu.setQuery(query);
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * For each unit, a test query that executes without an exception marks the object as existing
	 * and it is skipped; otherwise the trimmed create query runs. A failure on a table unit is
	 * rethrown and aborts create(), while failures on other units are only logged at debug level
	 * and skipped.
	 */
	private void createDbObjects(Statement stmt, List<InstQueryUnit> qulist) throws Exception {
		if (qulist == null || qulist.size() == 0) {
			return;
		}

		String title = null;
		try {
			for (InstQueryUnit qu : qulist) {
				title = qu.getObjectName();
				if (qu.isTable()) {
					// For example, object name "ABC" on a table unit prints as "ABC Table".
					title = title + " Table";
				}
				String testQry = qu.getTestQuery();
				boolean isExist = false;
				if (testQry != null) {
					try {
						// Success alone counts as existing, whatever rows come back; a null test
						// query means the create is always attempted.
						stmt.executeQuery(testQry);
						isExist = true;
					} catch (Exception e) {
						ExtUtil.inlogger().debug("TestQuery: error=[ " + e.toString() + " ]");
					}
				}
				String query = qu.getQuery();
				if (query != null) {
					query = query.trim();
				}

				if (!isExist) {
					try {
						stmt.executeUpdate(query);
						// A unit with no object name is created silently.
						if (title != null) {
							CmnUtil.getSystemOut().println("\n> " + MsgRsc.getMsg(MsgRsc.MSG_CREATE_TABLE, msgIdx, title));
						}
					} catch (Exception e) {
						if (qu.isTable()) {
							ExtUtil.inlogger().error("query=[ " + query + " ]\n, error=[ " + e.getMessage() + " ]");
							CmnUtil.getSystemOut().println(query);
							e.printStackTrace(CmnUtil.getSystemOut());
							throw e;
						} else {
							ExtUtil.inlogger().debug("SKIPPED : query=[ " + query + " ]\n, error=[ " + e.getMessage() + " ]");
						}
					}
				} else {
					if (title != null) {
						CmnUtil.getSystemOut().println("\n> " + MsgRsc.getMsg(MsgRsc.MSG_SKIP_TABLE, msgIdx, title));
					}
				}
			} // for
		} catch (Exception e) {
			// Reports the unit being processed when the error escaped, then rethrows so create()
			// stops.
			CmnUtil.getSystemOut().println("\n> " + MsgRsc.getMsg(MsgRsc.MSG_FAIL_TABLE, msgIdx, title));
			throw e;
		}
	}
}
