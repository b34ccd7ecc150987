package ext.msg;

import agnt.main.AgntOption;

/**
 * 메시지 다국어 처리 (한글/영어)
 */
public class MsgRsc {
	/** 한글 메시지 */
	public static final int MSG_IDX_KO = 0;
	/** 영어 메시지 */
	public static final int MSG_IDX_EN = 1;
	
	/** 기본(Default) 메시지 */
	public static final int DEFAULT_MSG_IDX = MSG_IDX_KO;
	
	/** option: -en (영어 옵션) */
	public static final String EN_OPTION = "-en";
	
	/**
	 * 기본 메시지 문자열에 매개변수를 대입해서 메시지 반환.
	 * @param msgs 메시지
	 * @param msgIdx (0: DEFAULT_MSG_IDX, 1: MSG_IDX_EN)
	 * @param args "%s" 등에 대입할 매개변수
	 * @return 포맷된 메시지
	 */
	public static String getMsg(String[] msgs, int msgIdx, Object... args) {
		return String.format(msgs[msgIdx], args);
	}
	
	private static boolean hasEnOption(String[] args) {
		for (String arg: args)
			if (EN_OPTION.equals(arg))
				return true;
		
		return false;
	}
	/**
	 * message index 확인(인자옵션 '-en' 있는지 체크)
	 * @param args 실행 인자
	 * @return MSG_IDX_EN 또는 MSG_IDX_KO
	 */
	public static int getMsgIdxByArgs(String[] args) {
		 return hasEnOption(args) ? MSG_IDX_EN:MSG_IDX_KO;
	}
	
	/** "Java 1.6 이상에서만 실행가능 (현재 Java 버전: %s)" */
	public static final String[] MSG_JAVA_VERSION = {
		"Java 1.6 이상에서만 실행가능 (현재 Java 버전: %s)",
		"Available only run on Java 1.6 or later (current Java version: %s)",
	};
	
	/** "# 연동규격 사용 중 월별 로그테이블 생성 시 실행할 sql script를 입력. (Index 등)" */
	public static final String[] MSG_STD_LOG1 = {
		"# 연동규격 사용 중 월별 로그테이블 생성 시 실행할 sql script를 입력. (Index 등)",
		"# Enter sql script to run when creating a monthly log table during use linkage specification. (Index, etc.)",
	};
	/** "# 실행 시 '{LOGTABLE}' 문자열은 실제 테이블명으로 치환됨." */
	public static final String[] MSG_STD_LOG2 = {
		"# 실행 시 '{LOGTABLE}' 문자열은 실제 테이블명으로 치환됨.",
		"# '{LOGTABLE}' strings are replaced with actual table name when creating log table.",
	};
	/** "관리자 권한으로 재실행해 주십시오." */
	public static final String[] MSG_RUN_AS_ADMIN = {
		"관리자 권한으로 재실행해 주십시오.",
		"Please re-run as Administrator.",
	};
	
	/** "Multi Agent Number는 1 이상의 정수입니다." */
	public static final String[] MSG_MULTI_AGENT_NUM = {
		"Multi Agent Number는 1 이상의 정수입니다.",
		"Multi Agent Number is an integer of 1 or more.",
	};
	/** "최대 %d문자의 Table Suffix 값이 필요합니다." */
	public static final String[] MSG_TABLE_SUFFIX_NUM = {
		"최대 %d문자의 Table Suffix 값이 필요합니다.",
		"The Table Suffix value of up to %d character(s) is necessary.",
	};
	
	/** "환경설정을 초기화합니다.(기존 설정파일은 백업됩니다.)" */
	public static final String[] MSG_CONFIG_INIT = {
		"환경설정을 초기화합니다.(기존 설정파일은 백업됩니다.)",
		"Reset your preferences. (The existing configuration files are backed up.)",
	};
	/** "환경설정이 중지되었습니다." */
	public static final String[] MSG_CONFIG_STOP = {
		"환경설정이 중지되었습니다.",
		"Your preferences have been suspended.",
	};
	
