/*
 * Holds the shared constants of the agent's data layer and keeps no logic of its own. The
 * constants cover XML encoding markers and the text placeholder, and message types in numeric,
 * letter and name form. They also hold subtype codes on both the MAS and agent sides, send status
 * and schedule codes, reply and announcement types, and VMS defaults. MSTG node, announcement,
 * barge-in and terminate settings, sentinels and limits follow. Other classes read them as DtConst
 * fields. CustMsgCoder, for instance, relies on the agent subtype codes for its letter mapping.
 */
package agnt.dt;

/**
 * An interface with only fields makes each constant implicitly public, static and final.
 */
public interface DtConst {

    public static final String XML_ENCODING = "UTF-8";

    /**
     * The declaration hard-codes the same UTF-8 as XML_ENCODING, so changing one means changing
     * the other.
     */
    public static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    public static final String CDATA_OPEN = "<![CDATA[";

    public static final String CDATA_CLOSE = "]]>";

    public static final String TRANS_TEXT = "$TEXT$";

    /**
     * The escaped form of TRANS_TEXT, since "$" is an end anchor in regular expressions. Keep both
     * in sync if the placeholder changes.
     */
    public static final String REGEX_TRANS_TEXT = "\\$TEXT\\$";
    // 클라쪽 허용값: 9
    public static final int MAX_JOB_ID_LEN = 9;

    /**
     * The MAS_MESSAGE_TYPE and MSGTYPE families share the numbers 0 to 4. The letter and name
     * constants below follow the same SMS, VMS, FMS, MMS order.
     */
    public static final int MAS_MESSAGE_TYPE_NONE = 0;

    public static final int MAS_MESSAGE_TYPE_SMS = 1;

    public static final int MAS_MESSAGE_TYPE_VMS = 2;

    public static final int MAS_MESSAGE_TYPE_FMS = 3;

    public static final int MAS_MESSAGE_TYPE_MMS = 4;

    public static final int MSGTYPE_NONE = 0;

    public static final int MSGTYPE_S = 1;

    public static final int MSGTYPE_V = 2;

    public static final int MSGTYPE_F = 3;

    public static final int MSGTYPE_M = 4;

    /**
     * Only the four real types are listed and NONE is left out. Iterating over this array
     * therefore never visits 0.
     */
    public static final int[] MSGTYPES = {MSGTYPE_S, MSGTYPE_V, MSGTYPE_F, MSGTYPE_M};

    public static final String MAS_MESSAGE_TYPE_CHAR_SMS = "S";

    public static final String MAS_MESSAGE_TYPE_CHAR_VMS = "V";

    public static final String MAS_MESSAGE_TYPE_CHAR_FMS = "F";

    public static final String MAS_MESSAGE_TYPE_CHAR_MMS = "M";

    public static final String MAS_MESSAGE_TYPE_CHAR_NONE = "N";

    public static final String MSGTYPE_STR_NONE = "NONE";

    public static final String MSGTYPE_STR_S = "SMS";

    public static final String MSGTYPE_STR_V = "VMS";

    public static final String MSGTYPE_STR_F = "FMS";

    public static final String MSGTYPE_STR_M = "MMS";

    /**
     * Here "none" is -1 because 0 is already taken by MAS_MESSAGE_SUBTYPE_MMS_ERROR.
     */
    public static final int MAS_MESSAGE_SUBTYPE_NONE = -1;

    public static final int MAS_MESSAGE_SUBTYPE_TEXT = 1;

    public static final int MAS_MESSAGE_SUBTYPE_URL = 2;

    public static final int MAS_MESSAGE_SUBTYPE_IMAGE = 3;

    public static final int MAS_MESSAGE_SUBTYPE_AUDIO = 4;

    public static final int MAS_MESSAGE_SUBTYPE_VIDEO = 5;

    public static final int MAS_MESSAGE_SUBTYPE_MIX_SCENARIO = 6;

