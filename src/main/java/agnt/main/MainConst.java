/*
 * Shared constants for the agent: retry delays, user index slots, server numbers, control command
 * names, service names and paths under the working directory. It also holds log table type codes,
 * send limits, trace flags, connection-reset settings and the AgentState lifecycle enum. Several
 * values are computed once from AgntOption when the interface is initialized, and USER_COUNT
 * follows the length of the array built by createUserIndexes.
 */
package agnt.main;

public interface MainConst {
	
	public static final int RETRY_DELAY_NONE = -1;
	public static final int DB_RETRY_DELAY_SEC = 31;
	public static final int SS_RETRY_DELAY_SEC = 32;
	public static final int LGN_RETRY_DELAY_SEC = 33;
	public static final int DEFAULT_RETRY_DELAY_DELTA_SEC = 10;
	public static final int HLTH_JOB_PERIOD_MIN = 5;
	
	/**
	 * -1 can never be an array position, while MAIN and SUB double as slots in USER_INDEXES.
	 */
	public static final int USER_INDEX_NONE = -1;
	public static final int USER_INDEX_MAIN = 0;
	public static final int USER_INDEX_SUB = 1;
	/**
	 * USER_COUNT reads USER_INDEXES during initialization, so it must stay declared after it;
	 * createUserIndexes yields {0, 1}, giving a count of 2.
	 */
	public static final int[] USER_INDEXES = createUserIndexes();
	public static final int USER_COUNT = USER_INDEXES.length;
	
	/**
	 * Each slot holds its own index, so adding a user index means growing this array too.
	 */
	static int[] createUserIndexes() {
		int[] indexes = new int[2];
		indexes[USER_INDEX_MAIN] = USER_INDEX_MAIN;
		indexes[USER_INDEX_SUB] = USER_INDEX_SUB;
		return indexes;
	}	
	
	public static final int MAS_NUM_1 = 1;
	public static final int MAS_NUM_2 = 2;
		
	public static final String COMMAND_STARTUP = "startup";
	public static final String COMMAND_SHUTDOWN = "shutdown";
	public static final String COMMAND_STATUS = "status";
	public static final String COMMAND_ECHO = "echo";
		
	public static final String USER_VERSION = "Agent";
	
	/**
	 * Both names take the AgntOption.AGNT_PRE_U prefix, so they change with it.
	 */
	public static final String WINDOW_SERVICE_NAME = AgntOption.AGNT_PRE_U + "AgentSvc";
	public static final String WINDOW_SERVICE_EXE = AgntOption.AGNT_PRE_U + "AgentSvc.exe";
	
	/**
	 * AuthUtil.decrypto1 decodes decrypted text with this charset.
	 */
	public static final String SECONDARY_ENCODING = "MS949";
	
public static final String STD_TYPE_NEW = "new";
public static final String STD_TYPE_MAPO = "mapo";
public static final String STD_TYPE_IMO = "imo";
public static final String STD_TYPE_EMMA = "emma";
public static final String STD_TYPE_JROBOT = "jrobot";
public static final String STD_TYPE_DW = "dw";
public static final String STD_TYPE_DW_KSD = "dwksd";
public static final String STD_TYPE_SS = "ss";

/**
 * Evaluated once at initialization: false for a test version, true otherwise.
 */
public static final boolean PRINT_ING = !AgntOption.isTestVersion();

//SETENV
public static final String AGENT_HOME = ".";

/**
 * AGENT_HOME is '.', so this path and the lib paths resolve against the process working directory;
 * AuthUtil.getAuth looks up auth files here.
 */
public static final String DEFAULT_AUTH_FILE_DIR = AGENT_HOME + "/file/auth/";

//lib
public static final String AGENT_LIB_DIR = AGENT_HOME + "/lib/";
public static final String AGENT_LIB_JAVA6_DIR = AGENT_HOME + "/lib/j6/";
public static final String AGENT_LIB_JAVA7_DIR = AGENT_HOME + "/lib/j7/";
public static final String AGENT_LIB_JAVA8_DIR = AGENT_HOME + "/lib/j8/";

//jdbc lib
public static final String JDBC_LIB_DIR = AGENT_HOME + "/lib/jdbc/";

//결과파일 byte[] 버퍼사이즈
public static final int MAX_FILE_BYTES_BUF_LEN = 1048576; //1MB

/**
 * These are single-letter codes, and DEFAULT_LOG_TABLE_TYPE below picks F.
 */
public static final String LOG_TABLE_TYPE_FIXED = "F";
public static final String LOG_TABLE_TYPE_MONTHLY = "M";
	public static final String LOG_TABLE_TYPE_WEEKLY = "W";
	public static final String LOG_TABLE_TYPE_DAILY = "D";
	public static final String LOG_TABLE_TYPE_NONE = "N";

public static final String DEFAULT_LOG_TABLE_TYPE = LOG_TABLE_TYPE_FIXED;

public static final int DEFAULT_MAX_SEND_LIMIT_SMS = 100;
public static final int DEFAULT_MAX_SEND_LIMIT_OTHERS = 10;

/**
 * 200 lies above both per-type defaults of 100 and 10, and the minimum is 1.
 */
public static final int LIMIT_MAX_SEND_LIMIT = 200;
public static final int DEFAULT_MIN_SEND_LIMIT = 1;

public static final String PRODUCT_STATUS_USE = "Y";
public static final String PRODUCT_STATUS_NOT_USE = "N";

public static final String SEND_LIMIT_MAX = "0";

public static final String CMSGID_DELIM_UNIT = "-";
/**
 * A hyphen has no special meaning in a regular expression outside a character class, so the plain
 * delimiter also serves as the regex.
 */
public static final String CMSGID_REGEX_DELIM_UNIT = CMSGID_DELIM_UNIT;

public static final int FETCH_LOG_THRESHOLD_MSEC = 500;
public static final int FETCH_SELECT_LOG_THRESHOLD_MSEC = 50;

/**
 * These flags are read from AgntOption once at initialization, so later option changes do not
 * affect them.
 */
public static final boolean SHOW_RTN_TRC = AgntOption.showRoutineTrace();
public static final boolean SHOW_MSG_TRC = AgntOption.showMsgTrace();
public static final boolean SHOW_SOCK_TRC = AgntOption.showSockTrace();

//Connection Reset 판별 메시지 및 재접속 설정
public static final String RESET_MSG_EN = "reset by peer";
public static final String RESET_MSG_KO1 = "상대편에 의해 끊어짐";
public static final String RESET_MSG_KO2 = "원격 호스트에 의해";
public static final int RESET_RECONNECT_DELAY_SEC = 3;
public static final int RESET_RECONNECT_CNT_LIMIT = 7;

/**
 * NONE follows STARTED after a trailing comma, which Java accepts in an enum constant list.
 */
public enum AgentState {
	STOPPED
	,STARTING
	,STOPPING
	,DB_TESTING
	,DB_TESTED
	,SERVER_CONNECTING
	,SERVER_CONNECTED
	,STARTED
	,
	NONE;
}

}