	/** "입력사항" */
	public static final String[] MSG_CONFIG_INPUTS = {
		"입력사항",
		"Inputs",
	};
	/** "위 내용으로 환경설정 파일을 생성합니다." */
	public static final String[] MSG_CONFIG_CREATE = {
		"위 내용으로 환경설정 파일을 생성합니다.",
		"You create a configuration file as above.",
	};
	/** "환경설정 파일 생성이 완료되었습니다." */
	public static final String[] MSG_CONFIG_DONE = {
		"환경설정 파일 생성이 완료되었습니다.",
		"Preferences file creation is complete.",
	};
	/** "서비스 설치 성공." */
	public static final String[] MSG_SERVICE_INSTALL_DONE = {
		"서비스 설치 성공.",
		"Services Installation success.",
	};
	/** "서비스 설치 실패. (%%ERRORLEVEL%%)" */
	public static final String[] MSG_SERVICE_INSTALL_FAIL = {
		"서비스 설치 실패. (%%ERRORLEVEL%%) [관리자 권한, 기존 서비스 확인]",
		"Services Installation failed. (%%ERRORLEVEL%%) [check running as Administrator, existing service]",
	};
	/** "서비스 제거 성공." */
	public static final String[] MSG_SERVICE_REMOVE_DONE = {
		"서비스 제거 성공.",
		"Removal service success.",
	};
	/** "서비스 제거 실패 (%%ERRORLEVEL%%) [관리자 권한, 기존 서비스 확인] (수동삭제: 'sc delete <AGNT_PRE_U>AgentSvc')" */
	public static final String[] MSG_SERVICE_REMOVE_FAIL = {
		"서비스 제거 실패 (%%ERRORLEVEL%%) [관리자 권한, 기존 서비스 확인] (수동삭제: 'sc delete " + AgntOption.AGNT_PRE_U + "AgentSvc')",
		"Removal service failed. (%%ERRORLEVEL%%) [check running as Administrator, existing service] (Manually delete: 'sc delete " + AgntOption.AGNT_PRE_U + "AgentSvc')"
	};
	
	/** "설치" */
	public static final String[] MSG_INSTALL = {
		"설치",
		"Installation",
	};
	
	/** "설치가 중지되었습니다." */
	public static final String[] MSG_INSTALL_ABORT = {
		"설치가 중지되었습니다.",
		"The installation is aborted.",
	};
	/** "잘못된 옵션입니다. */
	public static final String[] MSG_INVALID_OPTION = {
		"잘못된 옵션입니다.",
		"Invalid options.",
	};
	/** "권한 상승이 필요합니다." */
	public static final String[] MSG_ELEVATE = {
		"권한 상승이 필요합니다.",
		"Elevating privileges is required.",
	};
	/** "설치가 중지되었습니다. 관리자 권한으로 재설치해 주십시오." */
	public static final String[] MSG_INSTALL_ABORT_ELEVATE = {
		"설치가 중지되었습니다. 관리자 권한으로 재설치해 주십시오.",
		"The installation is aborted. Please re-install with administrator privileges.",
	};
	
	/** "설치가 완료되었습니다." */
	public static final String[] MSG_INSTALL_DONE = {
		"설치가 완료되었습니다.",
		"The installation is complete.",
	};
	
	/** "환경설정 파일 저장 완료: [%s]" */
	public static final String[] MSG_SAVE_CONFIG_OK = {
		"환경설정 파일 저장 완료: [%s]",
		"Done to save the configuration file: [%s]",
	};
	
