/*
 * Shared string constants for the standard-module code: query keys, suffixes, a placeholder token
 * for the log table name, default names, log table type codes and where the index script lives.
 * Each token that is passed to String.replaceAll has a REGEX_ twin with its metacharacters
 * escaped, because the plain form would be read as a pattern.
 */
package agnt.std.main;

public interface StdConst {

	static final String PREFIX_SNIPPET						= "$SNP";
	/**
	 * The backslash escapes $, which a regex would otherwise read as an end anchor;
	 * getRealTableName appends "1" to this, so only the token "$SNP1" gets replaced.
	 */
	static final String REGEX_PREFIX_SNIPPET				= "\\$SNP";

	static final String KEY_Fetch							= "Fetch";
	static final String KEY_UpdateAfterFetch				= "UpdateAfterFetch";
	static final String KEY_UpdateWhenFetchError			= "UpdateWhenFetchError";
	static final String KEY_UpdateWhenError					= "UpdateWhenError";
	static final String KEY_UpdateAfterSend					= "UpdateAfterSend";
	static final String KEY_RecvSendMessageResSucc			= "RecvSendMessageResSucc";
	static final String KEY_RecvReport						= "RecvReport";
	static final String KEY_UpdateWithSubmit				= "UpdateWithSubmit";
	static final String KEY_CreateLog						= "CreateLog";
	static final String KEY_CopyToLog						= "CopyToLog";
	static final String KEY_RemoveSend						= "RemoveSend";
	static final String KEY_SelectLogForStat				= "SelectLogForStat";
	static final String KEY_UpdateLogForStat				= "UpdateLogForStat";
	static final String KEY_InsertStat						= "InsertStat";
	static final String KEY_UpdateStat						= "UpdateStat";
	
	static final String KEY_SelectSendForAdjust				= "SelectSendForAdjust";
	static final String KEY_SelectLogForAdjust				= "SelectLogForAdjust";
	
	static final String SUF_S								= "_S";
	static final String SUF_R								= "_R";
	static final String SUF_RD								= "_RD";

	static final String TRANS_LOGTABLE						= "{LOGTABLE}";
	/**
	 * Braces are escaped because { opens a quantifier in a regex; loadLogTableIndexFile uses this
	 * to put the log table name into each script line.
	 */
	static final String REGEX_TRANS_LOGTABLE				= "\\{LOGTABLE\\}";
	
	static final String NULL_TRAN_ID						= "nullval";
	static final String DEFAULT_DEST_NAME					= "EmptyName";
	
	static final String STD_LOG_TABLE_TYPE_MONTHLY			= "M";
	static final String STD_LOG_TABLE_TYPE_FIXED			= "F";
	static final String STD_LOG_TABLE_TYPE_NONE				= "N";
	/**
	 * Log tables are fixed unless configured otherwise.
	 */
	static final String DEFAULT_STD_LOG_TABLE_TYPE			= STD_LOG_TABLE_TYPE_FIXED;
	static final String DEFAULT_STD_LOG_TABLE_TYPE_NUM		= "1";
	
	/**
	 * These use the same letter codes as the STD_LOG_TABLE_TYPE_ values above.
	 */
	static final String STD_LOG_TABLE_MONTHLY				= "M";
	static final String STD_LOG_TABLE_FIXED					= "F";
	static final String STD_LOG_TABLE_NONE					= "N";

	/**
	 * The path is relative, so it resolves against the process working directory;
	 * loadLogTableIndexFile always reads the script from here.
	 */
	static final String LOG_TABLE_INDEX_FILE_DIR			= "./file/script/";
	static final String LOG_TABLE_INDEX_FILE				= "log_table_index.sql";

}
