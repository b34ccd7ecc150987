/*
 * Checks that one configuration survives a full round trip. With no config file present,
 * loadConfig(true) returns false. The test then builds entries with encryption set to Y and sets
 * two passwords through AgntConfig. It saves them through InstUtil.saveAndReload, checks that
 * neither password appears in the file's bytes, and reads every value back through CfgUtil.
 */
package agnt.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.junit.Test;

import agnt.cmn.GblCnst;
import ext.inst.InstUtil;

/** The installer's save path (InstUtil) and the agent's load path (CfgMngr, CfgUtil) agree on every value. */
public class CfgMngrTest {

	@Test
	public void savedConfigIsReadBackWithDecryptedPasswords() throws Exception {
		File file = new File("./config/", GblCnst.CONFIG_FILENAME);
		// Deleting the file first makes loadConfig's false result independent of files left by
		// earlier tests.
		file.delete();
		assertFalse("no file yet: a fresh install", CfgMngr.getInstance().loadConfig(true));

		Configuration conf = ConfigurationManager.getConfiguration("cfgTest");
		conf.setProperty("81.USE_CONFIG_ENCRYPT", "Y", "AGENT");
		conf.setProperty("12.LOCAL_HEALTH_PORT", "12995", "AGENT");
		conf.setProperty("00.MAS_NUM", "1", GblCnst.CATEGORY_USER[0]);
		conf.setProperty("01.SP_ID", "myspid", GblCnst.CATEGORY_USER[0]);
		conf.setProperty("01.DB_TYPE", "MARIA", "DB");
		conf.setProperty("02.DB_SERVER", "127.0.0.1", "DB");
		conf.setProperty("MAS_ADDR", "127.0.0.1:18900", GblCnst.CATEGORY_MAS[0]);
		AgntConfig writer = new AgntConfig(conf);
		// The true flag goes with USE_CONFIG_ENCRYPT Y, and the checks on the saved text show
		// neither password was stored as written.
		assertTrue(writer.setServiceProviderPw(0, "spSecret", true));
		assertTrue(writer.setDbPasswd("dbSecret", true));

		assertTrue(InstUtil.saveAndReload(conf));

		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertFalse(saved.contains("spSecret"));
		assertFalse(saved.contains("dbSecret"));

		// The read-back uses CfgUtil's static config, which holds the decrypted passwords after
		// saveAndReload.
		AgntConfig config = CfgUtil.getConfig();
		assertEquals("spSecret", config.getServiceProviderPw(0));
		assertEquals("dbSecret", config.getDbPasswd());
		assertEquals("myspid", config.getServiceProviderId(0));
		assertEquals("myspid", CfgUtil.getSpId(0));
		// No END_USER_ID was set, and the end user id comes back equal to the SP id.
		assertEquals("myspid", config.getEndUserId(0));
		assertEquals(1, config.getMasNum(0));
		// DB_TYPE saved as MARIA reads back in lower case.
		assertEquals("maria", config.getDbType());
		assertEquals("127.0.0.1", config.getDbServer());
		assertEquals("127.0.0.1:18900", config.getMasAddr(1));
		assertEquals(12995, config.getHealthPort());
		// The monitor port keeps its constant default rather than following the configured health
		// port of 12995.
		assertEquals(GblCnst.DEFAULT_MONITOR_PORT, config.getMonitorPort());
		// Key 4 is MMS in getUseMsgs, and no MMS flag was set, so MMS sending reads as enabled.
		assertTrue(CfgUtil.getUseMsgs().get(4));
	}
}
