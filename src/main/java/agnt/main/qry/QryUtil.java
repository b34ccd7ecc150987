/*
 * Builds SQL expression fragments as strings for several database dialects and picks the dialect
 * through DsUtil checks on a database type string. It also tells whether a SQLException means a
 * table is missing. The timestamp and hour-offset builders start from the current-time fragment of
 * getDateByNowQuery and wrap it in that dialect's formatting or date arithmetic. The missing-table
 * checks compare the exception's SQLState and vendor code with a pair for each type. Each pair is
 * built on first use and kept in one static map shared by all callers. The agent and std variants
 * read the type from the loaded configuration.
 */
package agnt.main.qry;

import agnt.cfg.CfgUtil;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QryUtil
{
	/**
	 * Private so the class is used only through its static methods.
	 */
	private QryUtil()
	{
		
	}
	
	/**
	 *  return now date function query
	 * @param dbType
	 * @return
	 */
	public static String getDateByNowQuery(String dbType)
	{
		// Stays null when dbType matches none of the checks, so an unknown type yields null rather
		// than an exception; the other builders follow the same pattern.
		String ret = null;
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "now()";
		else if (DsUtil.isMssql(dbType) )
			ret = "getdate()";
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = "sysdate";
		else if (DsUtil.isInformix(dbType) )
			ret = "current";
		else if (DsUtil.isSybase(dbType) )
			ret = "getdate()";
		else if (DsUtil.isCache(dbType) )
			ret = "getdate()";
		
		return ret;
	}
	
	/**
	 *  return now YYYYMMDDHH24MISS function query
	 * @param dbType
	 * @return
	 */
	public static String get14ByNowQuery(String dbType)
	{
		String ret = null;
		// The current-time fragment is inserted as text, twice in the MSSQL, Sybase and Cache
		// branches, once for the date half and once for the time half.
		String nowQry = getDateByNowQuery(dbType);

		// Each branch yields 14 digits of text. For MySQL this is date_format(now(),
		// '%Y%m%d%H%i%s'). For MSSQL, convert style 112 gives the yyyymmdd part and style 108
		// gives hh:mi:ss, whose colons are removed before the two halves are joined with +.
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "date_format("+nowQry+", '%Y%m%d%H%i%s')";
		else if (DsUtil.isMssql(dbType) )
			ret = new StringBuilder("(convert(CHAR(8), ").append(nowQry)
							.append(", 112) + replace(convert(CHAR(8), ").append(nowQry)
							.append(", 108), ':', ''))").toString();
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = "to_char("+nowQry+", 'YYYYMMDDHH24MISS')";
		else if (DsUtil.isInformix(dbType) )
			ret = "to_char("+nowQry+", '%Y%m%d%H%M%S')";
		else if (DsUtil.isSybase(dbType) )
			ret = new StringBuilder("(convert(CHAR(8), ").append(nowQry).append(", 112) + str_replace(convert(CHAR(8), ")
							.append(nowQry).append(", 108), ':', NULL))").toString();
		else if (DsUtil.isCache(dbType) )
			ret = "string(convert(CHAR(8), "+ nowQry +", 112), replace(convert(CHAR(8), "+ nowQry +", 108), ':', ''))";
		
		return ret;
	}
	
	/**
	 *  return YYYYMMDDHH24MISS function  query line for a date field
	 * @param dbType
	 * @param field
	 * @return
	 */
	public static String get14ByDateFieldQuery(String dbType, String field)
	{
		String ret = null;

		// Uses the same templates as get14ByNowQuery, but on the column or expression passed as
		// field, which is inserted verbatim. For example, Oracle with field reg_dt gives
		// to_char(reg_dt, 'YYYYMMDDHH24MISS').
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "date_format("+field+", '%Y%m%d%H%i%s')";
		else if (DsUtil.isMssql(dbType) )
			ret = new StringBuilder("convert(CHAR(8), ").append(field)
							.append(", 112) + replace(convert(CHAR(8), ").append(field)
							.append(", 108), ':', '')").toString();
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = "to_char("+field+", 'YYYYMMDDHH24MISS')";
		else if (DsUtil.isInformix(dbType) )
			ret = "to_char("+field+", '%Y%m%d%H%M%S')";
		else if (DsUtil.isSybase(dbType) )
			ret = new StringBuilder("(convert(CHAR(8), ").append(field).append(", 112) + str_replace(convert(CHAR(8), ")
							.append(field).append(", 108), ':', NULL))").toString();
		else if (DsUtil.isCache(dbType) )
			ret = "string(convert(CHAR(8), "+ field +", 112), replace(convert(CHAR(8), "+ field +", 108), ':', ''))";
		
		return ret;
	}
	
	/**
	 *  return now YYYYMMDDHH24MISS function query + Hour Added
	 * @param dbType
	 * @param hour
	 * @return
	 */
	public static String get14ByNowHourAddedQuery(String dbType, int hour)
	{
		String ret = null;
		String nowQry = getDateByNowQuery(dbType);

		// hour is appended with its sign as plain text. In the Oracle branch, date arithmetic
		// counts in days, so hour*(1/24) turns hours into days: hour 6 gives to_char(sysdate +
		// (6*(1/24)), 'YYYYMMDDHH24MISS').
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "date_format(date_add("+nowQry+", INTERVAL "+hour+" HOUR), '%Y%m%d%H%i%s')";
		else if (DsUtil.isMssql(dbType) )
			ret = new StringBuilder("(convert(CHAR(8), dateadd(hh, ").append(hour).append(", ")
					.append(nowQry).append("), 112) + replace(convert(CHAR(8), dateadd(hh, ").append(hour)
					.append(", ").append(nowQry).append("), 108), ':', ''))").toString();
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = "to_char("+nowQry+" + ("+hour+"*(1/24)), 'YYYYMMDDHH24MISS')";
		else if (DsUtil.isInformix(dbType) )
			ret = "to_char("+nowQry+" + ("+hour+") units hour, '%Y%m%d%H%M%S')";
		else if (DsUtil.isSybase(dbType) )
			ret = new StringBuilder("(convert(CHAR(8), dateadd(hh, ").append(hour).append(", ").append(nowQry)
					.append("), 112) + str_replace(convert(CHAR(8), dateadd(hh, ").append(hour)
					.append(", ").append(nowQry).append("), 108), ':', NULL))").toString();
		else if (DsUtil.isCache(dbType) )
			ret = "string(convert(CHAR(8), dateadd(hh, "+hour+", "+ nowQry +"), 112), replace(convert(CHAR(8), dateadd(hh, "+hour+", "+ nowQry +"), 108), ':', ''))"; 
		
		return ret;
	}
	

	/**
	 * 
	 * return now date function query + Hour Added
	 * @param dbType
	 * @param hour
	 * @return
	 */
	public static String getDateByNowHourAddedQuery(String dbType, int hour)
	{
		String ret = null;
		// The result is a date expression, not formatted text. MySQL with hour 2 yields
		// date_add(now(), INTERVAL 2 HOUR), and Oracle with hour 1 yields (sysdate + (1*(1/24))).
		String nowQry = getDateByNowQuery(dbType);
		
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "date_add("+nowQry+", INTERVAL "+hour+" HOUR)";
		else if (DsUtil.isMssql(dbType) )
			ret = new StringBuilder("dateadd(hh, ").append(hour).append(", ").append(nowQry).append(")").toString();
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = "("+nowQry+" + ("+hour+"*(1/24)))";
		else if (DsUtil.isInformix(dbType) )
			ret = "("+nowQry+" + ("+hour+"*(1/24)))";
		else if (DsUtil.isSybase(dbType) )
			ret = new StringBuilder("dateadd(hh, ").append(hour).append(", ").append(nowQry).append(")").toString();
		else if (DsUtil.isCache(dbType) )
			ret = new StringBuilder("dateadd(hh, ").append(hour).append(", ").append(nowQry).append(")").toString();
		
		return ret;
	}
	
	/**
	 *  return date from abs time function query
	 * @param dbType
	 * @param field
	 * @return
	 */
	public static String getDateByAbsFieldQuery(String dbType, String field)
	{
		String ret = null;

		// Only MySQL/MariaDB and Oracle/Tibero wrap field in a parse call, and field must then
		// hold year-month-day hour:minute:second text in the layout shown. Every other type gets
		// field back unchanged.
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) // 'YYYY-MM-DD HH24:MI:SS'
			ret = "str_to_date("+field+", '%Y-%m-%d %H:%i:%s')";
		else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) // 'YYYY-MM-DD HH24:MI:SS'
			ret = "to_date("+field+", 'YYYY-MM-DD HH24:MI:SS')";
		else
			ret = field;
		
		return ret;
	}
	
	/**
	 * field의 가장 좌측에서 len 만큼 substring한다.
	 * @param dbType
	 * @param field
	 * @param len
	 * @return
	 */
	public static String getLeftBytesQuery(String dbType, String field, int len)
	{
		String ret = null;
		
		// Oracle and Tibero use substrb, which counts bytes rather than characters, so len limits
		// the byte length. With field name and len 20 this gives substrb(name, 1, 20).
		// Unrecognized types get field itself with no truncation.
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
			ret = new StringBuilder("substrb(").append(field).append(", 1, ")
											.append(len).append(")").toString();
		else if (DsUtil.isMssql(dbType) )
			ret = new StringBuilder("substring(convert(text, ").append(field)
												.append("), 1, ").append(len)
												.append(")").toString();
		else if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = new StringBuilder("left(").append(field)
												.append(", ").append(len)
												.append(")").toString();
		else if (DsUtil.isInformix(dbType) )
			ret = new StringBuilder("substr(").append(field)
												.append(", 1, ").append(len)
												.append(")").toString();
		else if (DsUtil.isSybase(dbType) )
			ret = new StringBuilder("left(").append(field)
												.append(", ").append(len)
												.append(")").toString();
		else if (DsUtil.isCache(dbType) )
			ret = new StringBuilder("substring(").append(field).append(", 1, ")
												.append(len).append(")").toString();
		else
			ret = field;
		
		return ret;
	}
	
	/**
	 * 값이 null인 경우 value 값을 return
	 * @param dbType
	 * @param field
	 * @param value
	 * @return
	 */
	public static String getNvlQuery(String dbType, String field, String value)
	{
		String ret = null;
		// value is wrapped in single quotes, so it always becomes a string literal and is inserted
		// as-is. Field col with value N on MSSQL gives isnull(col, 'N'). Unmatched types leave
		// null.
		if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType))
			ret = "nvl("+field+", '"+value+"')";
		else if (DsUtil.isMssql(dbType) )
			ret = "isnull("+field+", '"+value+"')";
		else if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
			ret = "ifnull("+field+", '"+value+"')";
		else if (DsUtil.isInformix(dbType) )
			ret = "nvl("+field+", '"+value+"')";
		else if (DsUtil.isSybase(dbType) )
			ret = "coalesce("+field+", '"+value+"')";
		else if (DsUtil.isCache(dbType) )
			ret = "isnull("+field+", '"+value+"')";
		
		return ret;
	}
	
	/**
	 * std 사용 시 std 설치 쿼리 목록을 반환한다. 미사용 시 null.
	 * @return
	 */
	public static List<String> getStdQueriesOnInstall()
	{
		// Null, not an empty list, when std is not in use, so callers must check before iterating.
		List<String> ret = null;
		if (StdUtil.isUseStd())
		{
			// Returns whatever list the factory's handler supplies, without copying or filtering
			// it.
			ret = StdHandlerFactory.getStdHandler().getStdQuery().getQueriesOnInstall();
		}
		return ret;		
	}
	
	/**
	 * not null 인 필드의 null값을 default 값으로 대체
	 * @param val
	 * @param field
	 * @return
	 */
	public static String checkNotNull(String val, FieldInfo field)
	{
		// field must not be null; its not-null flag and default value decide whether val is
		// replaced.
		return StringUtil.checkNotNull(val, field.isNotNull(), field.getDefaultVal());
	}
	
	/**
	 * Missing-table error pairs keyed by database type string. isTableNotExistException fills it
	 * lazily, and nothing here removes entries.
	 */
	private static Map<String, SQLErrorInfo> sqlErrorInfoMap = new HashMap<String, SQLErrorInfo>();
	/**
	 * Builds a new state/code pair for dbType from the table in the comment below. Oracle and
	 * Tibero are checked apart here, unlike in the SQL builders, because their pairs differ.
	 */
	private static SQLErrorInfo getSqlErrorInfoOfTableNotExist(String dbType)
	{
		SQLErrorInfo ret = new SQLErrorInfo();
		/*
		 * >>> mysql, maria
		 * sqlState=[42S02], errorCode=[1146]
		 * 
		 * >>> mssql
		 * sqlState=[S0002], errorCode=[208]
		 * 
		 * >>> oracle
		 * sqlState=[42000], errorCode=[942]
		 * 
		 * >>> informix
		 * sqlState=[42000], errorCode=[-206]
		 * 
		 * >>> sybase
		 * sqlState=[42000], errorCode=[208]
		 * 
		 * >>> cache
		 * sqlState=[S0002], errorCode=[30]
		 * 
		 * >>> tibero
		 * sqlState=[42S02], errorCode=[-8033]
		 */

		if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
		{
			ret.sqlState = "42S02";
			ret.errorCode = 1146;
		}
		else if ( DsUtil.isMssql(dbType) )
		{
			ret.sqlState = "S0002";
			ret.errorCode = 208;
		}
		else if ( DsUtil.isOracle(dbType) )
		{
			ret.sqlState = "42000";
			ret.errorCode = 942;
		}
		else if ( DsUtil.isInformix(dbType) )
		{
			ret.sqlState = "42000";
			ret.errorCode = -206;
		}
		else if ( DsUtil.isSybase(dbType) )
		{
			ret.sqlState = "42000";
			ret.errorCode = 208; 
		}
		else if ( DsUtil.isCache(dbType) )
		{
			ret.sqlState = "S0002";
			ret.errorCode = 30;
		}
		else if ( DsUtil.isTibero(dbType) )
		{
			ret.sqlState = "42S02";
			ret.errorCode = -8033;
		}
		else
		{
			ret.sqlState = "";
			ret.errorCode = 0;
		}
		
		return ret;
	}
	
	/**
	 * for not exist of table
	 * @param sqle
	 * @param dbType
	 * @return
	 */
	public static boolean isTableNotExistException(SQLException sqle, String dbType)
	{
		// The first lookup for a type builds and stores its pair, and later calls reuse the stored
		// object.
		SQLErrorInfo sqlErrorInfo = sqlErrorInfoMap.get(dbType);
		if ( sqlErrorInfo == null)
		{
			sqlErrorInfo = getSqlErrorInfoOfTableNotExist(dbType);
			sqlErrorInfoMap.put(dbType, sqlErrorInfo);
		}
	
		// For example, a MySQL exception with state 42S02 and code 1146 returns true, while the
		// same state with another code returns false.
		return isTableNotExistException(sqle, sqlErrorInfo);
	}
	
	/**
	 * for not exist of table in agent db
	 * @param sqle
	 * @return
	 */
	public static boolean isTableNotExistExceptionAgnt(SQLException sqle)
	{
		// Reads the agent database type from the configuration on every call, then goes through
		// the shared cache.
		return isTableNotExistException(sqle, CfgUtil.getConfig().getDbType());
	}
	
	/**
	 * for not exist of table in std db
	 * @param sqle
	 * @return
	 */
	public static boolean isTableNotExistExceptionStd(SQLException sqle)
	{
		// Same as the agent variant, but keyed by the std database type from the configuration.
		return isTableNotExistException(sqle, CfgUtil.getConfig().getStdDbType());
	}
	
	private static boolean isTableNotExistException(SQLException sqle, SQLErrorInfo sqlErrorInfoOfTableNotExist)
	{
		// Both values must match, because a state alone such as 42000 is shared by Oracle,
		// Informix and Sybase with different codes. If the exception's SQLState is null, equals
		// returns false.
		if ( sqlErrorInfoOfTableNotExist.sqlState.equals(sqle.getSQLState()) 
				&& sqlErrorInfoOfTableNotExist.errorCode == sqle.getErrorCode())
		{
			return true;
		}

		return false;
	}
}
