/*
 * Runs the installer with non-default options in its own home and database, in name order. a_
 * installs agent 1 with table suffix X. b_ reruns only the database step on the settings a_ saved.
 * c_ and d_ check that refused or cut-off runs leave the saved config file untouched, judged by
 * its modification time.
 */
package ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The installer's options: a second agent with a table suffix, the database part only, and a wrong suffix refused. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstallerOptionsIT {

	static final AgentHome home = new AgentHome(new File("target/home-tl-inst"), "agent_tl_inst");
	static final File CFG = new File(home.HOME, "config/agent_config.xml");
	/**
	 * In LIKE, \_ matches a literal underscore rather than any one character, so only names that
	 * start with SDK_ and end with _X are counted.
	 */
	static final String TABLES = "SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA='agent_tl_inst' AND TABLE_NAME LIKE 'SDK\\_%\\_X'";

	@Test
	public void a_secondAgentWithATableSuffixGetsItsOwnPortsAndTables() throws Exception {
		home.options = new String[] { "-m", "1", "-s", "x" };
		String out = home.install(home.defaultAnswers());
		assertTrue(out, out.contains("(multiNum=[1])") && out.contains("(tableSuffix=[X])"));
		assertTrue(out, out.contains("It created a SDK_SMS_SEND_X Table.") && out.contains("The installation is complete."));
		assertTrue(out, out.contains("1 : 한글 테스트샾 (UTF-8|UTF-8)"));
		String cfg = new String(Files.readAllBytes(CFG.toPath()), "UTF-8");
		for (String prop : new String[] { "00.MULTI_NUM\" value=\"1", "00.TABLE_SUFFIX\" value=\"X", "12.LOCAL_HEALTH_PORT\" value=\"12997",
				"12.MONITOR_PORT\" value=\"12996", "07.DB_CHARSET\" value=\"UTF-8|UTF-8" })
			assertTrue(prop, cfg.contains(prop));
		assertEquals("16", home.query(TABLES));
	}

	@Test
	public void b_theDatabasePartOnlyCreatesTheTablesOfTheSavedSettings() throws Exception {
		// Two of the sixteen tables are dropped, so the database-only run must recreate exactly
		// those two and report the others as existing.
		home.update("DROP TABLE SDK_SMS_SEND_X, SDK_MMS_REPORT_X");
		String out = home.run(new String[0], "ext.inst.AgentInstaller", "-d", "-en");
		assertTrue(out, out.contains("It created a SDK_SMS_SEND_X Table.") && out.contains("It created a SDK_MMS_REPORT_X Table."));
		assertTrue(out, out.contains("SDK_VMS_SEND_X Table is already exist") && !out.contains("Reset your preferences"));
		assertEquals("16", home.query(TABLES));
	}

	@Test
	public void c_aSuffixOfTwoCharactersIsRefusedInKorean() throws Exception {
		long saved = CFG.lastModified();
		String out = home.run(new String[0], "ext.inst.AgentInstaller", "-s", "xy");
		assertTrue(out, out.contains("최대 1문자의 Table Suffix 값이 필요합니다.") && out.contains("usage: Install  Agent"));
		assertTrue(out, out.contains("설치가 중지되었습니다."));
		assertEquals(saved, CFG.lastModified());
	}

	@Test(timeout = 60000)
	public void d_theInstallerStopsWhenItsInputEndsBeforeAQuestionWithoutDefault() throws Exception {
		long saved = CFG.lastModified();
		// Three answers are given, and the input ends before a question that has no default. The
		// 60 s timeout fails the test if the installer waits instead of aborting.
		String out = home.run(new String[] { "Y", "Y", "1" }, "ext.inst.AgentInstaller", "-en");
		assertTrue(out, out.contains("The installation is aborted."));
		assertEquals(saved, CFG.lastModified());
	}
}
