/*
 * Shared string constants for a message protocol: the key of the attribute that names an
 * operation, the operation values placed under that key, and the element and attribute names used
 * in message bodies. Because they are declared in an interface, every field is implicitly public
 * static final, so callers can read them as MasConst.X or, if they implement the interface,
 * without qualification. TypeUtil decides a message's kind by comparing its method string against
 * these values with equals, so changing a value here changes which messages those checks match.
 */
package agnt.dt;

public interface MasConst
{
	//메소드 
	public static final String ATTR_NAME_METHOD = "method";
	
	/**
	 * Most operations come as req_ and res_ pairs, but TypeUtil has checks for only some sides;
	 * for example, it tests res_auth but not req_auth.
	 */
	public static final String METHOD_REQ_AUTH = "req_auth";
	public static final String METHOD_RES_AUTH = "res_auth"; 
	public static final String METHOD_REQ_REGIST  = "req_regist"; 
	public static final String METHOD_RES_REGIST = "res_regist";
	public static final String METHOD_REQ_UNREGIST = "req_unregist";
	public static final String METHOD_RES_UNREGIST = "res_unregist";
	/**
	 * The send request value carries a _2 suffix, and TypeUtil.isSndMsgReq matches only this exact
	 * string.
	 */
	public static final String METHOD_REQ_SEND_MESSAGE_2 = "req_send_message_2"; 
	/**
	 * There are two send responses: isSndMsgResOld matches res_send_message, and isSndMsgRes
	 * matches res_send_message_all.
	 */
	public static final String METHOD_RES_SEND_MESSAGE = "res_send_message"; 
	public static final String METHOD_RES_SEND_MESSAGE_ALL = "res_send_message_all"; 
	public static final String METHOD_REQ_REPORT  = "req_report"; 
	public static final String METHOD_RES_REPORT = "res_report";
	public static final String METHOD_REQ_STORAGE = "req_storage"; 
	public static final String METHOD_RES_STORAGE = "res_storage";
	/**
	 * Path-based and data-based conversion requests use separate values, but both are answered by
	 * the single res_convert response below.
	 */
	public static final String METHOD_REQ_CONVERT = "req_convert"; 
	public static final String METHOD_REQ_CONVERT_DATA = "req_convert_data"; 
	public static final String METHOD_RES_CONVERT = "res_convert";
	
	public static final String METHOD_REQ_ARRV_MESSAGE  = "req_arrive_message";
	public static final String METHOD_RES_ARRV_MESSAGE = "res_arrive_message";
	public static final String METHOD_REQ_PING =  "req_ping";
	public static final String METHOD_RES_PING = "res_ping"; 
	public static final String METHOD_REQ_FINISH_UPLOAD = "req_finish_upload"; 
	public static final String METHOD_RES_FINISH_UPLOAD = "res_finish_upload"; 
	
	public static final String METHOD_REQ_UPLOAD = "req_upload"; 
	public static final String METHOD_RES_UPLOAD = "res_upload"; 
	/**
	 * rslt_upload is a third upload value besides the req/res pair, and TypeUtil.isUploadRslt
	 * matches it.
	 */
	public static final String METHOD_RSLT_UPLOAD = "rslt_upload"; 
	
	/**
	 * These values do not follow the req_/res_ pattern; each has its own TypeUtil predicate that
	 * matches the exact string.
	 */
	public static final String METHOD_DUMMY_RECV = "dummy_recv";
	public static final String METHOD_STD_FETCH_ERROR = "std_fetch_error";
	public static final String METHOD_STD_SEND_DATA = "std_send_data";
	public static final String METHOD_STD_WHEN_ERROR_BEFORE_SEND = "std_when_error_before_send";
	public static final String METHOD_STD_AFTER_SEND_MSG = "std_after_send_msg";
	public static final String METHOD_STD_SEND_MESSAGE_REQ = "std_send_message_req";
	public static final String METHOD_STD_SEND_MESSAGE_RES = "std_send_message_res";
	public static final String METHOD_STD_REPORT_REQ = "std_report_req";
	
	
	
