/*
 * Prepares a test database and an agent configuration in one call. save drops and recreates the
 * named database through a JDBC connection to port 3306 on the local host. It then fills a jconfig
 * Configuration with fixed AGENT, user and DB entries, applies the extra overrides and hands the
 * result to InstUtil.saveAndReload.
 */
package agnt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;

import agnt.cmn.GblCnst;
import ext.inst.InstUtil;

/** Test helper: writes ./config/agent_config.xml for the MariaDB that .ci/run starts, through the installer's save path. */
public class TestConfig {

	public static final String DB_USER = "agent";
	public static final String DB_PW = "agentpw";

	/** A config on database dbName (created empty) for dbType; name/value pairs "CATEGORY/KEY", value override it. */
	public static Configuration save(String dbType, String dbName, String... extra) throws Exception {
		// Any dbType other than "mysql" uses the mariadb URL scheme, so "maria" connects as
		// mariadb.
		String driver = "mysql".equals(dbType) ? "mysql" : "mariadb";
		// The URL names no database because dbName may not exist yet.
		try (Connection c = DriverManager.getConnection("jdbc:" + driver + "://127.0.0.1:3306/?useSSL=false", DB_USER, DB_PW);
				Statement s = c.createStatement()) {
			// dbName is put into the SQL unquoted, so it must be a plain identifier such as
			// agent_qry.
			s.executeUpdate("DROP DATABASE IF EXISTS " + dbName);
			s.executeUpdate("CREATE DATABASE " + dbName + " CHARACTER SET utf8mb4");
		}
		Configuration conf = ConfigurationManager.getConfiguration("test_" + dbName);
		conf.setProperty("81.USE_CONFIG_ENCRYPT", "N", "AGENT");
		conf.setProperty("00.MAS_NUM", "1", GblCnst.CATEGORY_USER[0]);
		conf.setProperty("01.DB_TYPE", dbType, "DB");
		conf.setProperty("02.DB_SERVER", "127.0.0.1", "DB");
		conf.setProperty("03.DB_PORT", "3306", "DB");
		conf.setProperty("04.DB_NAME", dbName, "DB");
		conf.setProperty("05.DB_USER_ID", DB_USER, "DB");
		conf.setProperty("06.DB_USER_PW", DB_PW, "DB");
		// extra is read in pairs, and an odd trailing element is ignored. Each name splits at its
		// first slash into category and key, so "USER/03.END_USER_ID" gives category USER. A name
		// without a slash makes ck[1] throw.
		for (int i = 0; i + 1 < extra.length; i += 2) {
			String[] ck = extra[i].split("/", 2);
			conf.setProperty(ck[1], extra[i + 1], ck[0]);
		}
		// A false result stops the setup with an exception, so no test runs on an unsaved config.
		if (!InstUtil.saveAndReload(conf))
			throw new IllegalStateException("config not saved");
		return conf;
	}
}
