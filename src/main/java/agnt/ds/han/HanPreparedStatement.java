/*
 * Wraps a JDBC PreparedStatement so bound values are converted with a charset, each execution is
 * timed, and failures from timeout setting, binding and execution are rethrown as LogSQLException
 * carrying this wrapper. setObject records every value in a parameter map and picks a typed setter
 * from the target SQL type. executeQuery wraps the driver result in a HanResultSet that uses the
 * same charset. The message and threshold are read only when an execution takes at least the
 * threshold, which produces a time log line.
 */
package agnt.ds.han;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.LogSQLException;
import agnt.lg.LgUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TreeMap;

//HanPreparedStatement: provides Hangul translation
public class HanPreparedStatement 
{
	private PreparedStatement dbPstmt = null;
	private HanCharset dbCharset = null;
	private String queryForLog = null;
	/**
	 * Holds the values keyed by parameter index, so toString lists them in index order; it stays
	 * null until the first value is set, and setting an index again replaces the earlier value.
	 */
	private TreeMap<Integer, Object> paramMap = null; 
	private String msg = null;
	/**
	 * Integer.MAX_VALUE milliseconds is about 24.8 days, so by default no execution is logged.
	 */
	private int tmlogThresholdMsec = Integer.MAX_VALUE;
		//set tmlogThresholdMsec that tmlog output warning messages.
		//default threshold is MAX_VALUE

	public HanPreparedStatement (PreparedStatement dbPstmt, HanCharset dbCharset, String queryForLog)
	{
		this.dbPstmt = dbPstmt;
		this.dbCharset = dbCharset;
		this.queryForLog = queryForLog;
	}
	
	public void setMsg (String msg)
	{	this.msg = msg;	}
	
	public void setTmlogThresholdMsec (int tmlogThresholdMsec)
	{	this.tmlogThresholdMsec = tmlogThresholdMsec;	}
	
	private void addParam (int parameterIndex, Object o)
	{
		if (paramMap == null)
			paramMap = new TreeMap<Integer, Object>();
		
		paramMap.put(parameterIndex, o);
	}
	
	private void clearParamMap ()
	{
		if (paramMap != null && paramMap.size() > 0)
		{
			paramMap.clear();
		}
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		try
		{
    		dbPstmt.setQueryTimeout(seconds);
		}
		catch (SQLException sqle)
		{	throw new LogSQLException(sqle, this); }
	}
	
	public void setObject(int parameterIndex, Object x, 
			int targetSqlType) throws SQLException 
	{
		// Recorded before binding, so a failing value still shows in the LogSQLException, which
		// receives this wrapper.
		addParam(parameterIndex, x);
		
		try
		{
    		//AUTO convert Hangul string
    		if (targetSqlType == Types.VARCHAR || targetSqlType == Types.LONGVARCHAR || targetSqlType == Types.CHAR)
    		{
    			//TODO: check if it is really Hangul.
    			dbPstmt.setString(parameterIndex, DsUtil.toStringForSet(x, dbCharset));
    		}
    		else if (targetSqlType == Types.CLOB)
    		{
    			String s = DsUtil.toStringForSet(x, dbCharset);
    			
    			// A null string cannot back a StringReader, so null goes through setString
    			// instead.
    			if (s != null)
    			{
    				//the driver may read the reader at execute time; StringReader holds no resources
    				dbPstmt.setCharacterStream(parameterIndex, new StringReader(s), s.length());
    			}
    			else
    				dbPstmt.setString(parameterIndex, s);
    		}
    		//AUTO convert numbers
    		else if (targetSqlType == Types.DOUBLE || targetSqlType == Types.FLOAT)
    		{
    			// Number values keep double precision, while other values are converted by DsUtil
    			// and bound as float.
    			if (x instanceof Number)
    				dbPstmt.setDouble(parameterIndex, ((Number) x).doubleValue());
    			else
    				dbPstmt.setFloat(parameterIndex, DsUtil.toFloatForSet(x));
    		}
    		else if (targetSqlType == Types.BIGINT)
    		{
    			dbPstmt.setLong(parameterIndex, DsUtil.toLongForSet(x));
    		}
    		else if (targetSqlType == Types.INTEGER || targetSqlType == Types.DECIMAL || targetSqlType == Types.NUMERIC)
    		{
    			// For DECIMAL and NUMERIC, a Number goes through its string form, so a Double 0.1
    			// binds as exactly 0.1 rather than its binary expansion; INTEGER and non-Number
    			// values use toIntForSet.
    			if (targetSqlType != Types.INTEGER && x instanceof Number)
    				dbPstmt.setBigDecimal(parameterIndex, new BigDecimal(x.toString()));
    			else
    				dbPstmt.setInt(parameterIndex, DsUtil.toIntForSet(x));
    		}
    		else
    		{
    			dbPstmt.setObject(parameterIndex, x, targetSqlType);
    		}
		}
		catch (SQLException sqle)
		{	throw new LogSQLException(sqle, this); }
	}
	
	public HanResultSet executeQuery () throws SQLException
	{
		long start = System.currentTimeMillis();

		HanResultSet ret = null;
		
		try
		{
    		ResultSet hrs = dbPstmt.executeQuery();
    		// Values read back are converted with the same charset used for binding.
    		ret = new HanResultSet(hrs, dbCharset);
		}
		catch (SQLException sqle)
		{	throw new LogSQLException(sqle, this); }
		finally
		{
			// Measured in finally, so a slow failing execution is also logged.
			long time = System.currentTimeMillis() - start;
			// The test uses >=, so a threshold of 0 logs every execution; an unset msg prints as
			// "null".
			if (time >= tmlogThresholdMsec)
			{
				LgUtil.logTime(LgUtil.tmlogger(), "[EQ] " + msg + "", time);
			}				
		}
		
		return ret;
	}
	
	public int executeUpdate() throws SQLException 
	{
		long start = System.currentTimeMillis();
			
		int ret = 0;
		
		try
		{
    		ret = dbPstmt.executeUpdate();
		}
		catch (SQLException sqle)
		{	throw new LogSQLException(sqle, this); }
		finally
		{
			long time = System.currentTimeMillis() - start;
			if (time >= tmlogThresholdMsec)
			{
				LgUtil.logTime(LgUtil.tmlogger(), "[EU] " + msg , time);
			}				
		}
		
		return ret;
	}
	
	public void clearParameters() throws SQLException
	{
		dbPstmt.clearParameters();
		// Only empties the map and keeps the instance, so later values reuse it.
		clearParamMap();
	}
	
	public void close() throws SQLException 
	{
		// Unlike the other driver calls, failures here are not wrapped, and the recorded
		// parameters are kept.
		dbPstmt.close();
	}

	public String toString ()
	{
		final String LINE_END = System.getProperty("line.separator");
		final String INDENT = "  ";
        
		StringBuilder retValue = new StringBuilder();
	    
		retValue.append("HanPreparedStatement (")
			.append(INDENT).append("dbCharset=[").append(dbCharset).append("]").append(LINE_END)
			.append(INDENT).append("queryForLog=[").append(queryForLog).append("]").append(LINE_END)
			.append(INDENT).append("paramMap=[").append(paramMap).append("]").append(LINE_END)
			.append(INDENT).append("msg=[").append(msg).append("]").append(LINE_END)
			.append(INDENT).append("threshold=[").append(tmlogThresholdMsec).append("]").append(LINE_END)
			.append(")");
	    	
	    return retValue.toString();
	}
}
