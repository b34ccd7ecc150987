/*
 * Runs a one-shot environment check and writes the findings to envTest_result.txt, printing short
 * status lines to the console. doMain follows a fixed order: set up the configurer, write the
 * agent version and system properties, collect DB settings (by prompt, or from a built-in set when
 * the test option is on), fill in a default driver and JDBC URL, then run the privilege, clock and
 * Korean-text checks. The DB settings are held in fields that every check reads, so they must be
 * set before dbAuthTest, checkTime and dbHanTest run. Any exception stops the remaining checks,
 * writes the stack trace to the result file and prints the entered values to the console.
 */
package ext.tl;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanCharset;
import agnt.main.AgntOption;
import agnt.main.MainUtil;
import agnt.main.qry.QryUtil;

import ext.inst.Configurer;
import ext.inst.HanTester;
import ext.msg.MsgRsc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Extends GblCnst so that LINE_END, VM_ENC and OS_ENC can be used without qualification; each
 * instance holds the DB settings of a single run.
 */
public class EnvTest extends GblCnst {
	/**
	 * Opened in doMain and closed in its finally block; each check receives it as a parameter.
	 */
	private PrintWriter fileWriter = null;
	
	private String dbType = null;
	private String dbServer = null;
	private String dbPort = null;
	private String dbName = null;
	private String dbUserId = null;
	private String dbUserPw = null;
	/**
	 * Driver and URL may still be null after input; doMain then derives them from dbType and the
	 * server fields.
	 */
	private String dbDriver = null;
	private String dbUrl = null;

	private Configurer configurer = null;

	/**
	 * Message-language index, passed to every MsgRsc lookup and to the Configurer.
	 */
	private int msgIdx = 0;

	public EnvTest(int msgIdx) {
		this.msgIdx = msgIdx;
	}

	/**
	 * Must run before interactDbInfo, which reads the DB answers through this configurer.
	 */
	private void prepare() {
		configurer = new Configurer(null , null , msgIdx);
		configurer.init();
	}

	public void doMain() {
		String fileName = "envTest_result.txt";

		try {
			prepare();

			fileWriter = MainUtil.getPrintWriter(fileName);
			fileWriter.println("Agent Version { "+CmnUtil.getAgentVersion()+" }"+LINE_END);

			// 2.system info
			printSysProp(fileWriter);
			
			// When the test option is set, the prompt is skipped and the fixed settings from
			// initDbInfo are used instead.
			if(!AgntOption.isTestEnvTest()) {
				// A false result stops the run here, but the finally block still closes the file
				// and prints its name.
				if(!interactDbInfo()) {
					println(LINE_END+"==> "+MsgRsc.getMsg(MsgRsc.MSG_ENV_TEST_ABORT , msgIdx)+LINE_END);
					return;
				}
			} else {
				initDbInfo();
			}

			// Defaults apply only to empty values. For example, a JDBC URL the user entered is
			// kept as given, and server, port and name then only appear in the report.
			if( StringUtil.isNullOrEmpty(dbDriver) ) { dbDriver = DsUtil.getDefaultDbDriver(dbType); }
			if( StringUtil.isNullOrEmpty(dbUrl) ) { dbUrl = DsUtil.getDefaultJdbcUrl(dbType , dbServer , dbPort , dbName , false); }

			// 3.db auth test
			dbAuthTest(fileWriter);

			// 4.check time info
			checkTime(fileWriter);

			// 5.db han test
			dbHanTest(fileWriter);

			fileWriter.flush();
		} catch(Exception e) {
			// If the trace cannot be written to the file, for instance because the failure came
			// before fileWriter was opened, it goes to the console instead.
			try {
				e.printStackTrace(fileWriter);
			} catch(Exception e2) {
				e.printStackTrace(CmnUtil.getSystemOut());
			}

			// Shows which settings the failed run used.
			println(LINE_END+"("+MsgRsc.getMsg(MsgRsc.MSG_INPUT_INFO , msgIdx)+" : "+LINE_END+getInputValues()+")");
			println(LINE_END+"==> "+MsgRsc.getMsg(MsgRsc.MSG_FAIL_ENV_TEST , msgIdx)+LINE_END);

			// Skips the done message; the finally block still runs before the method returns.
			return;
		} finally {
			CmnUtil.closeObj(fileWriter);
			
			// Printed after a success, a failure and an abort alike.
			println(LINE_END+"("+MsgRsc.getMsg(MsgRsc.MSG_ENV_TEST_RESULT , msgIdx , fileName)+")");
		}

		println(LINE_END+"==> "+MsgRsc.getMsg(MsgRsc.MSG_ENV_TEST_DONE , msgIdx)+LINE_END);
	}

