/*
 * Holds shared constants for the data-source code: database type codes matched by DbTypeInfo and
 * DsUtil, default ports kept as strings, encoding names, and the location and placeholders of the
 * report table SQL scripts.
 */
package agnt.ds;

import agnt.cmn.GblCnst;

public interface DsConst {
	
	String DB_TYPE_ORACLE = "oracle";
	String DB_TYPE_MSSQL = "mssql";
	String DB_TYPE_MYSQL = "mysql";
	String DB_TYPE_MYSQL8 = "mysql8";
	String DB_TYPE_INFORMIX = "informix";
	String DB_TYPE_SYBASE = "sybase";
	String DB_TYPE_CACHE = "cache";
	String DB_TYPE_TIBERO = "tibero";
	String DB_TYPE_MARIA = "maria";
	
	String DEFAULT_DB_PORT_MYSQL = "3306";
	String DEFAULT_DB_PORT_MSSQL = "1433";
	String DEFAULT_DB_PORT_ORACLE = "1521";
	String DEFAULT_DB_PORT_INFORMIX = "9088";
	String DEFAULT_DB_PORT_SYBASE = "5000";
	String DEFAULT_DB_PORT_CACHE = "1972";
	String DEFAULT_DB_PORT_TIBERO = "8629";
	String DEFAULT_DB_PORT_MARIA = "3306";
	
	
	/**
	 * These two encodings are taken from GblCnst rather than fixed here.
	 */
	String VM_ENC = GblCnst.FILE_ENCODING;
	String OS_ENC = GblCnst.OS_JNU_ENCODING;
	
	String ENC_NONE = "";
	String ENC_MS949 = "MS949";
	String ENC_EUC_KR = "EUC_KR";
	String ENC_KSC5601 = "KSC5601";
	String ENC_CP1252 = "Cp1252";
	String ENC_ISO8859_1 = "ISO8859_1";
	String ENC_ASCII = "ASCII";
	String ENC_UTF8 = "UTF-8";
	String ENC_CP949 = "Cp949";

	
	String TEST_HANGUL_FOR_INSTALL = "\ud55c\uae00 \ud14c\uc2a4\ud2b8";
	String TEST_HANGUL_FOR_INSTALL_2 = "\ud55c\uae00 \ud14c\uc2a4\ud2b8\uc0fe";
	
	String RPT_TABLE_SCRIPT_FILE_DIR = "./file/script/";
	String RPT_TABLE_SCRIPT_FILE = "rpt_table_index.sql";
	String RPTDTL_TABLE_SCRIPT_FILE = "rptdtl_table_index.sql";
	String RPT_TABLE = "{RPT_TABLE}";
	/**
	 * Brace-escaped forms of the placeholders above, for use as regular expressions such as in
	 * String.replaceAll, where a bare brace would be read as a quantifier.
	 */
	String REGEX_RPT_TABLE = "\\{RPT_TABLE\\}";
	String RPTDTL_TABLE = "{RPTDTL_TABLE}";
	String REGEX_RPTDTL_TABLE = "\\{RPTDTL_TABLE\\}";
	
}