	/** "환경설정의 비밀번호 암호화 기능을 사용하시겠습니까?" */
	public static final String[] MSG_USE_ENCRYPT_CONFIG = {
		"환경설정의 비밀번호 암호화 기능을 사용하시겠습니까?",
		"Do you want to use config password encryption?",
	};
	/** 환경설정 암호화 */
	public static final String[] MSG_USE_ENCRYPT_CONFIG_TITLE = {
		"환경설정 암호화",
		"Using Config Encryption",
	};
	
	
	/** "다음의 라이선스 정책에 동의하십니까?" */
	public static final String[] MSG_AGREE_LICENSE = {
		"다음의 라이선스 정책에 동의하십니까?",
		"Do you agree to the following license policy?",
	};
	
	
	/** "발송 이중화 기능을 사용하시겠습니까?" */
	public static final String[] MSG_MULTI_MAS = {
		"발송 이중화 기능을 사용하시겠습니까?",
		"Would you like to send redundancy?",
	};
	/** "발송 이중화" */
	public static final String[] MSG_MULTI_MAS_TITLE = {
		"발송 이중화",
		"Using Sending Redundancy",
	};
	/** "%sMAS 센터를 선택해 주십시오." */
	public static final String[] MSG_MAS_CENTER = {
		"%sMAS 센터를 선택해 주십시오.",
		"%sPlease select the MAS center.",
	};
	/** "%sMAS 센터" */
	public static final String[] MSG_MAS_CENTER_TITLE = {
		"%sMAS 센터",
		"%sMAS center",
	};
	/** "1센터" */
	public static final String[] MSG_MAS_CENTER_1 = {
		"1센터",
		"Center#1",
	};
	/** "2센터" */
	public static final String[] MSG_MAS_CENTER_2 = {
		"2센터",
		"Center#2",
	};
	
	/** "%sKT USER ID 정보를 입력해 주십시오." */
	public static final String[] MSG_SP_ID = {
		"%sKT USER ID 정보를 입력해 주십시오.",
		"%sPlease enter your KT USER ID.",
	};
	/** "%sKT Service Provider ID" */
	public static final String[] MSG_SP_ID_TITLE = {
		"%sKT Service Provider ID",
		"%sKT Service Provider ID",
	};
	/** "%sKT USER PASSWORD 정보를 입력해 주십시오." */
	public static final String[] MSG_SP_PW = {
		"%sKT USER PASSWORD 정보를 입력해 주십시오.",
		"%sPlease enter your KT USER PASSWORD.",
	};
	/** "%sKT Service Provider Password" */
	public static final String[] MSG_SP_PW_TITLE = {
		"%sKT Service Provider Password",
		"%sKT Service Provider Password",
	};

	/** "%s라이선스 파일명을 입력해 주십시오." */
	public static final String[] MSG_CERT_FILE = {
		"%s라이선스 파일명을 입력해 주십시오.",
		"%sPlease enter your license file name.",
	};
	/** "%s라이선스 파일" */
	public static final String[] MSG_CERT_FILE_TITLE = {
		"%s라이선스 파일",
		"%sLicense File",
	};
	
	/** "SMS(단문 발송 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_SMS = {
		"SMS(단문 발송 서비스)를 사용하시겠습니까?",
		"Do you want to use the SMS(short message sending service)?",
	};
	/** "SMS 전송 기능 사용 여부" */
	public static final String[] MSG_USE_SMS_TITLE = {
		"SMS 전송 기능 사용 여부",
		"Using SMS Sending Service",
	};
	
	/** SMS MO(단문 착신 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_SMS_MO = {
		"SMS MO(단문 착신 서비스)를 사용하시겠습니까?",
		"Do you want to use the SMS MO(incoming short message service)?",
	};
	/** "SMS 착신 기능 사용 여부" */
	public static final String[] MSG_USE_SMS_MO_TITLE = {
		"SMS 착신 기능 사용 여부",
		"Using Incoming SMS Service",
	};
	
	/** "VMS(음성 발송 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_VMS = {
		"VMS(음성 발송 서비스)를 사용하시겠습니까?",
		"Do you want to use the VMS(voice dispatch service)?",
	};
	/** "VMS 전송 기능 사용 여부" */
	public static final String[] MSG_USE_VMS_TITLE = {
		"VMS 전송 기능 사용 여부",
		"Using VMS Sending Service",
	};
	
