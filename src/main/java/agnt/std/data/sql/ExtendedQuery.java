/*
 * Abstract StdQuery subclass whose constructor only forwards the database type upward.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class ExtendedQuery extends StdQuery {
	public ExtendedQuery(String dbType) {
		super(dbType);
	}
}
