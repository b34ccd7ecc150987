/*
 * Each test installs its own agent 2 into one shared home and database, creates one std product's
 * tables, starts the agent, inserts a source row and polls that product's result tables. start()
 * holds the shared steps. It splices the std answers into the default installer answers and sets
 * the time zone to UTC ahead of the test's own config triples. The @After hook stops the agent
 * after every test, so each new install begins with the agent stopped.
 */
package ext;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/**
 * Std modes (STD/01.STD_TYPE): the agent reads another product's send table and writes the result and report back in
 * that product's tables. One install a type, as agent 2 (-m 2), the STD DB being the agent's own database.
 */
public class StdModesIT {

	static final AgentHome home = new AgentHome(new File("target/home-std"), "agent_std");
	static final String NOW = "DATE_FORMAT(NOW(),'%Y%m%d%H%i%s')";

	@After
	public void stop() throws Exception {
		home.stopAgent();
	}

	static String utc(String pattern, long time) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(time));
	}

	/** CREATE TABLE; a column given without a type is VARCHAR(40). */
	static String table(String name, String cols) {
		// For example, "a INT, b, c" becomes "a INT, b VARCHAR(40), c VARCHAR(40)". The lookahead
		// leaves each comma unconsumed, so neighbouring untyped columns both match. Typed columns
		// never match, because another word follows the name.
		return "CREATE TABLE " + name + " (" + cols.replaceAll("(^|,)\\s*(\\w+)\\s*(?=,|$)", "$1 $2 VARCHAR(40)") + ")";
	}

	/**
	 * Stand-in server, install as agent 2 answering the std type question (3 IMO + its log table type, 4 EMMA, 5 JRobot;
	 * dw, dwksd and ss are set in the config), the product's tables, config overrides, startup.
	 */
	static void start(String[] stdAnswers, String[] sqls, String... config) throws Exception {
		home.options = new String[] { "-m", "2" };
		home.startStub();
		List<String> answers = new ArrayList<String>(Arrays.asList(home.defaultAnswers()));
		// The answer at index 15 of the defaults is replaced by the std answers, and there may be
		// more than one, as IMO's {"3", "1"} shows. The later default answers shift along.
		answers.remove(15);
		answers.addAll(15, Arrays.asList(stdAnswers));
		home.install(answers.toArray(new String[0]));
		for (String sql : sqls)
			home.update(sql);
		// Config overrides go to startup as section, key, value triples. UTC comes first so that
		// the dates each test builds with utc() agree with the agent.
		List<String> cfg = new ArrayList<String>(Arrays.asList("AGENT", "53.TIME_ZONE", "UTC"));
		cfg.addAll(Arrays.asList(config));
		home.startup(cfg.toArray(new String[0]));
	}

	@Test
	public void emma() throws Exception {
		// For example, 10:00:30 gives 10:02:00 and 10:00:59 also gives 10:02:00, so the chosen
		// time is 60 to 120 s away.
		long at = ((System.currentTimeMillis() + 60000) / 60000 + 1) * 60000; // a minute or two ahead, past the install
		String d2 = utc("yyyyMMdd", at - 2 * 86400000L), d1 = utc("yyyyMMdd", at - 86400000L);
		start(new String[] { "4" }, new String[] {
				table("em_tran", "tran_pr INT AUTO_INCREMENT PRIMARY KEY, tran_refkey, tran_id, tran_phone, tran_callback,"
						+ " tran_status CHAR(1) DEFAULT '1', tran_date DATETIME, tran_rsltdate DATETIME, tran_reportdate DATETIME,"
						+ " tran_rslt, tran_net, tran_msg, tran_etc1, tran_etc2, tran_etc3, tran_etc4 INT, tran_type INT, tran_telcoinfo"),
				table("em_monthly_stat", "stat_year, stat_month, stat_day, stat_id, stat_success INT, stat_failure INT"),
				// SDK report rows of D-2 (cleaned) and D-1 (kept) for the table cleaning
				"INSERT INTO SDK_SMS_REPORT (MSG_ID, USER_ID, SEND_DATE, DEST_COUNT, DEST_INFO, SUCC_COUNT) VALUES (9001, 'clr', '"
						+ d2 + "100000', 1, 'a^01012345678', 1), (9002, 'clr', '" + d1 + "100000', 1, 'a^01012345678', 1)",
				"INSERT INTO SDK_SMS_REPORT_DETAIL (MSG_ID, USER_ID, SUBJOB_ID, SEND_DATE, DEST_NAME, PHONE_NUMBER, TCS_RESULT)"
						+ " VALUES (9001, 'clr', 1, '" + d2 + "100000', 'a', '01012345678', 0), (9002, 'clr', 1, '" + d1
						+ "100000', 'a', '01012345678', 0)" },
				"AGENT", "18.USE_STAT", "Y", "AGENT", "18.STAT_TIME", utc("HHmm", at), "STD", "12.CLEAR_SDK_TABLE_MODE", "A", "STD",
				"13.CLEAR_SDK_TABLE_TIME", utc("HHmm", at));
		// yesterday's message: sent, its report written, moved into that month's em_log, counted at the stat time
		home.update("INSERT INTO em_tran (tran_id, tran_phone, tran_callback, tran_date, tran_msg, tran_type)"
				+ " VALUES ('emma', '01012345678', '0212345678', NOW() - INTERVAL 1 DAY, 'hi', 0)");
		// The log table is named by the year and month of d1, since the message is dated one day
		// back.
		String log = "em_log_" + d1.substring(0, 6);
		assertEquals("0", home.awaitQuery("SELECT COUNT(*) FROM em_tran", "0", 20000));
		// This is read before the stat time; after the statistics run, the same row is expected
		// with tran_status 6.
		assertEquals("3,0,SKT", home.query("SELECT tran_status, tran_rslt, tran_telcoinfo FROM " + log));
		assertEquals("1,0", home.awaitQuery("SELECT stat_success, stat_failure FROM em_monthly_stat WHERE stat_id='emma'", "1,0",
				at - System.currentTimeMillis() + 30000));
		assertEquals("6", home.query("SELECT tran_status FROM " + log));
		// UNION ALL yields one MSG_ID from the report table and one from the detail table. The
		// result 9002;9002 therefore means both D-2 rows are gone and both D-1 rows remain.
		assertEquals("9002;9002", home.awaitQuery("SELECT MSG_ID FROM SDK_SMS_REPORT WHERE USER_ID='clr' UNION ALL"
				+ " SELECT MSG_ID FROM SDK_SMS_REPORT_DETAIL WHERE USER_ID='clr'", "9002;9002", 10000));
	}

	@Test
	public void imoWithAnUnreadableRow() throws Exception {
		start(new String[] { "3", "1" }, new String[] { table("sms_msg", "msgkey INT AUTO_INCREMENT PRIMARY KEY, compkey, id, phone,"
				+ " callback, status VARCHAR(4) DEFAULT '0', reqdate DATETIME, rsltdate DATETIME, reportdate DATETIME,"
				+ " terminateddate DATETIME, expiretime INT DEFAULT 0, rslt, msg, type, sendcnt INT DEFAULT 0, sentdate DATETIME, telcoinfo,"
				+ " etc1, etc2, etc3, etc4 INT") });
		// the second row is of type 1 (a callback URL leads the message) without a message: it can't be read
		home.update("INSERT INTO sms_msg (id, phone, callback, reqdate, msg, type) VALUES ('imo', '01012345678', '0212345678', NOW(), 'hi',"
				+ " '0'), ('bad', '01012345678', '0212345678', NOW(), NULL, '1')");
		// Both rows, the readable one and the unreadable one, leave sms_msg and land in this
		// month's sms_log table, which the check below reads in msgkey order.
		assertEquals("0", home.awaitQuery("SELECT COUNT(*) FROM sms_msg", "0", 20000));
		// The month comes from the JVM clock in UTC, which matches the agent's time zone override.
		String log = "sms_log_" + utc("yyyyMM", System.currentTimeMillis());
		assertEquals("imo,2,6,SKT;bad,2,11,null", home.query("SELECT id, status, rslt, telcoinfo FROM " + log + " ORDER BY msgkey"));
	}

	/** dw, dwksd and ss: installed as jrobot (the installer writes the STD DB keys for its std types only), the type set in the config. */
	static final String[] JROBOT = { "5" };

	@Test
	public void jrobot() throws Exception {
		// The send table and the report table share these columns, so they are written once here.
		String cols = "MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, KT_OFFICE_CODE, SMS_MSG, DEST_INFO, EXTENT_NUMBER1,"
				+ " EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2, EXTENT_STRING3";
		start(JROBOT, new String[] {
				table("XSHOT_SMS_SEND", "MSGID INT AUTO_INCREMENT PRIMARY KEY, " + cols + ", SEND_STATUS INT DEFAULT 0"),
				table("XSHOT_SMS_REPORT", "MSGID INT, " + cols + ", DEST_COUNT INT, REPORT_STATUS INT DEFAULT 0"),
				table("XSHOT_SMS_REPORT_DETAIL",
						"MSGID INT, SEND_DATE, NAME, PHONE_NUMBER, REPORT_STATUS INT DEFAULT 0, RESULT INT, DELIVER_DATE, FEE INT") });
		home.update("INSERT INTO XSHOT_SMS_SEND (MSGTYPE, DEST_TYPE, NOW_DATE, SEND_DATE, CALLBACK, SMS_MSG, DEST_INFO)"
				+ " VALUES (0, 0, " + NOW + ", " + NOW + ", '0212345678', 'hi', 'kim^01012345678')");
		// The send row should yield one report row with DEST_COUNT 1 and one detail row for kim,
		// both with REPORT_STATUS 5, while the send table is emptied.
		String expected = "hi,5,1;kim,5,2";
		assertEquals(expected, home.awaitQuery("SELECT SMS_MSG, REPORT_STATUS, DEST_COUNT FROM XSHOT_SMS_REPORT UNION ALL"
				+ " SELECT NAME, REPORT_STATUS, RESULT FROM XSHOT_SMS_REPORT_DETAIL", expected, 20000));
		assertEquals("0", home.query("SELECT COUNT(*) FROM XSHOT_SMS_SEND"));
	}

	@Test
	public void dw() throws Exception {
		String cols = "X_SUBMIT_TIME, X_SCHEDULE_TIME, X_USER_ID, X_USER_DOMAIN, X_USER_PHONE_ID, X_JOB_TYPE INT, X_SUBJECT, X_CALLBACK_NUM,"
				+ " X_SMS_CONTENT, X_TTS_CONTENT, X_FILE, X_RETRY_COUNT INT DEFAULT 0";
		start(JROBOT, new String[] { table("X_QUEUE", "X_MSGID INT AUTO_INCREMENT PRIMARY KEY, " + cols + ", X_RECEIPIENTS"),
				table("X_REPORT", "X_MSGID INT, " + cols + ", X_DEST_NAME, X_DEST_ADDR, X_JOBID BIGINT, X_LAST_ERROR, X_XROSHOT_FEE INT,"
						+ " X_DURATION INT, X_CONTENT_AMOUNT INT, X_START_TIME") }, "STD", "01.STD_TYPE", "dw");
		// X_RECEIPIENTS separates name and number with ':', where the SDK tables use '^'.
		home.update("INSERT INTO X_QUEUE (X_SCHEDULE_TIME, X_USER_ID, X_JOB_TYPE, X_SUBJECT, X_CALLBACK_NUM, X_SMS_CONTENT, X_RECEIPIENTS)"
				+ " VALUES (" + NOW + ", 'dw', 1, 'hello', '0212345678', 'hi', 'kim:01012345678')");
		assertEquals("0", home.awaitQuery("SELECT COUNT(*) FROM X_QUEUE", "0", 20000));
		// X_JOBID > 0 comes back as 1 when the report row carries a positive job id.
		assertEquals("dw,kim,01012345678,전송완료,1",
				home.query("SELECT X_USER_ID, X_DEST_NAME, X_DEST_ADDR, X_LAST_ERROR, X_JOBID > 0 FROM X_REPORT"));
	}

	@Test
	public void dwksd() throws Exception {
		start(JROBOT, new String[] { table("tb_result", "MsgID BIGINT, JobID BIGINT, UserID, Subject, SendDate, CallbackNumber,"
				+ " RecipientsCount INT, SuccessCount INT, ErrorCount INT, WriteDate DATETIME"),
				table("tb_resultdetail", "MsgID BIGINT, JobID BIGINT, Seq INT, DestName, DestPhoneNumber, Result INT, CallbackDate DATETIME") },
				"STD", "01.STD_TYPE", "dwksd");
		// dwksd's source is the agent's own send table
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('dwksd', 'hi', " + NOW + ", " + NOW + ", '0212345678', 1, 'kim^01012345678')");
		// The expected text spans both tables: tb_result's summary for user dwksd, then
		// tb_resultdetail's row for kim, where MsgID = 1 gives 1.
		String expected = "dwksd,1,1,0,1;kim,01012345678,2,1,1";
		assertEquals(expected, home.awaitQuery("SELECT UserID, RecipientsCount, SuccessCount, ErrorCount, JobID > 0 FROM tb_result"
				+ " UNION ALL SELECT DestName, DestPhoneNumber, Result, JobID > 0, MsgID = 1 FROM tb_resultdetail", expected, 20000));
	}

	@Test
	public void ss() throws Exception {
		String cols = "receiver, sender, message, url, depart, extend, reg_time, reserve_time, nat_code, fixed_com, tran_id, mms_msg_key, serial,"
				+ " sms_snd_ymd, sms_snd_dv, cust_id, invc_no, scan_bran_id, exps_bran_id, dlv_expct_dv, cldv_emp_nm, acptr_nm, reg_emp_id, reg_dtime";
		// msg_key is not generated, so the insert must supply a key of up to 16 characters itself.
		start(JROBOT, new String[] { table("sms_send", "msg_key VARCHAR(16) PRIMARY KEY, " + cols),
				table("sms_result", "msg_key, " + cols + ", submit_result, submit_time, result, result_desc, deliver_time, report_time, dest") },
				"STD", "01.STD_TYPE", "ss");
		home.update("INSERT INTO sms_send (msg_key, receiver, sender, message, reserve_time)"
				+ " VALUES ('0000000000000001', '01012345678', '0212345678', 'hi', " + NOW + ")");
		String expected = "01012345678,000,100,Success";
		assertEquals(expected, home.awaitQuery("SELECT receiver, submit_result, result, result_desc FROM sms_result", expected, 20000));
		// sms_send must be empty once the row has been moved into sms_result.
		assertEquals("0", home.query("SELECT COUNT(*) FROM sms_send"));
	}
}