    public static final int DEFAULT_MAS_MESSAGE_SUBTYPE = MAS_MESSAGE_SUBTYPE_TEXT;

    public static final int MAS_MESSAGE_SUBTYPE_MMS_ERROR = 0;

    /*
     * + agnt code list
     * MAS_MESSAGE_SUBTYPE_TTS	= 30
     * MAS_MESSAGE_SUBTYPE_FILE	= 31
     * MAS_MESSAGE_SUBTYPE_MULTI= 32
     * MAS_MESSAGE_SUBTYPE_SFILE= 33
     */
    public static final int AGNT_MSG_SUBTYPE_VMS_TTS = 30;

    /**
     * The agent subtype codes are mapped to letters by CustMsgCoder. Adding a code here without
     * adding it there makes it encode as "x" and decode as OTHERS.
     */
    public static final int AGNT_MSG_SUBTYPE_VMS_VOICE_FILE = 31;

    public static final int AGNT_MSG_SUBTYPE_VMS_MULTI_STAGE = 32;

    public static final int AGNT_MSG_SUBTYPE_VMS_SERVER_FILE = 33;

    /*
     * + agnt code list
     * MAS_MESSAGE_SUBTYPE_FMS_LOCAL_FILE	= 20
     * MAS_MESSAGE_SUBTYPE_FMS_SERVER_FILE	= 21
     */
    public static final int AGNT_MSG_SUBTYPE_FMS_LOCAL_FILE = 20;

    public static final int AGNT_MSG_SUBTYPE_FMS_SERVER_FILE = 21;

    /**
     * This is the value CustMsgCoder falls back to for unknown codes and for null, empty or
     * unknown subtype strings.
     */
    public static final int AGNT_MSG_SUBTYPE_OTHERS = 99;

    /**
     * The negative values mark "no status" and a failed fetch. The statuses from 0 to 3 go from
     * early through fetch and processing to complete.
     */
    public static final int AGNT_SEND_STATUS_NONE = -2;

    public static final int AGNT_SEND_STATUS_EARLY = 0;

    public static final int AGNT_SEND_STATUS_FETCH = 1;

    public static final int AGNT_SEND_STATUS_PROC = 2;

    public static final int AGNT_SEND_STATUS_COMPLETE = 3;

    public static final int AGNT_SEND_STATUS_FETCH_FAIL = -1;

    public static final int AGNT_SCHEDULE_TYPE_NOW = 0;

    public static final int AGNT_SCHEDULE_TYPE_RESERVED = 1;

    /*
     * + mas code list
     * AGNT_SCHEDULE_TYPE_NOW = 0      => MAS_RESERVE_TYPE_NOW  = 1
     * AGNT_SCHEDULE_TYPE_RESERVED = 1 => MAS_RESERVE_TYPE_RESERVED = 2
     */
    public static final String MAS_RESERVE_TYPE_NOW = "1";

    /**
     * The MAS side uses strings one higher than the agent schedule ints.
     */
    public static final String MAS_RESERVE_TYPE_RESERVED = "2";

    // - message 전체에 공통으로 쓰이는 상수값들. 
    public static final String NULL_USER_ID = "nullval";

    /**
     * All three null placeholders share the literal "nullval", so the value alone cannot tell
     * which field was absent.
     */
    public static final String NULL_DEST_NAME = "nullval";

    public static final String NULL_PHONE_NUMBER = "nullval";

    /*
     * = code list ============================
     * -1 : NONE
     * 0  : TEXT_ONLY
     * 1  : HTML_TEXT
     */
    public static final int AGNT_MSG_TYPE_MMS_NONE = -1;

    public static final int AGNT_MSG_TYPE_MMS_TEXT = 0;

    public static final int AGNT_MSG_TYPE_MMS_HTML = 1;

