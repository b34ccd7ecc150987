/*
 * Defines the shared names of database tables, sequences, primary-key indexes and columns, plus
 * two integer codes, as compile-time constants. Each message kind (SMS, VMS, FMS, MMS) gets a send
 * table, a report table, a report detail table, a sequence and two primary-key index names that
 * follow one pattern. Only SMS and FMS also get a receive table and a receive sequence. Column
 * names come after the table names, grouped under headings that name the table kind. No behaviour
 * or state lives here; every field is an interface constant.
 */
package agnt.main.qry;

/**
 * Interface fields are implicitly public static final, so the explicit modifiers on some lines
 * change nothing. Because these are compile-time constants, their values are copied into each
 * class that reads them, and those classes must be recompiled after a value here changes.
 */
public interface QryConst
{
	/**
	 * Two distinct integer codes, 1 and 2, one for the report table and one for the report detail
	 * table; nothing in this interface ties them to the table name strings below.
	 */
	static final int GUBUN_REPORT_TABLE = 1;
	static final int GUBUN_REPORT_DETAIL_TABLE = 2;
	
	// for sms agent
	static final String AGNT_TABLE_SMS_SEND = "SDK_SMS_SEND";
	
	static final String AGNT_TABLE_SMS_REPORT = "SDK_SMS_REPORT";
	
	static final String AGNT_TABLE_SMS_REPORT_DETAIL = "SDK_SMS_REPORT_DETAIL";

	/**
	 * This is a sequence name, not a table; per-kind sequences follow SDK_<kind>_SEQ, and the
	 * receive side uses its own SDK_<kind>_RECV_SEQ.
	 */
	static final String AGNT_SEQ_SMS = "SDK_SMS_SEQ";
	
	/**
	 * Receive tables and receive sequences are declared only for SMS and FMS; VMS and MMS have
	 * none here.
	 */
	static final String AGNT_TABLE_SMS_RECEIVE = "SDK_SMS_RECEIVE";
	
	static final String AGNT_SEQ_SMS_RECV = "SDK_SMS_RECV_SEQ";
	
	/**
	 * Primary-key index names follow PK_SDK_<letter>_S for send and PK_SDK_<letter>_R for report,
	 * so SMS gives PK_SDK_S_S and PK_SDK_S_R; the letters S, V, F and M each appear once, which
	 * keeps the eight names distinct.
	 */
	public static final String AGNT_SMS_SEND_PK_INDEX = "PK_SDK_S_S";

	public static final String AGNT_SMS_REPORT_PK_INDEX = "PK_SDK_S_R";
	
	// for vms agent
	static final String AGNT_TABLE_VMS_SEND = "SDK_VMS_SEND";
	
	static final String AGNT_TABLE_VMS_REPORT = "SDK_VMS_REPORT";
	
	static final String AGNT_TABLE_VMS_REPORT_DETAIL = "SDK_VMS_REPORT_DETAIL";

	static final String AGNT_SEQ_VMS = "SDK_VMS_SEQ";
	
	static final String AGNT_VMS_SEND_PK_INDEX = "PK_SDK_V_S";

	static final String AGNT_VMS_REPORT_PK_INDEX = "PK_SDK_V_R";
	
	// for fms agent
	static final String AGNT_TABLE_FMS_SEND = "SDK_FMS_SEND";
	
	static final String AGNT_TABLE_FMS_REPORT = "SDK_FMS_REPORT";
	
	static final String AGNT_TABLE_FMS_REPORT_DETAIL = "SDK_FMS_REPORT_DETAIL";

	static final String AGNT_SEQ_FMS = "SDK_FMS_SEQ";
	
	static final String AGNT_TABLE_FMS_RECEIVE = "SDK_FMS_RECEIVE";
	
	static final String AGNT_SEQ_FMS_RECV = "SDK_FMS_RECV_SEQ";
	
	static final String AGNT_FMS_SEND_PK_INDEX = "PK_SDK_F_S";

	static final String AGNT_FMS_REPORT_PK_INDEX = "PK_SDK_F_R";
	
	// for mms agent
	static final String AGNT_TABLE_MMS_SEND = "SDK_MMS_SEND";
	
	static final String AGNT_TABLE_MMS_REPORT = "SDK_MMS_REPORT";
	