	/** FMS(팩스 발송 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_FMS = {
		"FMS(팩스 발송 서비스)를 사용하시겠습니까?",
		"Do you want to use the FMS (fax sending service)?",
	};
	/** "FMS 전송 기능 사용 여부" */
	public static final String[] MSG_USE_FMS_TITLE = {
		"FMS 전송 기능 사용 여부",
		"Using FMS Sending Service",
	};
	
	/** "FMS MO(팩스 착신 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_FMS_MO = {
		"FMS MO(팩스 착신 서비스)를 사용하시겠습니까?",
		"Do you want to use the FMS MO (incoming fax service)?",
	};
	/** "FAX 착신 기능 사용 여부" */
	public static final String[] MSG_USE_FMS_MO_TITLE = {
		"FAX 착신 기능 사용 여부",
		"Using Incoming FMS Service",
	};
	
	/** "MMS(멀티미디어 메시지 발송 서비스)를 사용하시겠습니까?" */
	public static final String[] MSG_USE_MMS = {
		"MMS(멀티미디어 메시지 발송 서비스)를 사용하시겠습니까?",
		"Would you like to use MMS (multimedia message sending service)?",
	};
	/** "MMS 전송 기능 사용 여부" */
	public static final String[] MSG_USE_MMS_TITLE = {
		"MMS 전송 기능 사용 여부",
		"Using MMS Sending Service",
	};
	
	/** "발신 금지 시간을 설정하시겠습니까?" */
	public static final String[] MSG_USE_NO_SEND = {
		"발신 금지 시간을 설정하시겠습니까?",
		"Would you like to set sending prohibited time?",
	};
	/** "발신금지 기능 사용 여부" */
	public static final String[] MSG_USE_NO_SEND_TITLE = {
		"발신금지 기능 사용 여부",
		"Using Sending Prohibited Time",
	};
	
	/** "발신 금지 시작 시간를 입력해 주십시오.('HHMM' 4자리)" */
	public static final String[] MSG_NO_SEND_START = {
		"발신 금지 시작 시간를 입력해 주십시오.('HHMM' 4자리)",
		"Please enter a start time of sending prohibited.('HHMM' 4 digits)",
	};
	/** "발신금지 시작 시간" */
	public static final String[] MSG_NO_SEND_START_TITLE = {
		"발신금지 시작 시간",
		"Start Time of Sending Prohibited",
	};
	
	/** "발신 금지 종료 시간를 입력해 주십시오.('HHMM' 4자리)" */
	public static final String[] MSG_NO_SEND_END = {
		"발신 금지 종료 시간를 입력해 주십시오.('HHMM' 4자리)",
		"Please enter a end time of sending prohibited.('HHMM' 4 digits)",
	};
	/** "발신금지 종료 시간" */
	public static final String[] MSG_NO_SEND_END_TITLE = {
		"발신금지 종료 시간",
		"End Time of Sending Prohibited",
	};
	
	/** REPORT/REPORT_DETAIL 테이블 방식을 선택해 주십시오." */
	public static final String[] MSG_LOG_TABLE = {
		"REPORT/REPORT_DETAIL 테이블 방식을 선택해 주십시오.",
		"Please select REPORT/REPORT_DETAIL table type.",
	};
	/** "REPORT/REPORT_DETAIL 테이블 방식" */
	public static final String[] MSG_LOG_TABLE_TITLE = {
		"REPORT/REPORT_DETAIL 테이블 방식",
		"REPORT/REPORT_DETAIL Table Type",
	};
	
	/** "사용할 DBMS를 선택해 주십시오." */
	public static final String[] MSG_DB_TYPE = {
		"사용할 DBMS를 선택해 주십시오.",
		"Please select the DBMS used.",
	};
	
	/** "JDBC 연결 URL을 직접 입력하겠습니까?" */
	public static final String[] MSG_DIRECT_JDBC_URL = {
		"JDBC 연결 URL을 직접 입력하겠습니까?",
		"Do you type the JDBC connection URL directly?",
	};
	
	/** "JDBC driver 클래스명을 입력해 주십시오." */
	public static final String[] MSG_JDBC_DRIVER_CLASS = {
		"JDBC driver 클래스명을 입력해 주십시오.",
		"Please enter JDBC driver class name.",
	};
	
