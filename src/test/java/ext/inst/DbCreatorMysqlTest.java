package ext.inst;

/** The same table creation for db type mysql (MessageSchemaQueries), through MySQL Connector/J against the same server. */
public class DbCreatorMysqlTest extends DbCreatorTest {

	@Override
	protected String dbType() {
		// This runs every DbCreatorTest test again with the mysql schema queries.
		return "mysql";
	}
}
