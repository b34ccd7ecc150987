/*
 * Checks that DbCreator builds the sixteen SDK_ tables in the schema agent_ plus the database
 * type. It also checks that running it a second time still returns true. It then lists the SDK
 * tables that JDBC metadata reports. Subclasses switch the database type by overriding dbType,
 * which sets both the saved configuration and the schema that is inspected.
 */
package ext.inst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import agnt.TestConfig;
import agnt.ds.DsUtil;
import ext.ExtUtil;

/** The installer's table creation on MariaDB (db type maria, MsgTableInstQuery). */
public class DbCreatorTest {

	/**
	 * Kept in alphabetical order because JDBC getTables returns rows ordered by table name, and
	 * the assertion compares the joined strings exactly.
	 */
	static final List<String> TABLES = Arrays.asList("SDK_FMS_RECEIVE", "SDK_FMS_REPORT", "SDK_FMS_REPORT_DETAIL",
			"SDK_FMS_SEND", "SDK_MMS_REPORT", "SDK_MMS_REPORT_DETAIL", "SDK_MMS_SEND", "SDK_RECV_STAT",
			"SDK_SEND_STAT", "SDK_SMS_RECEIVE", "SDK_SMS_REPORT", "SDK_SMS_REPORT_DETAIL", "SDK_SMS_SEND",
			"SDK_VMS_REPORT", "SDK_VMS_REPORT_DETAIL", "SDK_VMS_SEND");

	protected String dbType() {
		return "maria";
	}

	@Test
	public void createsEverySendReportAndReceiveTable() throws Exception {
		TestConfig.save(dbType(), "agent_" + dbType());
		assertTrue(new DbCreator(1).create());
		assertTrue("a second run skips what exists", new DbCreator(1).create());

		StringBuilder tables = new StringBuilder();
		// The catalog passed here must be the same agent_ name saved above, or the listing would
		// inspect a different schema.
		try (Connection conn = DsUtil.getSimpleConnection(ExtUtil.getConfig());
				ResultSet rs = conn.getMetaData().getTables("agent_" + dbType(), null, "SDK%", null)) {
			while (rs.next())
				tables.append(tables.length() > 0 ? ", " : "").append(rs.getString("TABLE_NAME").toUpperCase());
		}
		// Names are uppercased before joining, so server case does not matter, but any extra or
		// missing SDK table fails the test.
		assertEquals(String.join(", ", TABLES), tables.toString());
	}
}