	static final String AGNT_TABLE_MMS_REPORT_DETAIL = "SDK_MMS_REPORT_DETAIL";

	static final String AGNT_SEQ_MMS = "SDK_MMS_SEQ";
	
	static final String AGNT_MMS_SEND_PK_INDEX = "PK_SDK_M_S";
	
	static final String AGNT_MMS_REPORT_PK_INDEX = "PK_SDK_M_R";
	
	// 통계성 테이블
	static final String AGENT_TABLE_SEND_STAT = "SDK_SEND_STAT";
	
	static final String AGENT_TABLE_RECV_STAT = "SDK_RECV_STAT";
	
	/* 이하 fields */
	static final String AGNT_FIELD_MSG_ID = "MSG_ID";
	
	static final String AGNT_FIELD_USER_ID = "USER_ID";
	
	static final String AGNT_FIELD_SCHEDULE_TYPE = "SCHEDULE_TYPE";
	
	// for sms, vms, mms
	static final String AGNT_FIELD_SUBJECT = "SUBJECT";
	
	static final String AGNT_FIELD_SMS_MSG = "SMS_MSG";
	
	static final String AGNT_FIELD_CALLBACK_URL = "CALLBACK_URL";
	
	static final String AGNT_FIELD_NOW_DATE = "NOW_DATE";
	
	static final String AGNT_FIELD_SEND_DATE = "SEND_DATE";
	
	static final String AGNT_FIELD_CALLBACK = "CALLBACK";
	
	static final String AGNT_FIELD_KT_OFFICE_CODE = "KT_OFFICE_CODE";
	
	static final String AGNT_FIELD_CDR_ID = "CDR_ID";
	
	static final String AGNT_FIELD_DEST_TYPE = "DEST_TYPE";
	
	static final String AGNT_FIELD_DEST_COUNT = "DEST_COUNT";
	
	static final String AGNT_FIELD_DEST_INFO = "DEST_INFO";
	
	static final String AGNT_FIELD_RESERVED1 = "RESERVED1";
	
	static final String AGNT_FIELD_RESERVED2 = "RESERVED2";
	
	static final String AGNT_FIELD_RESERVED3 = "RESERVED3";
	
	static final String AGNT_FIELD_RESERVED4 = "RESERVED4";
	
	static final String AGNT_FIELD_RESERVED5 = "RESERVED5";
	
	static final String AGNT_FIELD_RESERVED6 = "RESERVED6";
	
	static final String AGNT_FIELD_SEND_STATUS = "SEND_STATUS";
	
	static final String AGNT_FIELD_SEND_COUNT = "SEND_COUNT";
	
	static final String AGNT_FIELD_SEND_RESULT = "SEND_RESULT";
	
	static final String AGNT_FIELD_SEND_PROC_TIME = "SEND_PROC_TIME";
	
	// for report table
	static final String AGNT_FIELD_REPORT_COUNT = "REPORT_COUNT";
	
	/**
	 * This is an alias, not a new literal: it evaluates to "MSG_ID", so the report key column and
	 * the send column share one name and always change together.
	 */
	static final String AGNT_FIELD_SMS_REPORT_MSG_ID = AGNT_FIELD_MSG_ID;
	
	static final String AGNT_FIELD_SUCC_COUNT = "SUCC_COUNT";
	
	static final String AGNT_FIELD_FAIL_COUNT = "FAIL_COUNT";
	
	static final String AGNT_FIELD_CANCEL_STATUS = "CANCEL_STATUS";
	
	static final String AGNT_FIELD_CANCEL_COUNT = "CANCEL_COUNT";
	
	static final String AGNT_FIELD_CANCEL_REQ_DATE = "CANCEL_REQ_DATE";
	
	static final String AGNT_FIELD_CANCEL_RESULT = "CANCEL_RESULT";
	
	static final String AGNT_FIELD_DELIVER_STATUS = "DELIVER_STATUS";
	
	static final String AGNT_FIELD_DELIVER_COUNT = "DELIVER_COUNT";
	
	static final String AGNT_FIELD_DELIVER_REQ_DATE = "DELIVER_REQ_DATE";
	
	static final String AGNT_FIELD_DELIVER_RESULT = "DELIVER_RESULT";
	
	// for sms report detail table
	static final String AGNT_FIELD_JOB_ID = "JOB_ID";