	/**
	 * Runs the Configurer's interactive DB prompt, then copies the answers from its DB section
	 * into the fields. An exception in either step returns false and can leave the fields partly
	 * set.
	 */
	private boolean interactDbInfo() {
		try {
			// 2.1. interactive
			configurer.dbPart(false);

			dbType = configurer.getProperty("DB" , "01.DB_TYPE");
			dbServer = configurer.getProperty("DB" , "02.DB_SERVER");
			dbPort = configurer.getProperty("DB" , "03.DB_PORT");
			dbName = configurer.getProperty("DB" , "04.DB_NAME");
			dbUserId = configurer.getProperty("DB" , "05.DB_USER_ID");
			dbUserPw = configurer.getProperty("DB" , "06.DB_USER_PW");
			dbDriver = configurer.getProperty("DB" , "JDBC_DRIVER_CLASS");
			dbUrl = configurer.getProperty("DB" , "JDBC_URL");

		} catch(Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Writes each JVM system property as key=[value], in the iteration order of the Properties key
	 * set, which is not sorted.
	 */
	private void printSysProp(PrintWriter pw) {
		Properties sysProps = System.getProperties();

		String key, val;
		Iterator<Object> keyIte = sysProps.keySet().iterator();

		pw.println("System Info {");

		while (keyIte.hasNext()) {
			key = (String)keyIte.next();
			val = sysProps.getProperty(key);

			pw.println("  "+key+"=["+val+"]");
		}

		pw.println("}"+LINE_END);
	}

	/**
	 * Probes DB privileges with a temporary table. Create runs first; only if it succeeds do
	 * alter, index and drop follow, and create, alter and index each record Y or N. A failing step
	 * writes its trace to the result file and does not stop later steps, but connection errors
	 * propagate to doMain. The summary is buffered, so it appears after those traces.
	 */
	private void dbAuthTest(PrintWriter pw) throws Exception {
		pw.println(getDbInfo()+LINE_END);

		LineBuffer buf = new LineBuffer();

		String tname = null;
		String query = null;

		Connection conn = null;
		Statement stmt = null;

		boolean success = false;

		try {
			conn = DsUtil.getSimpleConnection( dbDriver , dbUrl , dbUserId , dbUserPw , 20 );
			
			DatabaseMetaData dmd = conn.getMetaData();
			pw.println(TestUtil.toString(dmd));

			// CREATE TABLE
			stmt = conn.createStatement();
			stmt.setQueryTimeout(20);
			
			String varchar = DsUtil.getVarchar(dbType);

			buf.appendln("DB "+MsgRsc.getMsg(MsgRsc.MSG_PRIVILEGE , msgIdx)+" {");

			tname = "dbtest_"+AgntOption.AGNT_PRE_L;
			query = "create table "+tname+" (col1 "+varchar+"(10) )";

			try {
				stmt.executeUpdate(query);
				success = true;
			} catch(Exception e) {
				success = false;

				e.printStackTrace(pw);
			}

			buf.append("  ").append("CREATE TABLE "+MsgRsc.getMsg(MsgRsc.MSG_PRIVILEGE , msgIdx)+" : [").append((success?"Y":"N")).appendln("]");

			// ALTER TABLE
			if(success) {
				// Oracle and Tibero put the new column in parentheses, Sybase gets an explicit
				// null, and all other types use plain syntax.
				if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
					query = "alter table "+tname+" add (col2 "+varchar+"(20))";
				} else if(DsUtil.isSybase(dbType)) {
					query = "alter table "+tname+" add col2 "+varchar+"(20) null";
				} else {
					query = "alter table "+tname+" add col2 "+varchar+"(20)";
				}

				// success now reflects the alter only. The surrounding check was made once after
				// create, so index and drop still run when alter fails.
				try {
					stmt.executeUpdate(query);
					success = true;
				} catch(Exception e) {
					success = false;

					e.printStackTrace(pw);
				}

				buf.append("  ").append("ALTER TABLE "+MsgRsc.getMsg(MsgRsc.MSG_PRIVILEGE , msgIdx)+" : [").append((success?"Y":"N")).appendln("]");

				// CREATE INDEX
				query = "create index idx_"+tname+" on "+tname+" (col1)";
			
				try {
					stmt.executeUpdate(query);
					success = true;
				} catch(Exception e) {
					success = false;

					e.printStackTrace(pw);
				}

				buf.append("  ").append("CREATE INDEX "+MsgRsc.getMsg(MsgRsc.MSG_PRIVILEGE , msgIdx)+" : [").append((success?"Y":"N")).appendln("]");

				// DROP TABLE
				query = "drop table "+tname;
				// Lets Oracle and Tibero drop the table together with dependent constraints. The
				// drop outcome is not recorded.
				if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) query += " cascade constraints";

				try {
					stmt.executeUpdate(query);
				} catch(Exception e) {
					e.printStackTrace(pw);
				}
			}

			// Queries a table expected to be absent, to record this database's message, SQLState
			// and vendor code for a missing table. If the query succeeds, nothing is added.
			try {
				query = " select * from not_exist_test_table ";

				stmt.executeQuery(query);
			} catch(SQLException sqle) {
				buf.append("  ").append("( no_table: message=[").append(sqle.getMessage()).append("], sqlState=[").append(sqle.getSQLState()).append("], errorCode=[").append(sqle.getErrorCode()).appendln("] )");
			}

			buf.appendln("}");
			pw.println(buf.toString());

		} finally {
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(conn);
		}
	}

