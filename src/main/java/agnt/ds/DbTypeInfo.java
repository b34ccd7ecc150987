/*
 * Builds the numbered list of database types offered for selection, and maps a menu number back to
 * a type code or a type code to a default port. The single shared instance fills the list once in
 * its private constructor. Oracle, MSSQL, MySQL and MySQL8 always come first, followed by Maria,
 * Tibero, Informix, Sybase and Cache only when their AgntOption switch is on, so the menu numbers
 * depend on those options. getSelectMsg and getDbType index the same list, so a number shown in
 * the message is the number accepted back.
 */
package agnt.ds;

import agnt.cmn.LineBuffer;
import agnt.main.AgntOption;

import java.util.ArrayList;
import java.util.List;

public class DbTypeInfo {
	
	
	//{{** singleton
	private static DbTypeInfo singleton = new DbTypeInfo();
	public static DbTypeInfo getInstance() { return singleton; }
	//}}** singleton
	
	
	
	private DbTypeInfo() {
		init();
	}
	
	
	private List<DbType> dbTypeList = new ArrayList<>();
	private void init() {
		dbTypeList.add(new DbType(DsConst.DB_TYPE_ORACLE, "Oracle"));
		dbTypeList.add(new DbType(DsConst.DB_TYPE_MSSQL, "MSSQL"));
		
		dbTypeList.add(new DbType(DsConst.DB_TYPE_MYSQL, "MySQL"));
		
		dbTypeList.add(new DbType(DsConst.DB_TYPE_MYSQL8, "MySQL8"));
		
		if(AgntOption.isOpenMaria()) {
			dbTypeList.add(new DbType(DsConst.DB_TYPE_MARIA, "MariaDB"));
		}
		
		if(AgntOption.isOpenTibero()) {
			dbTypeList.add(new DbType(DsConst.DB_TYPE_TIBERO, "Tibero"));
		}
		
		if(AgntOption.isOpenInformix()) {
			dbTypeList.add(new DbType(DsConst.DB_TYPE_INFORMIX, "Informix"));
		}
		
		if(AgntOption.isOpenSybase()) {
			dbTypeList.add(new DbType(DsConst.DB_TYPE_SYBASE, "Sybase"));
		}
		
		if(AgntOption.isOpenCache()) {
			dbTypeList.add(new DbType(DsConst.DB_TYPE_CACHE, "CACHE"));
		}
		
	}
	
	
	/**
	 * Joins entries as "n : title" separated by ", ", e.g. with no options on: "1 : Oracle, 2 :
	 * MSSQL, 3 : MySQL, 4 : MySQL8".
	 */
	public String getSelectMsg() {
		LineBuffer buf = new LineBuffer();
		for(int i=0 ; i<dbTypeList.size() ; i++) {
			DbType dt = dbTypeList.get(i);
			if(i>0) {
				buf.append(", ");
			}
			buf.append(i + 1).append(" : ").append(dt.title);
		}
		return buf.toString();
	}
	
	
	
	/**
	 * Menu numbers are 1-based, so 1 reads index 0 and gives "oracle"; 0, a negative or a
	 * too-large number is caught and yields null instead of an exception.
	 */
	public String getDbType(int selNum) {
		String ret = null;
		try {
			ret = dbTypeList.get(selNum -1).dbType;
		} catch(Exception ignored) {}
		return ret;
	}
	
	/**
	 * Text such as "x" fails parsing and returns null, as does any number the int overload
	 * rejects.
	 */
	public String getDbType(String selNumStr) {
		String ret = null;
		try {
			ret = getDbType(Integer.parseInt(selNumStr));
		} catch(Exception ignored) {}
		return ret;
	}
	
	
	
	
	
	public static class DbType {
		public String dbType = null;
		public String title = null;
		public DbType(String dbType, String title) {
			this.dbType = dbType;
			this.title = title;
		}
	}
	
	
	public List<DbType> getDbTypeList() {
		return dbTypeList;
	}
	
	
	/**
	 * Returns null when none of the DsUtil checks matches the given code.
	 */
	public String getDefaultDbPort(String dbType) {
		String defaultPort = null;
		if(DsUtil.isOracle(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_ORACLE;
		} else if(DsUtil.isMssql(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_MSSQL;
		} else if(DsUtil.isMysql(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_MYSQL;
		} else if(DsUtil.isInformix(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_INFORMIX;
		} else if(DsUtil.isSybase(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_SYBASE;
		} else if(DsUtil.isCache(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_CACHE;
		} else if(DsUtil.isTibero(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_TIBERO;
		} else if(DsUtil.isMaria(dbType)) {
			defaultPort = DsConst.DEFAULT_DB_PORT_MARIA;
		}
		return defaultPort;
	}
	
	
}
