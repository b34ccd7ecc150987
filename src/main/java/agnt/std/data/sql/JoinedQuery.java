/*
 * Abstract StdQuery subclass; its one constructor passes dbType to StdQuery unchanged.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class JoinedQuery extends StdQuery {
	public JoinedQuery(String dbType) {
		super(dbType);
	}
}