	/**
	 * Reads the agent clock before connecting, then the DB's current time through QryUtil's
	 * per-type expression, and writes both in the same absolute form. A failure propagates to
	 * doMain, so this section is not written.
	 */
	private void checkTime(PrintWriter pw) throws Exception {
		String agntNow14Abs = DateUtil.getNow14Abs();
		String dbNow14Abs = null;

		Connection conn = null;
		Statement stmt = null;
		ResultSet hrs = null;

		LineBuffer qryBuf = new LineBuffer();

		try {
			conn = DsUtil.getSimpleConnection( dbDriver , dbUrl , dbUserId , dbUserPw , 20 );
			stmt = conn.createStatement();
			stmt.setQueryTimeout(20);

			// Informix and Cache get a one-row t_dual table so the select has a table to read
			// from. Both statements share one try, so a failed create also skips the insert.
			if(DsUtil.isInformix(dbType)) {
				// create a one-row dummy table; errors (e.g. table already exists) are ignored
				try {
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch(Exception e) {
				}
			} else if(DsUtil.isCache(dbType)) {
				try {
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch(Exception e) {
				}
			}

			qryBuf.append("select ").append( QryUtil.get14ByNowQuery(dbType) );

			// All other types run the select with no FROM clause.
			if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
				qryBuf.append(" from dual");
			} else if(DsUtil.isInformix(dbType)) {
				qryBuf.append(" from t_dual");
			} else if(DsUtil.isCache(dbType)) {
				qryBuf.append(" from t_dual");
			}

			hrs = stmt.executeQuery(qryBuf.toString());
			// If no row comes back, dbNow14Abs stays null and is printed as null.
			if(hrs.next()) {
				dbNow14Abs = DateUtil.toAbsoluteDate14(hrs.getString(1));
			}

		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(conn);
		}

		pw.println("Time Info {");
		pw.println("  Agent Time=["+agntNow14Abs+"]");
		pw.println("  DB    Time=["+dbNow14Abs+"]");
		pw.println("}"+LINE_END);
	}

	/**
	 * Passes the test text and candidate charsets to HanTester and writes one line per
	 * encode/decode pair it reports. Unlike the other checks, a failure here goes only to the
	 * console and doMain carries on normally.
	 */
	private void dbHanTest(PrintWriter pw) {
		String testmsg = "한글 테스트샾";

		String testCharsets[] = {"", VM_ENC, OS_ENC, "UTF-8", "MS949" ,"EUC_KR" , "Cp1252", "KSC5601", "ISO8859_1", "ASCII", "Cp949" };

		try {
			HanTester tester = new HanTester(dbType , dbDriver , dbUrl , dbUserId , dbUserPw , testmsg , testCharsets , false);
			Map<HanCharset,String> dbHangulMap = tester.getDbHangulResult();

			LineBuffer buf = new LineBuffer();
			buf.appendln(MsgRsc.getMsg(MsgRsc.MSG_HAN_TEST , msgIdx)+" {");

			for(Map.Entry<HanCharset,String> entry : dbHangulMap.entrySet()) {
				buf.append("  ").append("[enc:").append(entry.getKey().getDbEnc()).append("]-[dec:").append(entry.getKey().getDbDec()).append("]")
					.append(": [").append(entry.getValue()).append("]").appendln();
			}
			buf.append("}");

			pw.println(buf.toString());

		} catch(Exception e) {
			e.printStackTrace(CmnUtil.getSystemOut());
		}
	}

	/**
	 * Console output goes through CmnUtil's system stream, not through the result file.
	 */
	private void println(String msg) { CmnUtil.getSystemOut().println(msg); }
	void print(String msg) { CmnUtil.getSystemOut().print(msg); }

	/**
	 * Lists the entered settings for the failure message; unlike getDbInfo it leaves out driver
	 * and URL.
	 */
	private String getInputValues() {
		StringBuilder retValue = new StringBuilder();

		retValue
			.append("  ").append("dbType=[").append(dbType).append("]").append(LINE_END)
			.append("  ").append("dbServer=[").append(dbServer).append("]").append(LINE_END)
			.append("  ").append("dbPort=[").append(dbPort).append("]").append(LINE_END)
			.append("  ").append("dbName=[").append(dbName).append("]").append(LINE_END)
			.append("  ").append("dbUserId=[").append(dbUserId).append("]").append(LINE_END)
			.append("  ").append("dbUserPw=[").append(dbUserPw).append("]").append(LINE_END)
		;

		return retValue.toString();
	}

	/**
	 * Includes driver and URL as resolved in doMain, so the output is complete only after those
	 * defaults are filled in.
	 */
	public String getDbInfo() {
		StringBuilder retValue = new StringBuilder();

		retValue
			.append("DB Info {").append(LINE_END)
			.append("  ").append("dbType=[").append(dbType).append("]").append(LINE_END)
			.append("  ").append("dbServer=[").append(dbServer).append("]").append(LINE_END)
			.append("  ").append("dbPort=[").append(dbPort).append("]").append(LINE_END)
			.append("  ").append("dbName=[").append(dbName).append("]").append(LINE_END)
			.append("  ").append("dbUserId=[").append(dbUserId).append("]").append(LINE_END)
			.append("  ").append("dbDriver=[").append(dbDriver).append("]").append(LINE_END)
			.append("  ").append("dbUrl=[").append(dbUrl).append("]").append(LINE_END)
			.append("}")
		;

		return retValue.toString();
	}

	/**
	 * Used only when the test option skips the prompt. Driver and URL are left unset, so doMain
	 * derives them from these values.
	 */
	private void initDbInfo() {
		dbType = "mysql8";
		
		dbServer = "127.0.0.1";

		dbPort = "3308";

		dbName = "utf8db";
		
		dbUserId = "testuser01";

		dbUserPw = "<DB_PASSWORD>";
	}

	/**
	 * The message-language index is taken from the command-line arguments.
	 */
	public static void main(String[] args) {
		int msgIdx = MsgRsc.getMsgIdxByArgs(args);
		new EnvTest(msgIdx).doMain();
	}

}