	/** "JDBC 연결 URL을 입력해 주십시오." */
	public static final String[] MSG_JDBC_URL = {
		"JDBC 연결 URL을 입력해 주십시오.",
		"Please enter JDBC connection URL.",
	};
	
	/** "Oracle RAC 구성 환경입니까?" */
	public static final String[] MSG_ORCL_RAC = {
		"Oracle RAC 구성 환경입니까?",
		"Is Oracle RAC configuration environment?",
	};
	
	/** "DBMS 서버 정보를 입력해 주십시오." */
	public static final String[] MSG_DB_SERVER = {
		"DBMS 서버 정보를 입력해 주십시오.",
		"Please enter your DBMS hostname.",
	};
	
	/** "DBMS Port 정보를 입력해 주십시오." */
	public static final String[] MSG_DB_PORT = {
		"DBMS Port 정보를 입력해 주십시오.",
		"Please enter your DBMS port.",
	};
	
	/** "DB명을 입력해 주십시오." */
	public static final String[] MSG_DB_NAME = {
		"DB명을 입력해 주십시오.",
		"Please enter the DB name.",
	};
	
	/** "DB USER를 입력해 주십시오." */
	public static final String[] MSG_DB_USER_ID = {
		"DB USER를 입력해 주십시오.",
		"Please enter the DB USER.",
	};
	
	/** "DB PASSWORD를 입력해 주십시오." */
	public static final String[] MSG_DB_USER_PW = {
		"DB PASSWORD를 입력해 주십시오.",
		"Please enter the DB PASSWORD.",
	};
	
	/** "연동규격을 선택해 주십시오." */
	public static final String[] MSG_STD_TYPE = {
		"연동규격을 선택해 주십시오.",
		"Please choose a linkage specification.",
	};
	/** "연동 규격" */
	public static final String[] MSG_STD_TYPE_TITLE = {
		"연동 규격",
		"Linkage Specification",
	};
	/** "신규" */
	public static final String[] MSG_STD_TYPE_NEW = {
		"신규",
		"New",
	};
	/** "마포 UMS_SDK" */
	public static final String[] MSG_STD_TYPE_MAPO = {
		"마포 UMS_SDK",
		"Mapo UMS_SDK",
	};
	
	/** "Log Table 방식을 선택해 주십시오." */
	public static final String[] MSG_STD_LOG_TABLE = {
		"Log Table 방식을 선택해 주십시오.",
		"Please select the Log Table type.",
	};

	/** "정상 출력된 한글('%s')을 선택해 주십시오." */
	public static final String[] MSG_DB_HANGUL = {
		"정상 출력된 한글('%s')을 선택해 주십시오.",
		"Please select a normal output Hangul('%s').",
	};

	/** "입력한 정보로 DB를 연결하는데 실패했습니다. 다시 설치를 진행해 주십시오." */
	public static final String[] MSG_DB_FAIL = {
		"입력한 정보로 DB를 연결하는데 실패했습니다. 다시 설치를 진행해 주십시오.",
		"It failed to connect to the DB with the information you have entered. Before proceeding back.",
	};
	
	/** "등록되지 않은 DB Type입니다. 환경설정을 확인하십시오." */
	public static final String[] MSG_UNKNOWN_DB_TYPE = {
		"등록되지 않은 DB Type입니다. 환경설정을 확인하십시오.",
		"The unregistered DB Type. Check your configuration.",
	};
	
	/** "서비스에 필요한 DB 객체를 생성합니다." */
	public static final String[] MSG_MAKE_DB_OBJ = {
		"서비스에 필요한 DB 객체를 생성합니다.",
		"Creating a DB objects needed for the service.",
	};
	
	/** "서비스에 필요한 모든 DB 객체가 준비되었습니다." */
	public static final String[] MSG_READY_DB_OBJ = {
		"서비스에 필요한 모든 DB 객체가 준비되었습니다.",
		"All DB objects needed for the service is ready.",
	};
	
