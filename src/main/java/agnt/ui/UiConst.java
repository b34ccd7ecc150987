package agnt.ui;

public interface UiConst {
    
    /** UI 파일 디렉토리 */
    String UI_FILE_DIR = ".";
    /** agent 정보 파일 */
    String UI_FILE_AGENT = "agent.dat";
    
    /** 정의되지 않음 */
    int AGENT_STATUS_NONE = -1;
    
    // 에이전트 상태
    /** 중지됨 */
    int AGENT_STATUS_STOPPED = 0;
    /** 실행 시작 */
    int AGENT_STATUS_STARTED = 1;
    /** DB Test 시작 */
    int AGENT_STATUS_DB_TESTING = 2;
    /** 연결됨 */
    int AGENT_STATUS_CONNECTED = 3;
    /** 로그인됨 */
    int AGENT_STATUS_LOGGED_IN = 4;
    /** 로그아웃됨 */
    int AGENT_STATUS_LOGGED_OUT = 5;
    /** 접속해제됨 */
    int AGENT_STATUS_DISCONNECTED = 6;
    
    /** 정의되지 않음 */
    int DB_STATUS_NONE = -1;
    /** 연결되지 않음 */
    int DB_STATUS_DISCONNECTED = 0;
    /** 연결됨 */
    int DB_STATUS_CONNECTED = 1;

    // message type
    String TYPE_SMS = "SMS";
    String TYPE_VMS = "VMS";
    String TYPE_FMS = "FMS";
    String TYPE_MMS = "MMS";
    
    // xml tags
    String TAG_AGENT_INFO = "AgentInfo";
    String TAG_AGENT_STATUS = "AgentStatus";
    String TAG_DB_STATUS = "DbStatus";
    String TAG_LOGIN_TIME = "LoginTime";
    String TAG_SEND_INFO = "SendInfo";
    String TAG_TYPE = "Type";
    String TAG_SEND_LIMIT_PER_SECOND = "SendLimitPerSecond";
    String TAG_SEND_LIMIT_PER_MONTH = "SendLimitPerMonth";
    String TAG_SENDABLE = "Sendable";
    
    // indents
    String INDENT2 = "    ";
}
