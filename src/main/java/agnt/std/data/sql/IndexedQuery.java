/*
 * Abstract StdQuery subclass that just hands its database type to StdQuery.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class IndexedQuery extends StdQuery {
	public IndexedQuery(String dbType) {
		super(dbType);
	}
}