    /**
     * The default VMS header is Korean announcement text telling the listener a message has
     * arrived and that pressing any button plays it.
     */
    public static final String DEFAULT_VMS_HEADER_TEXT = "메시지가 도착했습니다. 메시지를 청취하시려면 아무 버튼이나 눌러주세요.";

    public static final String DEFAULT_VMS_REPLY_TEXT = "입력되었습니다.";

    public static final String DEFAULT_VMS_KEY_COUNSELORING = "0";

    public static final String DEFAULT_VMS_DTMF_ERROR_MSG_URL = "/TCSMSG/default/vms/vms_default_message_failinput.pcm";

    public static final String DEFAULT_VMS_DTMF_TIMEOUT_MSG_URL = "/TCSMSG/default/vms/vms_default_message_timeoutinput.pcm";

    public static final String DEFAULT_VMS_USER_ERROR_MSG_URL = "/TCSMSG/default/vms/vms_default_message_use_error.pcm";

    /**
     * All twelve telephone keypad keys, digits plus "*" and "#".
     */
    public static final String DTMF_ALL_BUTTON = "1234567890*#";

    public static final String COUNSELOR_MSG_PREFIX = "상담원과 연결하려면 ";

    /**
     * The prefix ends and the suffix begins with a space, so a key placed between them, such as
     * DEFAULT_VMS_KEY_COUNSELORING "0", is set off by spaces.
     */
    public static final String COUNSELOR_MSG_SURFIX = " 번을 눌러주세요.";

    /**
     * VMS defaults are a 20 second timeout and 3 retries.
     */
    public static final int DEFAULT_VMS_TIMEOUT_SEC = 20;

    public static final int DEFAULT_VMS_RETRY_COUNT = 3;

    public static final int REPLY_TYPE_NONE = -1;

    public static final int REPLY_TYPE_NO_REPLY = 0;

    public static final int REPLY_TYPE_USE_REPLY = 1;

    public static final int AGNT_VMS_MENT_TYPE_NONE = -1;

    public static final int AGNT_VMS_MENT_TYPE_BODY = 0;

    public static final int AGNT_VMS_MENT_TYPE_HEADER_BODY = 1;

    public static final int AGNT_VMS_MENT_TYPE_HEADER_BODY_TAIL = 2;

    public static final int AGNT_VMS_MENT_TYPE_DEFAULT_HEADER_BODY_TAIL = 3;

    public static final int AGNT_VMS_MENT_TYPE_DEFAULT_HEADER_BODY = 4;

    /**
     * MAS priority, message class and store level are string codes. Their defaults are standard
     * priority "2", standard class "1" and no storage "1".
     */
    public static final String MAS_PRIORITY_HIGH = "1";

    public static final String MAS_PRIORITY_STD = "2";

    public static final String MAS_PRIORITY_LOW = "3";

    public static final String DEFAULT_MAS_PRIORITY = MAS_PRIORITY_STD;

    public static final String MAS_MESSAGE_CLASS_STD = "1";

    public static final String MAS_MESSAGE_CLASS_ADS = "2";

    public static final String DEFAULT_MAS_MESSAGE_CLASS = MAS_MESSAGE_CLASS_STD;

    public static final String MAS_STORE_LEVEL_NO = "1";

    public static final String MAS_STORE_LEVEL_YES = "2";

    public static final String DEFAULT_MAS_STORE_LEVEL = MAS_STORE_LEVEL_NO;

    public static final int AGNT_VOICE_TYPE_NONE = -1;

    public static final int AGNT_VOICE_TYPE_F = 0;

    public static final int AGNT_VOICE_TYPE_M = 1;

    /*
     * + agnt code list
     * AGNT_VOICE_TYPE_F = 0
     * AGNT_VOICE_TYPE_M = 1
     */
    public static final String MAS_CONVERT_TYPE_TTF_CONV = "TTF_CONV";