	/** "서비스에 필요한 DB 객체 생성에 실패하였습니다." */
	public static final String[] MSG_FAIL_DB_OBJ = {
		"서비스에 필요한 DB 객체 생성에 실패하였습니다.",
		"Failed to create DB objects needed for the service.",
	};
	
	/** "%s을 생성하였습니다." */
	public static final String[] MSG_CREATE_TABLE = {
		"%s을 생성하였습니다.",
		"It created a %s.",
	};
	/** "%s이 이미 존재하여 생성을 skip합니다." */
	public static final String[] MSG_SKIP_TABLE = {
		"%s이 이미 존재하여 생성을 skip합니다.",
		"%s is already exist, skip a generation.",
	};
	/** "%s 생성을 실패하였습니다." */
	public static final String[] MSG_FAIL_TABLE = {
		"%s 생성을 실패하였습니다.",
		"Failed to create %s.",
	};
	
	/** "[종료 : %s]" */
	public static final String[] MSG_EXIT = {
		"[종료 : %s]",
		"[Exit : %s]",
	};
	
	/** "값을 입력하십시오." */
	public static final String[] MSG_ENTER_VALUE = {
		"값을 입력하십시오.",
		"Please enter a value.",
	};
	/** "선택불가. 재입력하십시오." */
	public static final String[] MSG_NOT_ALLOWED = {
		"선택불가. 재입력하십시오.",
		"Not allowed selection. Please re-enter.",
	};
	/** "형식오류. 재입력하십시오." */
	public static final String[] MSG_FORMAT_ERROR = {
		"형식오류. 재입력하십시오.",
		"Format error. Please re-enter.",
	};
	
	/** "권한 상승이 필요한 작업이 있습니다. 관리자 권한으로 재실행해 주십시오." */
	public static final String[] MSG_ELEVATE_RETRY = {
		"권한 상승이 필요한 작업이 있습니다. 관리자 권한으로 재실행해 주십시오.",
		"Elevating privileges is required. Please re-run as Administrator.",
	};

