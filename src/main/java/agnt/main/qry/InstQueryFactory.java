/*
 * Process-wide singleton that picks the DDL provider matching the configured database type and
 * caches it after the first successful request.
 */
package agnt.main.qry;

import agnt.cfg.CfgUtil;
import agnt.ds.DsUtil;
import agnt.data.sql.InformixInstQuery;
import agnt.data.sql.MessageTableInstQuery;
import agnt.data.sql.MsgTableInstQuery;
import agnt.data.sql.MssqlInstQuery;
import agnt.data.sql.TiberoInstQuery;
import agnt.data.sql.MessageSchemaQueries;

public class InstQueryFactory {

	private static InstQueryFactory singleton = new InstQueryFactory();

	public static InstQueryFactory getInstance() {
		return singleton;
	}

	private InstQueryFactory() {
		// do nothing
	}

	private AInstQuery instQuery = null;

	public AInstQuery getInstQuery() {

		// The provider is created lazily from the CfgUtil configuration on first use and then
		// reused, so a later change to the configured database type is not picked up.
		if (instQuery == null) {
			instQuery = createInstQuery(CfgUtil.getConfig().getDbType());
		}

		return instQuery;
	}

	/**
	 * Returns null when the type matches none of the six checks; the cache then stays null, so
	 * getInstQuery repeats the lookup on its next call.
	 */
	private AInstQuery createInstQuery(String dbType) {

		AInstQuery ret = null;

		if (DsUtil.isOracle(dbType)) {
			ret = new MessageTableInstQuery();

		} else if (DsUtil.isMssql(dbType)) {
			ret = new MssqlInstQuery();

		} else if (DsUtil.isMysql(dbType)) {
			ret = new MessageSchemaQueries();

		} else if (DsUtil.isInformix(dbType)) {
			ret = new InformixInstQuery();

		} else if (DsUtil.isTibero(dbType)) {
			ret = new TiberoInstQuery();

		} else if (DsUtil.isMaria(dbType)) {
			ret = new MsgTableInstQuery();
		}

		return ret;
	}
}
