/*
 * Abstract base for SQL queries that passes the database type straight to StdQuery.
 */
package agnt.std.data.sql;

import agnt.std.main.qry.StdQuery;

public abstract class SqlQuery extends StdQuery {

	public SqlQuery(String dbType){
		super(dbType);
	}
	
}
