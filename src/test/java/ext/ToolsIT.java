/*
 * Runs the ext.tl command-line tools with typed input, against one installed agent home with multi
 * number 1, in name order. The class setup installs with a wrong SP password and overwrites the
 * stored DB password. a_ must therefore repair both through PasswdSetup before the agent can
 * start. b_ needs that running agent to send what AgentTest inserts, and the teardown stops it.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agnt.cmn.CommandListener;

/** The tools in ext.tl, typed at in a second agent's home (installer -m 1) on MariaDB. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolsIT {

	static final AgentHome home = new AgentHome(new File("target/home-tl-tools"), "agent_tl_tools");

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(home.HOME, path).toPath()), "UTF-8");
	}

	/** Installed with a wrong SP password, and a DB password that can no longer be read. */
	@BeforeClass
	public static void install() throws Exception {
		home.options = new String[] { "-m", "1" };
		home.startStub();
		String[] answers = home.defaultAnswers();
		answers[4] = "oldpw";
		home.install(answers);
		File cfg = new File(home.HOME, "config/agent_config.xml");
		// The regex keeps the attribute prefix in $1 and replaces only the value of 06.DB_USER_PW,
		// leaving the rest of the file as the installer wrote it.
		Files.write(cfg.toPath(), read("config/agent_config.xml").replaceAll("(06.DB_USER_PW\" value=\")[^\"]*", "$1stale").getBytes("UTF-8"));
	}

	@AfterClass
	public static void stop() throws Exception {
		home.stopAgent();
	}

	@Test
	public void a_passwdSetupStoresNewPasswordsWithWhichTheAgentConnectsAndLogsIn() throws Exception {
		File dir = new File(home.HOME, "config");
		int files = dir.list().length;
		// Menu choice 1 with a new password typed twice, then choice 2 the same way, then 0; each
		// change prints one success line.
		String out = home.run(new String[] { "1", "agentpw", "agentpw", "2", "mysppw", "mysppw", "0" }, "ext.tl.PasswdSetup");
		// split with limit -1 keeps a trailing empty piece, so the piece count minus one equals
		// the number of occurrences, even when the text ends with one.
		assertEquals(out, 2, out.split("--> Password changed.", -1).length - 1);
		String cfg = read("config/agent_config.xml");
		// Neither new password may appear as a plain attribute value, and the stale value must be
		// gone.
		assertFalse(cfg, cfg.contains("stale") || cfg.contains("\"agentpw\"") || cfg.contains("\"mysppw\""));
		assertTrue(dir.list().length > files);
		String started = home.launcher("startup");
		assertTrue(started, started.contains("==> Agent Started."));
		assertTrue(home.ctl("/ctl/log").contains("> res_regist\tResult=0"));
		assertFalse(AgentHome.pids("-DMCSAgent_1").isEmpty() || AgentHome.pids("-DMCSMon_1").isEmpty());
		// 12997 is the LOCAL_HEALTH_PORT that multi number 1 receives in the config, as
		// InstallerOptionsIT checks.
		assertTrue(CommandListener.sendCommandToListener("status", 12997, 3000, "it").text.startsWith("Agent Started."));
	}

	@Test
	public void b_agentTestPutsAnSmsVoiceAndFaxThatTheAgentSends() throws Exception {
		new File(home.HOME, "file/fms/send").mkdirs();
		Files.write(new File(home.HOME, "file/fms/send/doc.tif").toPath(), new byte[9000]);
		String out = home.run(new String[] { "1", "1", "subj", "0212345678", "", "hello sms", "kim^01012345678",
				"2", "1", "1", "subj", "0212345678", "", "hello voice", "1", "", "lee^01012345678",
				"3", "1", "1", "subj", "0212345678", "", "doc.tif", "park^0212340000", "0" }, "ext.tl.AgentTest", "-en");
		// One success line is expected for each message type. The rows are then found by USER_ID
		// agent_test, which the tool writes.
		assertEquals(out, 3, out.split(" message input success", -1).length - 1);
		for (String type : new String[] { "SMS", "VMS", "FMS" })
			assertEquals(type, "0", home.awaitQuery("SELECT TCS_RESULT FROM SDK_" + type + "_REPORT_DETAIL WHERE USER_ID='agent_test'"
					+ " AND JOB_ID>0", "0", 20000));
		String log = home.ctl("/ctl/log");
		assertTrue(log, log.contains("Content=hello sms") && log.contains("req_convert_data\tContent=hello voice"));
		assertTrue(log, log.contains("/doc.tif\tSize=9000\tResult=0"));
	}

	@Test
	public void c_queryerRunsTheTypedStatementsAndPrintsTheRows() throws Exception {
		// The select spans two input lines and runs only once the ';' arrives; quit ends the
		// session.
		String out = home.run(new String[] { "create table q_tl (a int, b varchar(10));", "insert into q_tl values (1,'one'),(2,'two');",
				"select a, b", "from q_tl order by a;", "quit" }, "ext.tl.Queryer");
		assertTrue(out, out.contains("a\tb\t\n-\t-\t\n[1]\t[one]\t\n[2]\t[two]\t") && out.contains("==> rows=2"));
		assertEquals("2", home.query("SELECT COUNT(*) FROM q_tl"));
	}

	@Test(timeout = 60000)
	public void c2_queryerShowsAtMostAHundredRowsAndEndsWithItsInput() throws Exception {
		// seq_1_to_150 is a MariaDB Sequence engine table holding the numbers 1 to 150. With no
		// quit in the input, the timeout fails the test if the tool keeps waiting after its input
		// ends.
		String out = home.run(new String[] { "select seq from seq_1_to_150;" }, "ext.tl.Queryer");
		assertTrue(out, out.contains("[100]") && !out.contains("[101]") && out.contains("==> rows=100"));
	}

	@Test
	public void d_dbTempCreatesAndFillsItsTwoTables() throws Exception {
		String out = home.run(new String[0], "ext.tl.DbTemp", "mult");
		assertTrue(out, out.contains("mult end"));
		assertEquals("one", home.query("SELECT fld FROM one_mcs"));
		// The sum of 1 to 100000 is 100000 × 100001 / 2 = 5000050000, which matches one row for
		// each number.
		assertEquals("100000,5000050000", home.query("SELECT COUNT(*), SUM(num) FROM mult_mcs"));
	}

	@Test
	public void e_envTestChecksPrivilegesTimeAndHangulAndWritesItsResult() throws Exception {
		String out = home.run(new String[] { "5", "N", "127.0.0.1", "3306", home.DB, "agent", "agentpw" }, "ext.tl.EnvTest", "-en");
		assertTrue(out, out.contains("==> Environment test is complete."));
		String result = read("envTest_result.txt");
		for (String line : new String[] { "CREATE TABLE privilege : [Y]", "ALTER TABLE privilege : [Y]", "CREATE INDEX privilege : [Y]",
				"sqlState=[42S02]", "DB    Time=[20", "[enc:UTF-8]-[dec:UTF-8]: [한글 테스트샾]" })
			assertTrue(line, result.contains(line));
		// The tool's work table must be gone after the run, so SHOW TABLES returns nothing.
		assertEquals("", home.query("SHOW TABLES LIKE 'dbtest_mcs'"));
	}
}
