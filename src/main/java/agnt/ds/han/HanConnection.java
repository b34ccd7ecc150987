/*
 * Wraps a JDBC Connection and hands the database's HanCharset to each HanPreparedStatement it
 * prepares; every other method forwards directly to the wrapped connection.
 */
package agnt.ds.han;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

//Provides Hangul translation
public class HanConnection 
{
	public Connection dbConn = null;
	private HanCharset dbCharset = null;
	
	public HanConnection (Connection dbConn, HanCharset dbCharset)
	{
		this.dbConn = dbConn;
		this.dbCharset = dbCharset;
	}
	
	public Statement createStatement() throws SQLException 
	{
		return dbConn.createStatement();
	}
	
	/**
	 * Statements from createStatement get no charset; only statements prepared here carry
	 * dbCharset and the SQL text.
	 */
	public HanPreparedStatement prepareHanStatement(String sql) throws SQLException 
	{
		PreparedStatement hpstmt = dbConn.prepareStatement(sql);
		
		return new HanPreparedStatement(hpstmt, dbCharset, sql);
	}

	/**
	 * For a connection borrowed from HanDataSource's Hikari pool, this returns it to the pool.
	 */
	public void close() throws SQLException 
	{
		dbConn.close();
	}
	
	public void commit () throws SQLException
	{
		dbConn.commit();
	}
	
	public void rollback () throws SQLException
	{
		dbConn.rollback();
	}
	
	public boolean getAutoCommit() throws SQLException
	{
		return dbConn.getAutoCommit();
	}
	
	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		dbConn.setAutoCommit(autoCommit);
	}	
}