	static final String AGNT_FIELD_SUBJOB_ID = "SUBJOB_ID";

	static final String AGNT_FIELD_DEST_NAME = "DEST_NAME";

	static final String AGNT_FIELD_PHONE_NUMBER = "PHONE_NUMBER";
	
	static final String AGNT_FIELD_RESULT = "RESULT";
	
	static final String AGNT_FIELD_TCS_RESULT = "TCS_RESULT";
	
	static final String AGNT_FIELD_FEE = "FEE";
	
	static final String AGNT_FIELD_DELIVER_DATE = "DELIVER_DATE";
	
	static final String AGNT_FIELD_REPORT_RES_DATE = "REPORT_RES_DATE";
	
	static final String AGNT_FIELD_MSG_SUBJOB_TYPE = "MSG_SUBJOB_TYPE";
	
	static final String AGNT_FIELD_STAT_STATUS = "STAT_STATUS";
	
	static final String AGNT_FIELD_TELCOINFO = "TELCOINFO";

	// for vms report detail table
	
	static final String AGNT_FIELD_DURATION = "DURATION";
	
	static final String AGNT_FIELD_REPLIED_DTMF = "REPLIED_DTMF";
	
	static final String AGNT_FIELD_REPLIED_FILE = "REPLIED_FILE";
	
	// for fms report detail table
	
	static final String AGNT_FIELD_FAX_PAGE = "FAX_PAGE";
	
	/**
	 * The trailing comments mark these as MMS columns, although they sit under the fms report
	 * detail heading.
	 */
	static final String AGNT_FIELD_REPORT_STATUS = "REPORT_STATUS"; // for mms
	
	static final String AGNT_FIELD_REPORT_REQ_DATE = "REPORT_REQ_DATE"; // for mms 
	
	static final String AGNT_FIELD_READ_TIME = "READ_TIME"; // for mms
	
	static final String AGNT_FIELD_STIME = "STIME"; // for mms
	
	static final String AGNT_FIELD_RTIME = "RTIME"; // for mms
	
	static final String AGNT_FIELD_MOBILE_INFO = "MOBILE_INFO"; // for mms
	
	static final String AGNT_FIELD_MSG_SUBTYPE = "MSG_SUBTYPE"; // for mms
	
	// for vms - only send table
	static final String AGNT_FIELD_MENT_TYPE = "MENT_TYPE";
	
	static final String AGNT_FIELD_VOICE_TYPE = "VOICE_TYPE";	
	
	static final String AGNT_FIELD_REPLY_TYPE = "REPLY_TYPE"; 
	
	static final String AGNT_FIELD_REPLY_COUNT = "REPLY_COUNT";
	
	static final String AGNT_FIELD_COUNSELOR_DTMF = "COUNSELOR_DTMF";
	
	static final String AGNT_FIELD_COUNSELOR_NUMBER = "COUNSELOR_NUMBER";
	
	static final String AGNT_FIELD_RELISTEN_COUNT = "RELISTEN_COUNT";
	
	// for fms send table
	static final String AGNT_FIELD_SMSPLUS_MSG = "SMSPLUS_MSG";
	
	static final String AGNT_FIELD_HEADER_MSG = "HEADER_MSG";
	
	static final String AGNT_FIELD_TAIL_MSG = "TAIL_MSG";
	
	static final String AGNT_FIELD_TTS_MSG = "TTS_MSG";
	
	static final String AGNT_FIELD_ATTACH_FILE = "ATTACH_FILE";
	
	static final String AGNT_FIELD_MSG_TYPE = "MSG_TYPE";
	
	// for mms send table
	static final String AGNT_FIELD_MMS_MSG = "MMS_MSG";
	
	static final String AGNT_FIELD_CONTENT_COUNT = "CONTENT_COUNT";
	
	static final String AGNT_FIELD_CONTENT_DATA = "CONTENT_DATA";
	
	// for mo(sms/fms/mms)
	static final String AGNT_FIELD_ANI_NUMBER = "ANI_NUMBER";
	
	static final String AGNT_FIELD_DEST_NUMBER = "DEST_NUMBER";
	
	static final String AGNT_FIELD_FILE_NAME = "FILE_NAME";
	
	static final String AGNT_FIELD_RECV_DATE = "RECV_DATE";
	
	static final String AGNT_FIELD_STD_ID = "STD_ID";
	
}