    /**
     * The F and M suffixes of the TTS conversion types pair with AGNT_VOICE_TYPE_F (0) and
     * AGNT_VOICE_TYPE_M (1).
     */
    public static final String MAS_CONVERT_TYPE_TTS_CONV_F = "TTS_CONV_F";

    public static final String MAS_CONVERT_TYPE_TTS_CONV_M = "TTS_CONV_M";

    public static final int AGNT_MSG_SUBJOB_TYPE_NONE = 0;

    public static final int MMS_CONTENT_TYPE_IMAGE = 1;

    public static final int MMS_CONTENT_TYPE_AUDIO = 2;

    public static final int MMS_CONTENT_TYPE_VIDEO = 3;

    /**
     * MSTG node types run from 0 (none) to 5 (counselor). The play kinds are split by whether no
     * DTMF, a single key or multiple keys are collected.
     */
    public static final int MSTG_NODE_TYPE_NONE = 0;

    public static final int MSTG_NODE_TYPE_PLAY = 1;

    public static final int MSTG_NODE_TYPE_PLAY_AND_SINGLE_DTMF = 2;

    public static final int MSTG_NODE_TYPE_PLAY_AND_MULTI_DTMF = 3;

    public static final int MSTG_NODE_TYPE_RECORD = 4;

    public static final int MSTG_NODE_TYPE_COUNSELOR = 5;

    public static final int MSTG_MENT_TYPE_NONE = 0;

    public static final int MSTG_MENT_TYPE_SERVER_URL = 1;

    public static final int MSTG_MENT_TYPE_TTS_TEXT = 2;

    public static final int MSTG_MENT_TYPE_LOCAL_VOICE_FILE = 3;

    public static final int MSTG_MENT_TYPE_LOCAL_TTS_FILE = 4;

    public static final int MSTG_BARGEIN_IGNORE_DTMF = 0;

    public static final int MSTG_BARGEIN_CATCH_DTMF = 1;

    public static final int DEFAULT_MSTG_BARGEIN = MSTG_BARGEIN_CATCH_DTMF;

    public static final int MSTG_TERMINATE_MODE_DTMF = 0;

    public static final int MSTG_TERMINATE_MODE_MAX_SIZE = 1;

    /**
     * Both the default terminator and "no announcement info" are the literal string "NULL", not a
     * Java null, so comparisons must use equals.
     */
    public static final String DEFAULT_MSTG_DTMF_TERMINATOR = "NULL";

    public static final String MSTG_MENT_INFO_NONE = "NULL";

    /**
     * -1 marks the last node of a multi-stage flow. The next-line, reply sequence and reply count
     * sentinels below also use -1 to mean none.
     */
    public static final int MSTG_NODE_NUM_LAST = -1;

    public static final int NEXT_LINE_NONE = -1;

    public static final int REPLY_SEQ_NONE = -1;

    public static final int REPLY_CNT_NONE = -1;

    public static final int LINE_TYPE_NONE = 0; // 1, 2로 정의된 line_type 외에 끝라인 등. 타입에 영향받지 않는 데이터 등.

    public static final int LINE_TYPE_REPLY_NORM = 1; // 일반

    public static final int LINE_TYPE_REPLY_SCENARIO = 2; // 시나리오(질문&답)

    public static final int LINE_TYPE_NO_REPLY = 3; // 노답

    /**
     * "@" is not a keypad key, which lets it act as the DTMF key that selects the default next
     * node.
     */
    public static final String DTMF_KEY_DEFAULT_NEXT_NODE = "@";

    public static final int REPLIED_DTMF_NONE = 0;

    // 32길이 MSTG 기반으로 변환됐는지 여부
    public static final String CODE_IS_MSTG_32 = "M";

    /**
     * The destination count limit is 100 per message.
     */
    public static final int LIMIT_DEST_COUNT = 100;

    /**
     * -1 means no send limit, and a sequence number of 0 means none.
     */
    public static final int SEND_LIMIT_NONE = -1;

    public static final int SEQ_NO_NONE = 0;
}
