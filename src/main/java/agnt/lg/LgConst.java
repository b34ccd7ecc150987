package agnt.lg;

public interface LgConst {

	/** 로깅 이름 : 시스템 */
	public static final String LOG_NAME_INFO = "SYS";
	/** 로깅 이름 : 메시지 */
	public static final String LOG_NAME_MSG = "MSG";
	/** 로깅 이름 : 모니터링 */
	public static final String LOG_NAME_MON = "MON";
	/** 로깅 이름 : 설치 */
	public static final String LOG_NAME_INST = "INST";

	/** 로깅 이름 : 디버그 */
	public static final String LOG_NAME_DBG = "DBG";
	/** 로깅 이름 : 메시지 디버그 */
	public static final String LOG_NAME_MSGDBG = "MSGDBG";

	/** 로깅 이름 : TPS/CPS - 보안관련 */
	public static final String LOG_NAME_SEC = "SEC";

	/** 로깅 이름 : TIM - Time Check */
	public static final String LOG_NAME_TIM = "TIM";

	/** 로깅 이름 : 사이즈정보 - DB 등 Size정보 */
	public static final String LOG_NAME_SIZ = "SIZ";

	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_INFO_WITH_DOT = "agent_info.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_MSG_WITH_DOT = "agent_msg.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_MON_WITH_DOT = "agent_mon.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_INST_WITH_DOT = "agent_inst.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_DBG_WITH_DOT = "agent_dbg.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_MSGDBG_WITH_DOT = "agent_msgdbg.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_SEC_WITH_DOT = "agent_sec.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_TIM_WITH_DOT = "agent_tim.";
	/** Log 파일 이름 prefix */
	public static final String LOG_FILE_PREFIX_SIZ_WITH_DOT = "agent_siz.";

	/** Log 확장자 */
	public static final String LOG_FILE_EXT_WITH_DOT = ".log";

	/** Log성 파일 내용... */
	public static final String TOUCH_MSG = " ";

	public static final String LOG_DIR_BACKUP = "./file/backup/";

	/** debug성 로그들이 모이는 곳 */
	public static final String DBG_LOG_DIR = "dbg/";
	/** 로그 백업 파일 prefix - 전체 통합 Log */
	public static final String LOG_BACKUP_PREFIX = "agent_logs.";

	public static final int LOG_BACKUP_HOUR = 0;
	public static final int LOG_BACKUP_MIN = 1;

}
