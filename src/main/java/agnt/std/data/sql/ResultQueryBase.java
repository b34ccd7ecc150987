/*
 * Abstract StdQuery subclass that only passes dbType on to StdQuery.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class ResultQueryBase extends StdQuery {
	public ResultQueryBase(String dbType) {
		super(dbType);
	}
}
