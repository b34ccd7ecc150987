/*
 * Checks the agent's scheduled jobs against one agent set to UTC, with monthly log tables and
 * statistics turned on. The class setup picks a stat time just ahead, starts the agent with it,
 * and plants yesterday's detail rows for the statistics job to count. The tests run in name order:
 * a_ checks the monthly tables, b_ waits for the statistics run, and c_ restarts the database
 * server under the running agent. statAt is shared between the setup and b_.
 */
package ext;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The agent's scheduled work on MariaDB: statistics, monthly report tables, and fetching again after the DB restarts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScheduledJobsIT {

	static final AgentHome home = new AgentHome();
	static final String NOW = "DATE_FORMAT(NOW(),'%Y%m%d%H%i%s')";
	static long statAt;

	/**
	 * Formats in UTC so that times match the agent's 53.TIME_ZONE setting, whatever the JVM's
	 * default zone is.
	 */
	static String utc(String pattern, long time) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(time));
	}

	@BeforeClass
	public static void start() throws Exception {
		// Rounds down to the whole minute and adds two, so the stat time is one to two minutes
		// ahead; at 10:00:30 it is 10:02:00.
		statAt = (System.currentTimeMillis() / 60000 + 2) * 60000;
		home.startAgent(new String[0], "AGENT", "53.TIME_ZONE", "UTC", "AGENT", "13.LOG_TABLE_TYPE", "M", "AGENT", "18.USE_STAT", "Y",
				"AGENT", "18.STAT_TIME", utc("HHmm", statAt));
		// yesterday's SMS results, as the day before the statistics run sees them
		String yesterday = utc("yyyyMMdd", statAt - 86400000L);
		// Characters 2 to 5 of yyyyMMdd are yyMM, the suffix of the month table those rows belong
		// to.
		String detail = "SDK_SMS_REPORT_DETAIL_" + yesterday.substring(2, 6);
		home.update("CREATE TABLE IF NOT EXISTS " + detail + " LIKE SDK_SMS_REPORT_DETAIL");
		home.update("INSERT INTO " + detail + " (MSG_ID, USER_ID, JOB_ID, SUBJOB_ID, SEND_DATE, DEST_NAME, PHONE_NUMBER, RESULT, TCS_RESULT)"
				+ " VALUES (9001, 'stat', 1, 1, '" + yesterday + "100000', 'a', '01012345678', 2, 0),"
				+ " (9001, 'stat', 1, 2, '" + yesterday + "100500', 'b', '01012345679', 2, 0),"
				+ " (9002, 'stat', 2, 1, '" + yesterday + "103000', 'c', '0299', 6, 203),"
				+ " (9003, 'stat', 3, 1, '" + yesterday + "140000', 'd', '01012345678', 2, 0)");
	}

	@AfterClass
	public static void stop() throws Exception {
		home.stopAgent();
	}

	@Test
	public void a_resultsGoIntoThisMonthsReportTablesMadeWhenMissing() throws Exception {
		String month = home.query("SELECT DATE_FORMAT(NOW(),'%y%m')");
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('monthly', 'hi', " + NOW + ", " + NOW + ", '0212345678', 1, 'a^01012345678')");
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL_" + month + " WHERE USER_ID='monthly' AND JOB_ID>0",
				"0", 20000));
		assertEquals("1", home.query("SELECT SUCC_COUNT FROM SDK_SMS_REPORT_" + month + " WHERE USER_ID='monthly'"));
		assertEquals("0", home.query("SELECT COUNT(*) FROM SDK_SMS_REPORT WHERE USER_ID='monthly'"));
	}

	@Test
	public void b_statisticsSumYesterdaysResultsAtTheStatTime() throws Exception {
		String expected = "10,3,2;14,1,1";
		// Hour 10 has three rows, two of them with TCS_RESULT 0, and hour 14 has one row with
		// TCS_RESULT 0, which gives 10,3,2 and 14,1,1. The wait lasts until the stat time plus 30
		// s.
		assertEquals(expected, home.awaitQuery("SELECT SEND_HOUR, SMS_TOTAL, SMS_SUCC FROM SDK_SEND_STAT WHERE USER_ID='stat' ORDER BY SEND_HOUR",
				expected, statAt - System.currentTimeMillis() + 30000));
		String detail = "SDK_SMS_REPORT_DETAIL_" + utc("yyMM", statAt - 86400000L);
		assertEquals("3;3;3;3", home.query("SELECT STAT_STATUS FROM " + detail + " WHERE USER_ID='stat'"));
	}

	@Test
	public void c_theAgentFetchesAgainAfterMariaDbRestarts() throws Exception {
		new ProcessBuilder("mariadb-admin", "-uroot", "shutdown").inheritIO().start().waitFor();
		Thread.sleep(5000);
		// Runs through sh with a trailing & so that waitFor returns once the server is in the
		// background. The ping loop below then waits until the server answers.
		new ProcessBuilder("sh", "-c", "mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadbd-it.log 2>&1 &")
				.start().waitFor();
		AgentHome.await(60000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new ProcessBuilder("mariadb-admin", "ping", "--silent").start().waitFor() == 0;
			}
		});
		String month = home.query("SELECT DATE_FORMAT(NOW(),'%y%m')");
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('afterdb', 'hi', " + NOW + ", " + NOW + ", '0212345678', 1, 'a^01012345678')");
		// The wait is longer here because the agent must reach the restarted database again before
		// it can fetch this row.
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL_" + month + " WHERE USER_ID='afterdb' AND JOB_ID>0",
				"0", 90000));
	}
}