	/** "문자 메시지 전송" */
	public static final String[] MSG_SEND_SMS = {
		"문자 메시지 전송",
		"Send a Text message",
	};
	/** "음성 메시지 전송" */
	public static final String[] MSG_SEND_VMS = {
		"음성 메시지 전송",
		"Send a Voice message",
	};
	/** "팩스 메시지 전송" */
	public static final String[] MSG_SEND_FMS = {
		"팩스 메시지 전송",
		"Send a Fax message",
	};
	/** "선택" */
	public static final String[] MSG_SELECT = {
		"선택",
		"Select",
	};
	/** "입력" */
	public static final String[] MSG_ENTER = {
		"입력",
		"Enter",
	};
	/** "프로그램을 종료합니다." */
	public static final String[] MSG_EXIT_PROGRAM = {
		"프로그램을 종료합니다.",
		"Exit the program.",
	};
	/** "문자 메시지를 선택하셨습니다." */
	public static final String[] MSG_SMS_SELECTED = {
		"문자 메시지를 선택하셨습니다.",
		"You have selected text message.",
	};
	/** "전송할 문자 정보를 입력해 주세요." */
	public static final String[] MSG_ENTER_SMS_INFO = {
		"전송할 문자 정보를 입력해 주세요.",
		"Please enter the information to send text message.",
	};
	/** "전송 타입을 선택해 주세요." */
	public static final String[] MSG_SELECT_SEND_TYPE = {
		"전송 타입을 선택해 주세요.",
		"Please select sending type.",
	};
	/** "즉시" */
	public static final String[] MSG_IMMEDIATE = {
		"즉시",
		"Immediately",
	};
	/** "예약" */
	public static final String[] MSG_RESERVE = {
		"예약",
		"Reservation",
	};
	/** "형식" */
	public static final String[] MSG_FORMAT = {
		"형식",
		"Format",
	};
	/** "예약시간 입력" */
	public static final String[] MSG_ENTER_RESERVE_TIME = {
		"예약시간 입력",
		"Enter reservation time",
	};
	/** "제목 입력" */
	public static final String[] MSG_ENTER_TITLE = {
		"제목 입력",
		"Enter title",
	};
	/** "회신번호 입력" */
	public static final String[] MSG_ENTER_CALLBACK = {
		"회신번호 입력",
		"Enter callback number",
	};
	/** "KT OFFICE CODE가 없는 경우 입력하지 않아도 됩니다." */
	public static final String[] MSG_NOT_NEED_KT_OFFICE_CODE = {
		"KT OFFICE CODE가 없는 경우 입력하지 않아도 됩니다.",
		"If you do not have a KT OFFICE CODE you do not need to enter.",
	};
	/** "KT OFFICE CODE 입력" */
	public static final String[] MSG_ENTER_KT_OFFICE_CODE = {
		"KT OFFICE CODE 입력",
		"Enter KT OFFICE CODE",
	};
	/** "메시지 입력" */
	public static final String[] MSG_ENTER_MESSAGE = {
		"메시지 입력",
		"Enter message",
	};
	/** "수신자 정보를 입력해 주세요." */
	public static final String[] MSG_ENTER_RECIPIENT = {
		"수신자 정보를 입력해 주세요.",
		"Please enter the recipient information.",
	};
	/** "예) 이름^전화번호|이름^전화번호|..." */
	public static final String[] MSG_RECIPIENT_EX = {
		"예) 이름^전화번호|이름^전화번호|...",
		"ex) Name^PhoneNumber|Name^PhoneNumber|...",
	};
	/** "문자 데이터 입력 성공" */
	public static final String[] MSG_SMS_SUCCESS = {
		"문자 데이터 입력 성공",
		"Text message input success",
	};
	/** "음성 메시지를 선택하셨습니다." */
	public static final String[] MSG_VMS_SELECTED = {
		"음성 메시지를 선택하셨습니다.",
		"You have selected voice message.",
	};
	/** "전송할 음성 정보를 입력해 주세요." */
	public static final String[] MSG_ENTER_VMS_INFO = {
		"전송할 음성 정보를 입력해 주세요.",
		"Please enter the information to send voice message.",
	};
	/** " 음성 메시지 타입을 선택해 주세요." */
	public static final String[] MSG_SELECT_VMS_TYPE = {
		" 음성 메시지 타입을 선택해 주세요.",
		"Please select voice messages type.",
	};
	/** "음성 TTS" */
	public static final String[] MSG_TTS = {
		"음성 TTS",
		"TTS Voice",
	};
	/** "음성 파일" */
	public static final String[] MSG_VOICE_FILE = {
		"음성 파일",
		"Voice File",
	};
	/** "다단계 시나리오 파일" */
	public static final String[] MSG_SCENARIO = {
		"다단계 시나리오 파일",
		"Voice Scenario File",
	};
	/** "TTS 메시지 입력" */
	public static final String[] MSG_ENTER_TTS = {
		"TTS 메시지 입력",
		"Enter TTS message",
	};
	/** "해당 파일은 '<Agent_설치디렉토리>/file/vms/' 디렉토리에 위치해야 합니다." */
	public static final String[] MSG_VMS_FILE_DIR = {
		"해당 파일은 '<Agent_설치디렉토리>/file/vms/' 디렉토리에 위치해야 합니다.",
		"The file must be located in the '<Agent_Installation_Directory>/file/vms/' directory.",
	};
	/** "음성 파일명 입력" */
	public static final String[] MSG_ENTER_VOICE_FILE = {
		"음성 파일명 입력",
		"Enter voice file name",
	};
	/** "다단계 시나리오 파일명 입력" */
	public static final String[] MSG_ENTER_SCENARIO = {
		"다단계 시나리오 파일명 입력",
		"Enter voice scenario file name",
	};
	/** "답변 받기 설정" */
	public static final String[] MSG_SELECT_VMS_ANSWERS = {
		"답변 받기 설정",
		"Answers Setting",
	};
	/** "사용안함" */
	public static final String[] MSG_DISABLE = {
		"사용안함",
		"Disable",
	};
	/** "사용함" */
	public static final String[] MSG_ENABLE = {
		"사용함",
		"Enable",
	};
	/** "상담원 연결을 원하지 않을 경우 입력하지 않으시면 됩니다." */
	public static final String[] MSG_NOT_NEED_AGENT = {
		"상담원 연결을 원하지 않을 경우 입력하지 않으시면 됩니다.",
		"If you do not want to be connected to agent you do not need to enter.",
	};
	/** "상담원 연결 전화번호 입력" */
	public static final String[] MSG_ENTER_AGENT = {
		"상담원 연결 전화번호 입력",
		"Enter agent call number",
	};
	/** "음성 데이터 입력 성공" */
	public static final String[] MSG_VMS_SUCCESS = {
		"음성 데이터 입력 성공",
		"Voice message input success",
	};
	/** "팩스 메시지를 선택하셨습니다." */
	public static final String[] MSG_FMS_SELECTED = {
		"팩스 메시지를 선택하셨습니다.",
		"You have selected fax message.",
	};
	/** "전송할 팩스 정보를 입력해 주세요." */
	public static final String[] MSG_ENTER_FMS_INFO = {
		"전송할 팩스 정보를 입력해 주세요.",
		"Please enter the information to send fax message.",
	};
	/** "팩스 메시지 타입을 선택해 주세요." */
	public static final String[] MSG_SELECT_FMS_TYPE = {
		"팩스 메시지 타입을 선택해 주세요.",
		"Please select fax messages type.",
	};
	/** "팩스 파일" */
	public static final String[] MSG_FAX_FILE = {
		"팩스 파일",
		"Fax file",
	};
	/** "서버에 업로드된 파일" */
	public static final String[] MSG_SERVER_FILE = {
		"서버에 업로드된 파일",
		"File uploaded to the server",
	};
	/** "해당 파일은 '<Agent_설치디렉토리>/file/fms/send/' 디렉토리에 위치해야 합니다." */
	public static final String[] MSG_FMS_DIR = {
		"해당 파일은 '<Agent_설치디렉토리>/file/fms/send/' 디렉토리에 위치해야 합니다.",
		"The file must be located in the '<Agent_Installation_Directory>/file/fms/send/' directory.",
	};
	/** "첨부파일 입력" */
	public static final String[] MSG_ENTER_ATTACH_FILE = {
		"첨부파일 입력",
		"Enter attached fax file name",
	};
	/** "서버 파일경로 입력" */
	public static final String[] MSG_ENTER_SERVER_FILE = {
		"서버 파일경로 입력",
		"Enter server file path",
	};
	/** "팩스 데이터 입력 성공" */
	public static final String[] MSG_FMS_SUCCESS = {
		"팩스 데이터 입력 성공",
		"Fax message input success",
	};
	/** "환경 테스트 중지." */
	public static final String[] MSG_ENV_TEST_ABORT = {
		"환경 테스트 중지.",
		"Environment test aborted.",
	};
	/** "입력정보" */
	public static final String[] MSG_INPUT_INFO = {
		"입력정보",
		"Input information",
	};
	/** "환경 테스트를 실패하였습니다." */
	public static final String[] MSG_FAIL_ENV_TEST = {
		"환경 테스트를 실패하였습니다.",
		"Environment test failed.",
	};
	/** "결과는 '%s' 파일에 저장됩니다." */
	public static final String[] MSG_ENV_TEST_RESULT = {
		"결과는 '%s' 파일에 저장됩니다.",
		"The test report is saved in the file '%s'.",
	};
	/** "환경 테스트 완료." */
	public static final String[] MSG_ENV_TEST_DONE = {
		"환경 테스트 완료.",
		"Environment test is complete.",
	};
	/** "권한" */
	public static final String[] MSG_PRIVILEGE = {
		"권한",
		"privilege",
	};
	/** "한글 Test" */
	public static final String[] MSG_HAN_TEST = {
		"한글 Test",
		"Hangul Test",
	};

}