	//엘리먼트 
	public static final String ELEM_NAME_SERVICE_PROVIDER_ID="ServiceProviderID";
	public static final String ELEM_NAME_END_USER_ID = "EndUserID";
	public static final String ELEM_NAME_AUTH_TICKET = "AuthTicket"; 
	public static final String ELEM_NAME_AUTH_KEY = "AuthKey"; 
	public static final String ELEM_NAME_MESSAGE_TYPE = "MessageType";
	public static final String ELEM_NAME_MESSAGE_SUB_TYPE = "MessageSubType";
	public static final String ELEM_NAME_SEND_NUMBER = "SendNumber";
	public static final String ELEM_NAME_RECEIVE_NUMBER = "ReceiveNumber"; 
	public static final String ELEM_NAME_CALLBACK_NUMBER = "CallbackNumber";
	public static final String ELEM_NAME_SUBJECT = "Subject";
	public static final String ELEM_NAME_CONTENT="Content";
	public static final String ELEM_NAME_CALLBACK_URL = "CallbackUrl";
	public static final String ELEM_NAME_CUSTOM_MESSAGE_ID = "CustomMessageID";
	public static final String ELEM_NAME_RESULT = "Result";
	public static final String ELEM_NAME_TIME = "Time";
	public static final String ELEM_NAME_REASON = "Reason";
	public static final String ELEM_NAME_PATH = "Path";
	public static final String ELEM_NAME_FILE_SIZE = "FileSize"; 
	public static final String ELEM_NAME_PAGE_COUNT = "PageCount"; 
	public static final String ELEM_NAME_SEQUENCE_NUMBER = "SequenceNumber"; 
	public static final String ELEM_NAME_JOB_ID = "JobID";
	public static final String ELEM_NAME_GROUP_ID = "GroupID"; 
	public static final String ELEM_NAME_FINISH_PAGE = "FinishPage"; 
	public static final String ELEM_NAME_DURATION = "Duration"; 
	public static final String ELEM_NAME_MESSAGE = "Message"; 
	public static final String ELEM_NAME_MESSAGE_BUNDLE = "MessageBundle"; 
	public static final String ELEM_NAME_ATTACHMENT = "Attachment"; 
	public static final String ELEM_NAME_START_SUBMIT_TIME = "StartSubmitTime"; 
	public static final String ELEM_NAME_END_SUBMIT_TIME = "EndSubmitTime"; 
	public static final String ELEM_NAME_SUCCESS_TIME = "SuccessTime"; 
	/**
	 * Report and arrival messages name their reply-info element with two different strings, which
	 * also differ in case. Name lookups compare exact strings, so each message kind must use its
	 * own constant.
	 */
	public static final String ELEM_NAME_RPT_REPLY_INFO = "RelpyInfo"; 
	public static final String ELEM_NAME_ARRV_REPLY_INFO = "REPLY_INFO"; 
	public static final String ELEM_NAME_FEE = "Fee";
	
	public static final String ELEM_NAME_TELCO_INFO = "TelcoInfo";
	public static final String ELEM_NAME_S_TIME = "STime";
	public static final String ELEM_NAME_R_TIME = "RTime";
	
	/**
	 * These two send-limit element constants use the ELEM_ prefix without NAME_, so search for
	 * them under that prefix.
	 */
	public static final String ELEM_SEND_LIMIT_PER_SECOND="SendLimitPerSecond";
	public static final String ELEM_NAME_PRODUCT_STATUS="ProductStatus";
	public static final String ELEM_SEND_LIMIT_PER_MONTH="SendLimitPerMonth";
	
	/**
	 * Attribute names, as opposed to the element names around them.
	 */
	public static final String ATTR_MSG_TYPE = "msgType";
	public static final String ATTR_SEQ_NO="seqNo";
	public static final String ATTR_ATTACH_ID="attachID";
	
	
	
	public static final String ELEM_NAME_RECONNECT_INTERVAL = "ReconnectInterval"; 
	public static final String ELEM_NAME_SESSION_ID = "SessionID"; 
	public static final String ELEM_NAME_COUNT = "Count"; 

	public static final String ELEM_NAME_CONVERT_TYPE = "ConvertType"; 
	public static final String ELEM_NAME_FAX_COVER = "FaxCover"; 	
	public static final String ELEM_NAME_USER_VERSION = "UserVersion"; 
	public static final String ELEM_NAME_VERSION = "Version"; 
	public static final String ELEM_NAME_FILENAME = "Filename"; 
	public static final String ELEM_NAME_SUBMIT_TIME = "SubmitTime"; 
	public static final String ELEM_NAME_STATUS_TEXT = "StatusText"; 
	

}
