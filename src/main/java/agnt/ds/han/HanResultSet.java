/*
 * Wraps a JDBC ResultSet so that string columns pass through DsUtil.toStringForGet with the
 * HanCharset, while int getters, metadata, cursor movement and close forward unchanged.
 */
package agnt.ds.han;

import agnt.ds.DsUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

//HanResultSet: provides Hangul translation
public class HanResultSet 
{
	private ResultSet dbRs = null;
	private HanCharset dbCharset = null;
	
	public HanResultSet (ResultSet dbRs, HanCharset dbCharset)
	{
		this.dbRs = dbRs;
		this.dbCharset = dbCharset;
	}
	
	public String getString(int columnIndex) throws SQLException 
	{
		// Both getString overloads read the raw value first and then pass it with dbCharset to
		// DsUtil; a SQL NULL reaches DsUtil as null.
		String s = dbRs.getString(columnIndex);
		return DsUtil.toStringForGet(s, dbCharset);
	}
	
	public String getString(String columnName) throws SQLException
	{
		String s = dbRs.getString(columnName);
		return DsUtil.toStringForGet(s, dbCharset);
	}
	
	public int getInt(int columnIndex) throws SQLException
	{
		return dbRs.getInt(columnIndex);
	}
	
	public int getInt(String columnName) throws SQLException
	{
		return dbRs.getInt(columnName);
	}
	
	public ResultSetMetaData getMetaData() throws SQLException
	{
		return dbRs.getMetaData();
	}
	
	/**
	 * As with any ResultSet, next must be called before the first getter.
	 */
	public boolean next () throws SQLException 
	{
		return dbRs.next();
	}
	
	public void close() throws SQLException
	{
		dbRs.close();
	}
}
