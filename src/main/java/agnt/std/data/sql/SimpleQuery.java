/*
 * Abstract StdQuery subclass whose constructor simply forwards the database type.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class SimpleQuery extends StdQuery {
	public SimpleQuery(String dbType) {
		super(dbType);
	}
}
