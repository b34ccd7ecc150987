/*
 * Drives one agent home through its whole life as an ordered suite. The class setup starts the
 * stub server, installs with the default answers, starts the agent with an EUC-KR JVM encoding and
 * checks its login in the control log. The tests then run in name order against that one running
 * agent and database, and each relies on the agent still being up. d_ kills the agent process so
 * the monitor restarts it, and e_ shuts everything down. Rows go in by SQL, and results are read
 * back through home's query helpers and the control log.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agnt.cmn.CommandListener;

/**
 * Install, start, use and stop the agent from the built home, against MariaDB and the stand-in server;
 * an SMS from the send table to its result and delivery reports.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgentStartIT {

	static final AgentHome home = new AgentHome();
	static final int AGENT_PORT = 12999;
	/**
	 * SQL expression for the database's current time as fourteen digits, year to second. It is
	 * used for NOW_DATE and SEND_DATE so that rows are due at once by the database's own clock.
	 */
	static final String NOW = "DATE_FORMAT(NOW(),'%Y%m%d%H%i%s')";

	@BeforeClass
	public static void installAndStart() throws Exception {
		home.startStub();
		String out = home.install(home.defaultAnswers());
		assertTrue(out, out.contains("It created a SDK_SMS_SEND Table."));
		assertTrue(out, out.contains("The installation is complete."));
		// The EUC-KR JVM encoding set here is what c2_ needs in order to show that Hangul and
		// dollar signs survive a non-UTF-8 host.
		home.startup("AGENT", "JVM_ENCODING", "EUC-KR");
		assertTrue(home.ctl("/ctl/log").contains("> res_regist\tResult=0"));
	}

	@AfterClass
	public static void stopStub() {
		// Only the stub is destroyed here, because e_ already stops the agent and its monitor when
		// it runs last in name order.
		home.stub.destroy();
	}

	@Test
	public void a_commandPortAnswersItsCommands() throws Exception {
		assertTrue(home.launcher("status").contains("==> Agent Started. (v3.1.0-N), IP: 127.0.0.1, Port: " + home.masPort));
		assertEquals("", CommandListener.sendCommandToListener("echo", AGENT_PORT, 3000, "it").text);
		assertTrue(CommandListener.sendCommandToListener("startup", AGENT_PORT, 3000, "it").text.startsWith("Agent Started."));
		assertEquals("unsupported command: [hello]", CommandListener.sendCommandToListener("hello", AGENT_PORT, 3000, "it").text);

		// macl.dat is deleted first so the assertions read a file written by this run of
		// ext.AgentService, not one left over from an earlier build.
		File dat = new File(home.HOME, "macl.dat");
		dat.delete();
		home.run(new String[0], "ext.AgentService");
		String macl = new String(Files.readAllBytes(dat.toPath()), "UTF-8");
		assertTrue(macl, macl.contains("-DMCSAgent") && macl.contains("agnt.main.AgentExe"));
	}

	@Test
	public void b_smsGoesOutAndItsResultsAndReportsComeBack() throws Exception {
		// DEST_INFO holds two receivers separated by '|', each written as name^number, which
		// matches DEST_COUNT 2. Each receiver becomes one detail row, with SUBJOB_ID 1 and 2.
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SUBJECT, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('it', 'subj', 'hello world', " + NOW + ", " + NOW + ", '0212345678', 2, 'kim^01012345678|lee^0299')");
		String msgId = home.query("SELECT MAX(MSG_ID) FROM SDK_SMS_SEND WHERE USER_ID='it'");
		// Expected texts join rows with ';' and columns with ','. awaitQuery is given the expected
		// value and a wait of up to 20000 ms.
		assertEquals("1,0;2,203", home.awaitQuery(
				"SELECT SUBJOB_ID, TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND JOB_ID>0 ORDER BY SUBJOB_ID",
				"1,0;2,203", 20000));
		assertEquals("", home.query("SELECT MSG_ID FROM SDK_SMS_SEND WHERE MSG_ID=" + msgId));
		// The summary agrees with the detail rows: of the two receivers, the one with TCS_RESULT 0
		// is counted in SUCC_COUNT and the one with 203 in FAIL_COUNT.
		assertEquals("1,1,2", home.awaitQuery("SELECT SUCC_COUNT, FAIL_COUNT, DEST_COUNT FROM SDK_SMS_REPORT WHERE MSG_ID=" + msgId,
				"1,1,2", 5000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("CustomMessageID=s:" + msgId + "-") && log.contains("Content=hello world"));
	}

	@Test
	public void c_rowsWithoutReceiverOrWithAWrongSendDateAreNotSent() throws Exception {
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO) VALUES"
				+ " ('bad', 'no receiver', " + NOW + ", " + NOW + ", '0212345678', 0, ''),"
				+ " ('bad', 'bad date', " + NOW + ", '2026XX', '0212345678', 1, 'a^01012345678')");
		// Neither row reaches the server. One has no receiver and DEST_COUNT 0, and the other has
		// a SEND_DATE that is not a timestamp. Both end with SEND_STATUS -1, and neither appears
		// as Content in the log.
		assertEquals("-1;-1", home.awaitQuery("SELECT SEND_STATUS FROM SDK_SMS_SEND WHERE USER_ID='bad'", "-1;-1", 10000));
		assertFalse(home.ctl("/ctl/log").contains("Content=no receiver"));
		assertFalse(home.ctl("/ctl/log").contains("Content=bad date"));
	}

	@Test
	public void c2_replacedTextsKeepTheirDollarSignsAndHangulOnAnEucKrHost() throws Exception {
		// The receiver's third field, $5, replaces $TEXT$ in the message, so '가격 $TEXT$' must
		// reach the log as '가격 $5' with the dollar sign kept.
		home.update("INSERT INTO SDK_SMS_SEND (USER_ID, SUBJECT, SMS_MSG, NOW_DATE, SEND_DATE, CALLBACK, DEST_COUNT, DEST_INFO)"
				+ " VALUES ('repl', '한글 제목', '가격 $TEXT$', " + NOW + ", " + NOW + ", '0212345678', 1, 'kim^01012345678^$5')");
		String msgId = home.query("SELECT MAX(MSG_ID) FROM SDK_SMS_SEND WHERE USER_ID='repl'");
		assertEquals("0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_SMS_REPORT_DETAIL WHERE MSG_ID=" + msgId + " AND JOB_ID>0", "0", 20000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("Subject=한글 제목") && log.contains("Content=가격 $5"));
	}

	@Test
	public void d_monitorStartsTheAgentAgainWhenItDies() throws Exception {
		// The process list is saved as text so that, once the monitor has restarted the agent, a
		// different list proves a new process.
		String before = AgentHome.pids("-DMCSAgent").toString();
		AgentHome.kill("-DMCSAgent");
		AgentHome.await(40000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return home.launcher("status").contains("==> Agent Started.");
			}
		});
		assertTrue(home.launcher("status").contains("==> Agent Started."));
		assertFalse(before.equals(AgentHome.pids("-DMCSAgent").toString()));
	}

	@Test
	public void e_shutdownStopsAgentAndMonitor() throws Exception {
		home.launcher("shutdown");
		AgentHome.await(20000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AgentHome.pids("-DMCSAgent").isEmpty() && AgentHome.pids("-DMCSMon").isEmpty();
			}
		});
		assertTrue(AgentHome.pids("-DMCSAgent").isEmpty());
		assertTrue(AgentHome.pids("-DMCSMon").isEmpty());
		assertTrue(home.launcher("status").contains("==> Agent Stopped."));
	}
}
