/*
 * Pairs a Hikari connection pool with one HanCharset and a name; each getHanConnection call
 * borrows a pooled connection and wraps it with that charset.
 */
package agnt.ds.han;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

//see HanConnection
//HanDataSource: provides only connection pool
public class HanDataSource
{
	private HikariDataSource dbDataSource = null;
	private HanCharset dbCharset = null;
	public AtomicInteger connErrCnt = new AtomicInteger(0);

	public String name = null;
	
	public HanDataSource (HikariDataSource dbDataSource, HanCharset dbCharset, String name)
	{
		this.dbDataSource = dbDataSource;
		this.dbCharset = dbCharset;
		this.name = name;
	}
	
	
	/**
	 * must be closed explicitly.
	 */
	public HanConnection getHanConnection () throws SQLException
	{
		// A new connection is borrowed on every call, so each caller owns and must close its own
		// HanConnection.
		Connection conn = dbDataSource.getConnection();
		HanConnection hconn = new HanConnection(conn, dbCharset);
		
		return hconn;
	}
	
	public void shutdown ()
	{
		// After shutdown the pool is closed, and later getHanConnection calls throw SQLException.
		dbDataSource.shutdown();
	}
}
