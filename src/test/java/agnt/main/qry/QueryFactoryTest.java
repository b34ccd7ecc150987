/*
 * Runs each statement a MessageQueryBuilder produces against real tables. The setup saves a
 * MariaDB config and creates the tables with DbCreator. For types 1, 3 and 4 the test inserts one
 * send row, fetches it, marks it fetched, copies it to the report table and deletes it. Each step
 * is checked by rows returned or rows changed.
 */
package agnt.main.qry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import agnt.TestConfig;
import agnt.data.sql.MessageQueryBuilder;
import agnt.ds.DsUtil;
import ext.ExtUtil;
import ext.inst.DbCreator;

/** The SMS, fax and MMS query builders' statements run on the tables that the installer creates (MariaDB). */
public class QueryFactoryTest {

	@BeforeClass
	public static void createTables() throws Exception {
		TestConfig.save("maria", "agent_qry");
		// DbCreator(1) must report success, or the tests would run against missing tables.
		assertTrue(new DbCreator(1).create());
	}

	@Test
	public void aSendRowIsFetchedMarkedCopiedToTheReportAndDeleted() throws Exception {
		String now = "20261210120000";
		// The fax row has a landline receiver and ATTACH_FILE, while the others carry SMS_MSG or
		// MMS_MSG. The order matches types.
		String[] inserts = {
				"INSERT INTO SDK_SMS_SEND (USER_ID, SEND_DATE, NOW_DATE, CALLBACK, DEST_COUNT, DEST_INFO, SMS_MSG) VALUES ('u', '" + now + "', '" + now + "', '0212345678', 1, 'a^01012345678', 'hello')",
				"INSERT INTO SDK_FMS_SEND (USER_ID, SEND_DATE, NOW_DATE, CALLBACK, DEST_COUNT, DEST_INFO, ATTACH_FILE) VALUES ('u', '" + now + "', '" + now + "', '0212345678', 1, 'a^0212340000', 'fax.tif')",
				"INSERT INTO SDK_MMS_SEND (USER_ID, SEND_DATE, NOW_DATE, CALLBACK, DEST_COUNT, DEST_INFO, MMS_MSG) VALUES ('u', '" + now + "', '" + now + "', '0212345678', 1, 'a^01012345678', 'hello')" };
		// 1, 3 and 4 are SMS, fax and MMS, and index i pairs each type with its insert.
		int[] types = { 1, 3, 4 };
		// One connection serves the inserts and the builder statements for all three types.
		try (Connection conn = DsUtil.getSimpleConnection(ExtUtil.getConfig()); Statement st = conn.createStatement()) {
			for (int i = 0; i < types.length; i++) {
				MessageQueryBuilder q = QueryFactory.createQueries(types[i]);
				st.executeUpdate(inserts[i]);

				String msgId;
				// The inserted row must come back exactly once. MSG_ID is not inserted, so it is
				// read from the fetch.
				try (ResultSet rs = st.executeQuery(q.getFetchDataQuery(10))) {
					assertTrue(rs.next());
					msgId = rs.getString("MSG_ID");
					assertEquals("a^" + (types[i] == 3 ? "0212340000" : "01012345678"), rs.getString("DEST_INFO"));
					assertFalse(rs.next());
				}
				// After the row is marked fetched, the next fetch returns nothing.
				run(conn, q.getUpdateSendAfterFetchQuery(), msgId);
				try (ResultSet rs = st.executeQuery(q.getFetchDataQuery(10))) {
					assertFalse("a fetched row is not fetched again", rs.next());
				}
				// The report insert takes four parameters, here 0, 0, 1 and the message id, and
				// its builder argument is null.
				run(conn, q.getInsertToReportQuery(null), 0, 0, 1, msgId);
				run(conn, q.getDeleteSendQuery(), msgId);

				// The report table name depends on the type and on a suffix computed from null.
				String report = DbObjUtil.getReportTable(types[i], DbObjUtil.getPeriodicSuffix(null));
				// msgId is put into the SQL unquoted; it came from the database.
				try (ResultSet rs = st.executeQuery("SELECT DEST_COUNT, USER_ID FROM " + report + " WHERE MSG_ID = " + msgId)) {
					assertTrue(rs.next());
					assertEquals(1, rs.getInt(1));
					assertEquals("u", rs.getString(2));
				}
			}
		}
	}

	/**
	 * Parameters are bound with setObject at 1-based positions. Each statement must change exactly
	 * one row, so a statement matching no rows or several fails the test.
	 */
	private static void run(Connection conn, String sql, Object... params) throws Exception {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			assertEquals(1, ps.executeUpdate());
		}
	}
}
