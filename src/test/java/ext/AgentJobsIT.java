/*
 * Integration tests that run one agent against a stub server, set up once per class with duplicate
 * checking over 60 seconds, logging turned on for the database, an empty main address and a
 * recommendation URL that points at a local socket that never replies. Each test inserts rows into
 * SDK_SMS_SEND through sms, polls the report and receive tables with awaitQuery, and reads the
 * stub's control log. The agent, the stub and that log are shared by all tests, so log counts
 * cover everything the class has done so far.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reserved sending, incoming messages, duplicate messages, session loss and a failed result, against the running agent
 * with transactions on, reached at its emergency address.
 */
public class AgentJobsIT {

	static final AgentHome home = new AgentHome();
	/**
	 * SQL expression giving the current time as a 14-digit string, used both as NOW_DATE and as an
	 * immediate SEND_DATE.
	 */
	static final String NOW = "DATE_FORMAT(NOW(),'%Y%m%d%H%i%s')";
	/** A recommendation server that takes connections and never answers. */
	static ServerSocket rcs;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port on the loopback address. Connections are accepted but never
		// answered, so the agent's call to the recommendation server gets no reply.
		rcs = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		home.startStub();
		home.install(home.defaultAnswers());
		home.startup("AGENT", "32.USE_NO_DUPL_MSG", "Y", "AGENT", "32.NO_DUPL_MSG_SEC", "60", "DB", "11.IFX_NO_LOGGING", "N",
				"MAS1", "MAS_ADDR", "", "MAS1", "01.MAS_RCS_URL", "http://127.0.0.1:" + rcs.getLocalPort() + "/rcs",
				"MAS1", "04.EMER_MAS_ADDR", "127.0.0.1:" + home.masPort);
	}

	@AfterClass
	public static void stop() throws Exception {
		home.stopAgent();
	}

	/**
	 * The insert is built by concatenation, so arguments must not contain single quotes.
	 * MAX(MSG_ID) for the user returns the row just inserted only while no other row for that user
	 * is added at the same time.
	 */
	static String sms(String userId, int scheduleType, String sendDate, String text, String destInfo) throws Exception {
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SCHEDULE_TYPE, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('" + userId + "', " + scheduleType + ", '" + text + "', " + NOW + ", " + sendDate + ", '0212345678', 1, '"
				+ destInfo + "')");
		return home.query("SELECT MAX(MSG_ID) FROM SDK_SMS_SEND WHERE USER_ID='" + userId + "'");
	}

	@Test
	public void theAgentLogsInAtItsEmergencyAddressWhenTheRecommendationServerDoesNotAnswer() throws Exception {
		rcs.setSoTimeout(1000);
		// accept waits at most one second and throws if the agent never connects, which fails the
		// test.
		rcs.accept().close();
		assertTrue(home.ctl("/ctl/log").contains("> res_regist\tResult=0"));
	}

	@Test
	public void aResultThatTheReportTableRefusesLeavesItsRowInTheSendTable() throws Exception {
		// The trigger rejects any update to a report row for user 'refused' with SQLSTATE 45000,
		// so storing that message's result fails.
		home.update("CREATE TRIGGER REFUSE_REPORT BEFORE UPDATE ON SDK_SMS_REPORT FOR EACH ROW"
				+ " IF NEW.USER_ID = 'refused' THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'refused'; END IF");
		try {
			String refused = sms("refused", 0, NOW, "refused", "a^01012345678");
			String next = sms("next", 0, NOW, "next", "a^01012345678");
			// Waiting for the later message shows the agent has moved past the refused one before
			// the checks run.
			home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + next + " AND JOB_ID>0", "0", 20000);
			assertTrue(home.ctl("/ctl/log").contains("Content=refused"));
			// A count of 1 means the refused row is still in the send table.
			assertEquals("1", home.query("SELECT COUNT(*) FROM SDK_SMS_SEND WHERE MSG_ID=" + refused));
		} finally {
			home.update("DROP TRIGGER REFUSE_REPORT");
		}
	}

	@Test
	public void aReservedRowWaitsInTheAgentUntilItsTime() throws Exception {
		String msgId = sms("resv", 1, "DATE_FORMAT(NOW() + INTERVAL 8 SECOND,'%Y%m%d%H%i%s')", "later", "a^01012345678");
		// At 4 seconds the 8-second reservation is not yet due, so SEND_STATUS must still be 0.
		Thread.sleep(4000);
		assertEquals("0", home.query("SELECT SEND_STATUS FROM SDK_SMS_SEND WHERE MSG_ID=" + msgId));
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND JOB_ID>0",
				"0", 20000));
		// The row is held by the agent and sent when due, never passed on as a reserved request.
		assertFalse(home.ctl("/ctl/log").contains("ReserveType=2"));
	}

	@Test
	public void incomingSmsAndFaxAreStoredOnceAndAcknowledged() throws Exception {
		String job = home.ctl("/ctl/mo?type=1&from=01011112222&to=0212345678&text=hi%20there").trim();
		assertEquals("01011112222,hi there", home.awaitQuery("SELECT ANI_NUMBER, SMS_MSG FROM SDK_SMS_RECEIVE WHERE JOB_ID=" + job,
				"01011112222,hi there", 10000));
		home.ctl("/ctl/mo?type=1&from=01011112222&to=0212345678&text=again&job=" + job);
		String fax = home.ctl("/ctl/mo?type=3&from=0211112222&to=0212345678&pages=2").trim();
		String file = home.awaitQuery("SELECT FILE_NAME FROM SDK_FMS_RECEIVE WHERE JOB_ID=" + fax, null, 10000);
		assertTrue(new File(home.HOME, "file/fms/recv/" + file).length() > 0);
		assertEquals("2", home.query("SELECT FAX_PAGE FROM SDK_FMS_RECEIVE WHERE JOB_ID=" + fax));
		assertEquals("hi there", home.query("SELECT SMS_MSG FROM SDK_SMS_RECEIVE WHERE JOB_ID=" + job));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("res_arrive_message\tResult=0\tJobID=" + fax));
		// With limit -1, split keeps trailing empty pieces, so pieces minus one is the number of
		// matches. The three acknowledgements are the first SMS, its repeat and the fax.
		assertEquals(3, log.split("res_arrive_message\tResult=0", -1).length - 1);
	}

	@Test
	public void theSameReceiverAndTextWithinTheTimeEndsInTheDuplicateResult() throws Exception {
		String first = sms("dupl", 0, NOW, "same text", "a^01033334444");
		home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + first + " AND JOB_ID>0", "0", 20000);
		String second = sms("dupl", 0, NOW, "same text", "a^01033334444");
		// 113 is the result for the same receiver and text within the 60-second window set at
		// startup.
		assertEquals("113", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + second, "113", 20000));
		assertEquals(1, home.ctl("/ctl/log").split("Content=same text", -1).length - 1);
	}

	@Test
	public void theAgentLogsInAgainAfterTheServerDropsTheSessionAndGoesOnSending() throws Exception {
		assertTrue(home.ctl("/ctl/drop").startsWith("closed"));
		String msgId = sms("afterdrop", 0, NOW, "after drop", "a^01012345678");
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND JOB_ID>0",
				"0", 60000));
		// Two logins: the one at startup and the one after the drop.
		assertEquals(2, home.ctl("/ctl/log").split("> res_regist\tResult=0", -1).length - 1);
	}
}
