/*
 * Defines the integer result codes as constants in one interface, so any class can name them as
 * RsltCode.NAME or, by implementing it, by the bare name. Two negative values stand for states
 * with no final result, zero stands for success, and the positive codes fall into numeric bands
 * set apart by the section comments. As interface fields, every constant is implicitly public,
 * static and final. Because each is a compile-time constant, its value is copied into the classes
 * that read it, so changing a number means recompiling those classes. No two constants share a
 * value, and in every MAS_ constant the number after MAS_ equals the value.
 */
package agnt.main;

/**
 * 결과 코드 정의 인터페이스
 *
 */
public interface RsltCode 
{
	/** 결과코드 없음 */
	public final static int RSLT_CODE_NONE = -1;
	/** 전송중 */
	public final static int RSLT_CODE_SENDING = -2;
	
	/** 전송 성공 */
	public final static int MAS_0_TCSMSG_ERROR_OK = 0;

	/** MAS 시스템 에러 */
	public final static int MAS_1_TCSMSG_ERROR_SYSFAIL = 1;

	/** 인증 실패 */
	public final static int MAS_2_TCSMSG_ERROR_AUTH_FAIL = 2;

	/** PACKET FORMAT에러 */
	public final static int MAS_3_TCSMSG_ERROR_FORMAT = 3;

	/** SP 접속 안함 */
	public final static int MAS_4_TCSMSG_ERROR_NOBIND = 4;

	/** Ticket 발급 거절함 */
	public final static int MAS_5_TCSMSG_ERROR_TICKET_DENIED = 5;

	/** SP 가입 안됨 */
	public final static int MAS_6_TCSMSG_ERROR_SP_INVALID = 6;

	/** SP 암호 틀림 */
	public final static int MAS_7_TCSMSG_ERROR_SP_PASSWORD = 7;

	/** SP 일시 정지 */
	public final static int MAS_8_TCSMSG_ERROR_SP_SUSPEND = 8;

	/** 계약 해지 */
	public final static int MAS_9_TCSMSG_ERROR_SP_UNREGIST = 9;

	/**
	 * The values 0 through 37 form one unbroken run, so any code in that range matches exactly one
	 * constant here, and MAS_0_TCSMSG_ERROR_OK at its start is the only zero value in the
	 * interface.
	 */
	public final static int MAS_10_TCSMSG_ERROR_EU_INVALID = 10;

	/** 이미 MAS에 REGISTER되어 있음 */
	public final static int MAS_11_TCSMSG_ERROR_EU_ALREADY_BIND = 11;

	/** 버전 틀림 */
	public final static int MAS_12_TCSMSG_ERROR_VERSION = 12;

	/** MAS BUFFER FULL */
	public final static int MAS_13_TCSMSG_ERROR_SERVER_BUSY = 13;

	/** 서버 CONNECT 에러 */
	public final static int MAS_14_TCSMSG_ERROR_SERVER_CONNECT = 14;

	/** 일시적인 처리 에러 */
	public final static int MAS_15_TCSMSG_ERROR_TEMPORARY = 15;

	/** TimeOut 에러 */
	public final static int MAS_16_TCSMSG_ERROR_TIMEOUT = 16;

	/** ACCESS DENIED */
	public final static int MAS_17_TCSMSG_ERROR_ACCESS_DENIED = 17;

	/** SP related USER name duplication */
	public final static int MAS_18_TCSMSG_ERROR_EU_DUPLICATION = 18;

	/** SP에 해당하는 URL메시지 서버가 존재하지 않음 */
	public final static int MAS_19_TCSMSG_ERROR_NOUMS = 19;

	/** 이미 등록된 Ticket 번호 발송시 */
	public final static int MAS_20_TCSMSG_ERROR_ALREADY_EXIST = 20;

	/** DCF:INVALID FILE 오류 */
	public final static int MAS_21_TCSMSG_ERROR_INVALID_FILE = 21;

	/** DCF POST:Contents convert error */
	public final static int MAS_22_TCSMSG_ERROR_CONVERT_TTF = 22;

	/** Invalid parameter */
	public final static int MAS_23_TCSMSG_ERROR_INVALID_ARG = 23;

	/** not initialized */
	public final static int MAS_24_TCSMSG_ERROR_NOT_INITIAL = 24;

	/** not enough buffer */
	public final static int MAS_25_TCSMSG_ERROR_NOT_ENOUGH_BUFFER = 25;

	/** not found VCARD ID	 */
	public final static int MAS_26_TCSMSG_ERROR_NOT_FOUND_VCID = 26;

	/** product not exists */
	public final static int MAS_27_TCSMSG_ERROR_PRODUCT_INVALID = 27;

	/** product exceed service count */
	public final static int MAS_28_TCSMSG_ERROR_PRODUCT_LIMIT = 28;

	/** ticket expired */
	public final static int MAS_29_TCSMSG_ERROR_TICKET_EXPIRE = 29;

	/** decrypt failed */
	public final static int MAS_30_TCSMSG_ERROR_DECRYPT = 30;

	/** encrypt failed */
	public final static int MAS_31_TCSMSG_ERROR_ENCRYPT = 31;

	/** Text-to-Speech error */
	public final static int MAS_32_TCSMSG_ERROR_CONVERT_TTS = 32;

	/**
	 * Codes 33 to 37 close the first run. No constant uses 38 through 49, which keeps this run
	 * apart from the storage codes that start at 50.
	 */
	public final static int MAS_33_TCSMSG_ERROR_PRODUCT_LIMIT_MONTH = 33;

	public final static int MAS_34_TCSMSG_ERROR_MESSAGE_LENGTH = 34;

	public final static int MAS_35_TCSMSG_ERROR_INVALID_NUMBER = 35;

	public final static int MAS_36_TCSMSG_ERROR_CDRID_INVALID = 36;

	/**
	 * 37 is the highest value of the first run, so a range test such as code >= 0 && code <= 37
	 * covers exactly the thirty-eight constants from MAS_0 up to this one.
	 */
	public final static int MAS_37_TCSMSG_ERROR_PRODUCT_CHANGED = 37;

	// Storage

	public final static int MAS_50_TCSMSG_ERROR_STORAGE_UNDEFINED = 50;

	/**
	 * Storage codes run from 50 to 57 with no value missing, eight constants in all.
	 */
	public final static int MAS_51_TCSMSG_ERROR_STORAGE_INVALID_HANDLE = 51;

	public final static int MAS_52_TCSMSG_ERROR_STORAGE_SERVICE = 52;

	/** Storage 인증 실패 */
	public final static int MAS_53_TCSMSG_ERROR_STORAGE_AUTH_FAIL = 53;

	/** Storage 시스템 비지 */
	public final static int MAS_54_TCSMSG_ERROR_STORAGE_BUSY = 54;

	public final static int MAS_55_TCSMSG_ERROR_STORAGE_NOEXIST = 55;

	public final static int MAS_56_TCSMSG_ERROR_STORAGE_EXCESS_QUOTA = 56;

	/**
	 * 57 ends the storage run. The next value used anywhere in this interface is 90, taken by the
	 * agent codes at the end of the file.
	 */
	public final static int MAS_57_TCSMSG_ERROR_STORAGE_ALREADY_EXIST = 57;

	// xod::SMS, CALLBACK

	public final static int MAS_100_TCSMSG_ERROR_SENDMSG_MULTI_OVERFLOW = 100;

	/**
	 * The section from 100 to 113 has no gaps, fourteen constants. The run that follows resumes at
	 * 200, leaving 114 to 199 unused.
	 */
	public final static int MAS_101_TCSMSG_ERROR_SENDMSG_MSG_SPAM = 101;

	public final static int MAS_102_TCSMSG_ERROR_SENDMSG_SENDER_SPAM = 102;

	public final static int MAS_103_TCSMSG_ERROR_SENDMSG_RECEIVER_SPAM = 103;

	public final static int MAS_104_TCSMSG_ERROR_SENDMSG_CALLBACKNO_SPAM = 104;

	public final static int MAS_105_TCSMSG_ERROR_SENDMSG_CONTENT = 105;

	public final static int MAS_106_TCSMSG_ERROR_SENDMSG_CONTENT_OVERFLOW = 106;

	public final static int MAS_107_TCSMSG_ERROR_SENDMSG_SAME_NUMBER = 107;

	public final static int MAS_108_TCSMSG_ERROR_SENDMSG_MESSAGE_LIMIT = 108;

	public final static int MAS_109_TCSMSG_ERROR_SENDMSG_CALLBACKURL_SPAM = 109;

	/** 재전송횟수 초과 */
	public final static int MAS_110_TCSMSG_ERROR_SENDMSG_RETRY = 110;

	public final static int MAS_111_TCSMSG_ERROR_SENDMSG_NUMBER_LIMIT = 111;

	public final static int MAS_112_TCSMSG_ERROR_SENDMSG_EXPIRE_REPORT = 112;

	public final static int MAS_113_TCSMSG_ERROR_SENDMSG_DUPLICATED = 113;

	/**
	 * Every value from 200 through 233 is defined, thirty-four constants in a row. Because 233 is
	 * not zero, a test of code == MAS_0_TCSMSG_ERROR_OK does not match it.
	 */
	public final static int MAS_200_TCSMSG_ERROR_SENDMSG_BUSY_DEST = 200;

	public final static int MAS_201_TCSMSG_ERROR_SENDMSG_NOANSWER = 201;

	public final static int MAS_202_TCSMSG_ERROR_SENDMSG_NO_DEST = 202;

	public final static int MAS_203_TCSMSG_ERROR_SENDMSG_INVALIDDST = 203;

	/** 전원이 꺼져있을 경우 */
	public final static int MAS_204_TCSMSG_ERROR_SENDMSG_POWEROFF = 204;

	/** 음영지역 */
	public final static int MAS_205_TCSMSG_ERROR_SENDMSG_HIDDEN = 205;

	/** 단말이 수신공간 부족 */
	public final static int MAS_206_TCSMSG_ERROR_SENDMSG_TERMFULL = 206;

	/** 기타단말기오류 */
	public final static int MAS_207_TCSMSG_ERROR_SENDMSG_ETC = 207;

	/** MESSAGE_SIZE_OVERFLOW */
	public final static int MAS_208_TCSMSG_ERROR_SENDMSG_OVERFLOW = 208;

	public final static int MAS_209_TCSMSG_ERROR_SENDMSG_PORTED_OUT = 209;

	public final static int MAS_210_TCSMSG_ERROR_SENDMSG_FWD = 210;

	/** 유효시간경과 */
	public final static int MAS_211_TCSMSG_ERROR_SENDMSG_EXPIRED = 211;

	public final static int MAS_212_TCSMSG_ERROR_SENDMSG_UNDELIVERABLE = 212;

	public final static int MAS_213_TCSMSG_ERROR_SENDMSG_NPDBFAIL = 213;

	public final static int MAS_214_TCSMSG_ERROR_SENDMSG_SUBS_INVALID = 214;

	public final static int MAS_215_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_TERM = 215;

	public final static int MAS_216_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_CALLNO = 216;

	public final static int MAS_217_TCSMSG_ERROR_SENDMSG_SUBS_URL_INVALID_CALLNO = 217;

	public final static int MAS_218_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_CID = 218;

	/** 서비스연동 중 코드가 불확실 */
	public final static int MAS_219_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_MSG_CODE = 219;

	/** 서비스연동 중 서브코드 불확실 */
	public final static int MAS_220_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_MSG_SUBCODE = 220;

	/** 서비스연동 중 순서번호와 일치하지 않음 */
	public final static int MAS_221_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_MSG_SEQNO = 221;

	/** 서비스연동에서 데이터타입이 일치하지 않음 */
	public final static int MAS_222_TCSMSG_ERROR_SENDMSG_SUBS_INVALID_DATA_TYPE = 222;

	/** 서비스연동 중 응답 NAK */
	public final static int MAS_223_TCSMSG_ERROR_SENDMSG_SUBS_NAK = 223;

	/** 서비스연동 중 서브스크립션 정보 INSERT 실패 */
	public final static int MAS_224_TCSMSG_ERROR_SENDMSG_SUBS_INSERT_FAILED = 224;

	/**
	 * 225 keeps the 200 to 233 run unbroken between the labelled codes 219 to 224 and 226 to 229.
	 */
	public final static int MAS_225_TCSMSG_ERROR_SENDMSG_FAIL = 225;

	/** URL 방식의 무료메시지 사용자가 아닐 경우 */
	public final static int MAS_226_TCSMSG_ERROR_SENDMSG_NO_URLUSER = 226;

	/** 수신대상 사이즈에러 */
	public final static int MAS_227_TCSMSG_ERROR_SENDMSG_DEST_SIZE = 227;

	/** 수신대상 코드에러 */
	public final static int MAS_228_TCSMSG_ERROR_SENDMSG_DEST_CODE = 228;

	/** 메시지 포맷에러 */
	public final static int MAS_229_TCSMSG_ERROR_SENDMSG_MSG_FMT = 229;

	public final static int MAS_230_TCSMSG_ERROR_SENDMSG_ADV21 = 230;

	public final static int MAS_231_TCSMSG_ERROR_SENDMSG_ADV = 231;

	/** 허용하지 않는 번호 */
	public final static int MAS_232_TCSMSG_ERROR_SENDMSG_NO_ALLOW = 232;

	/** 정상전송완료 */
	public final static int MAS_233_TCSMSG_ERROR_SENDMSG_OK = 233;

	// KT short-codes error-codes definition

	/** 전송 실패 */
	public final static int MAS_244_TCSMSG_ERROR_KTCOM_NOT_OK = 244;

	/** 전송 거부 */
	public final static int MAS_245_TCSMSG_ERROR_KTCOM_DENIED = 245;

	/** URL 전송 거부 */
	public final static int MAS_246_TCSMSG_ERROR_KTCOM_URL_DENIED = 246;

	/** BIZ_SPAM */
	public final static int MAS_247_TCSMSG_ERROR_KTCOM_BIZ_SPAM = 247;

	/** DUPLICATION */
	public final static int MAS_248_TCSMSG_ERROR_KTCOM_DUPLICATION = 248;

	/** 일시적으로 제한 */
	public final static int MAS_249_TCSMSG_ERROR_KTCOM_LIMIT_MOMENT = 249;

	/** 월한도 초과 */
	public final static int MAS_250_TCSMSG_ERROR_KTCOM_LIMIT_MONTH = 250;

	/** SYSTEM_BLOCK */
	public final static int MAS_251_TCSMSG_ERROR_KTCOM_SYS_BLOCK = 251;

	/** SYSTEM_FULL */
	public final static int MAS_252_TCSMSG_ERROR_KTCOM_SYS_FULL = 252;

	/** ABANDONED */
	public final static int MAS_253_TCSMSG_ERROR_KTCOM_ABANDONED = 253;

	/** EXPIRED */
	public final static int MAS_254_TCSMSG_ERROR_KTCOM_EXPIRED = 254;

	/** DELETED */
	public final static int MAS_258_TCSMSG_ERROR_KTCOM_DELETED = 258;

	/** 번호이동 */
	public final static int MAS_259_TCSMSG_ERROR_KTCOM_PORTED_OUT = 259;

	/** 번호이동(SKT) */
	public final static int MAS_260_TCSMSG_ERROR_KTCOM_PORTED_SKT = 260;

	/** 번호이동(LGT) */
	public final static int MAS_261_TCSMSG_ERROR_KTCOM_PORTED_LGT = 261;

	/** NPINFO_UNKNOW */
	public final static int MAS_262_TCSMSG_ERROR_KTCOM_NPINFO_UNKNOW = 262;

	/**
	 * The KT section spans 244 to 263 but skips 255, 256 and 257, which no constant uses. 263 is
	 * its last value, and the next section picks up at 264.
	 */
	public final static int MAS_263_TCSMSG_ERROR_KTCOM_UNKNOWN = 263;

	// LGT error

	/** ROAMING_FAIL */
	public final static int MAS_264_TCSMSG_ERROR_LGT_ROAMING_FAIL = 264;

	/** DISAGREEMENT */
	public final static int MAS_265_TCSMSG_ERROR_LGT_DISAGREEMENT = 265;

	/**
	 * The LGT section runs 264 to 271 with no gap, straight after the KT section, so every value
	 * from 244 through 271 is taken except 255 to 257.
	 */
	public final static int MAS_266_TCSMSG_ERROR_LGT_LIMIT_ERROR = 266;

	public final static int MAS_267_TCSMSG_ERROR_LGT_LIMIT_LACK = 267;

	public final static int MAS_268_TCSMSG_ERROR_LGT_CAS_MGW_SYNCFAIL = 268;

	public final static int MAS_269_TCSMSG_ERROR_LGT_MGW_SYSFAIL = 269;

	public final static int MAS_270_TCSMSG_ERROR_LGT_GW_SYSFAIL = 270;

	/**
	 * 271 is the top of the LGT run. The next code, 300, opens the section headed xdoSIP.
	 */
	public final static int MAS_271_TCSMSG_ERROR_LGT_CAS_FAIL = 271;

	// xdoSIP 에러 코드 정의

	public final static int MAS_300_TCSMSG_ERROR_SIP_300 = 300;

	/**
	 * Values in this section are sparse rather than consecutive: after 300, 301 and 302 the next
	 * value is 305.
	 */
	public final static int MAS_301_TCSMSG_ERROR_SIP_301 = 301;

	public final static int MAS_302_TCSMSG_ERROR_SIP_302 = 302;

	public final static int MAS_305_TCSMSG_ERROR_SIP_303 = 305;

	/**
	 * In value order 380 directly follows 305, so 306 to 379 are unassigned.
	 */
	public final static int MAS_380_TCSMSG_ERROR_SIP_380 = 380;

	/**
	 * The 400 group runs from 400 to 493 with gaps. For instance, 409, 411, 412, 417 to 419 and
	 * 422 are absent.
	 */
	public final static int MAS_400_TCSMSG_ERROR_SIP_400 = 400;

	public final static int MAS_401_TCSMSG_ERROR_SIP_401 = 401;

	public final static int MAS_402_TCSMSG_ERROR_SIP_402 = 402;

	public final static int MAS_403_TCSMSG_ERROR_SIP_403 = 403;

	public final static int MAS_404_TCSMSG_ERROR_SIP_404 = 404;

	public final static int MAS_405_TCSMSG_ERROR_SIP_405 = 405;

	public final static int MAS_406_TCSMSG_ERROR_SIP_406 = 406;

	public final static int MAS_407_TCSMSG_ERROR_SIP_407 = 407;

	public final static int MAS_408_TCSMSG_ERROR_SIP_408 = 408;

	public final static int MAS_410_TCSMSG_ERROR_SIP_410 = 410;

	public final static int MAS_413_TCSMSG_ERROR_SIP_413 = 413;

	public final static int MAS_414_TCSMSG_ERROR_SIP_414 = 414;

	public final static int MAS_415_TCSMSG_ERROR_SIP_415 = 415;

	public final static int MAS_416_TCSMSG_ERROR_SIP_416 = 416;

	public final static int MAS_420_TCSMSG_ERROR_SIP_420 = 420;

	public final static int MAS_421_TCSMSG_ERROR_SIP_421 = 421;

	public final static int MAS_423_TCSMSG_ERROR_SIP_423 = 423;

	public final static int MAS_480_TCSMSG_ERROR_SIP_480 = 480;

	public final static int MAS_481_TCSMSG_ERROR_SIP_481 = 481;

	public final static int MAS_482_TCSMSG_ERROR_SIP_482 = 482;

	public final static int MAS_483_TCSMSG_ERROR_SIP_483 = 483;

	public final static int MAS_484_TCSMSG_ERROR_SIP_484 = 484;

	public final static int MAS_485_TCSMSG_ERROR_SIP_485 = 485;

	public final static int MAS_486_TCSMSG_ERROR_SIP_486 = 486;

	public final static int MAS_487_TCSMSG_ERROR_SIP_487 = 487;

	public final static int MAS_488_TCSMSG_ERROR_SIP_488 = 488;

	public final static int MAS_491_TCSMSG_ERROR_SIP_491 = 491;

	public final static int MAS_493_TCSMSG_ERROR_SIP_493 = 493;

	/**
	 * The 500 group holds 500 to 505 and then 513, seven values in all.
	 */
	public final static int MAS_500_TCSMSG_ERROR_SIP_500 = 500;

	public final static int MAS_501_TCSMSG_ERROR_SIP_501 = 501;

	public final static int MAS_502_TCSMSG_ERROR_SIP_502 = 502;

	public final static int MAS_503_TCSMSG_ERROR_SIP_503 = 503;

	public final static int MAS_504_TCSMSG_ERROR_SIP_504 = 504;

	public final static int MAS_505_TCSMSG_ERROR_SIP_505 = 505;

	public final static int MAS_513_TCSMSG_ERROR_SIP_513 = 513;

	/**
	 * Only 600, 603, 604 and 606 exist in the 600 group, so a table keyed by value cannot assume
	 * consecutive entries here.
	 */
	public final static int MAS_600_TCSMSG_ERROR_SIP_600 = 600;

	public final static int MAS_603_TCSMSG_ERROR_SIP_603 = 603;

	public final static int MAS_604_TCSMSG_ERROR_SIP_604 = 604;

	/**
	 * 606 is the largest value in this section, and the section after it starts at 1007.
	 */
	public final static int MAS_606_TCSMSG_ERROR_SIP_606 = 606;

	// xdoControlAgent 에러 코드 정의

	public final static int MAS_1007_TCSMSG_ERROR_NO_SESSION = 1007;

	/**
	 * 사용자가 동일하게 접속시
	 */
	public final static int MAS_1012_TCSMSG_ERROR_SAME_ENDUSER_LOGGED_IN = 1012;

	/**
	 * 접속하지 않은 사용자가 SEND 요청시
	 */
	public final static int MAS_1013_TCSMSG_ERROR_NOT_LOGGED_IN = 1013;

	/**
	 * 사용자가 접속을 종료한 경우 REPORT 않오게된경우
	 */
	public final static int MAS_1016_TCSMSG_ERROR_CANNOT_DELIVER_REPORT = 1016;

	/**
	 * 해당 아이디를 킥할수 없는 경우
	 */
	public final static int MAS_1017_TCSMSG_ERROR_AGENT_CANNOT_KICKOUT = 1017;

	/**
	 * DB개폐불가시.DB서버에이상이있거나사용불가인경우.
	 */
	public final static int MAS_1018_TCSMSG_ERROR_OLEDB = 1018;

	// xod::xdoMMS

	public final static int MAS_1100_TCSMSG_ERROR_MMS_PARTIAL_SUCCESS = 1100;

	/**
	 * From 1100 on, codes are grouped by thousands: 1100 alone, then 2000 to 2163, 3000 to 3505,
	 * 4000 to 4404, 5200 to 5409, and a few values between 6014 and 8005. Within this group 2000
	 * to 2008 is unbroken, and 2100 follows after a gap.
	 */
	public final static int MAS_2000_TCSMSG_ERROR_MMS_CLIENT = 2000;

	/** Operation Restricted */
	public final static int MAS_2001_TCSMSG_ERROR_MMS_OPERATION_RESTRICTED = 2001;

	/** Address Error */
	public final static int MAS_2002_TCSMSG_ERROR_MMS_ADDRESS_ERROR = 2002;

	/** Address Not Found */
	public final static int MAS_2003_TCSMSG_ERROR_MMS_ADDRESS_NOT_FOUND = 2003;

	/** Multimedia Content Refused */
	public final static int MAS_2004_TCSMSG_ERROR_MMS_MULTIMEDIA_CONTENT_REFUSED = 2004;

	/** Message Id Not Found */
	public final static int MAS_2005_TCSMSG_ERROR_MMS_MESSAGE_ID_NOT_FOUND = 2005;

	/** linkedid Not Found */
	public final static int MAS_2006_TCSMSG_ERROR_MMS_LINKEDID_NOT_FOUND = 2006;

	/** Message Format Corrupt */
	public final static int MAS_2007_TCSMSG_ERROR_MMS_MESSAGE_FORMAT_CORRUPT = 2007;

	/** Media Conversion Error */
	public final static int MAS_2008_TCSMSG_ERROR_MMS_MEDIA_CONVERSION_ERROR = 2008;

	/** 메세지 FORMAT 에러 */
	public final static int MAS_2100_TCSMSG_ERROR_MMS_MESSAGE_FORMAT_ERROR = 2100;

	/** 컨텐츠 오류 */
	public final static int MAS_2101_TCSMSG_ERROR_MMS_CONTENT = 2101;

	/** SOAP_CLIENT_FAULT */
	public final static int MAS_2102_TCSMSG_ERROR_MMS_SOAP_CLIENT = 2102;

	/**
	 * 2103 sits inside the unbroken run 2100 to 2116, seventeen values.
	 */
	public final static int MAS_2103_TCSMSG_ERROR_MMS_CLIENT_UNAVAILABLE = 2103;

	/** 컨텐츠 사이즈 제한 */
	public final static int MAS_2104_TCSMSG_ERROR_MMS_CONTENT_SIZE = 2104;

	/** MessageClass Error */
	public final static int MAS_2105_TCSMSG_ERROR_MMS_MESSAGECLASS_ERROR = 2105;

	/** SendInfo Error */
	public final static int MAS_2106_TCSMSG_ERROR_MMS_SENDINFO_ERROR = 2106;

	/** RcptInfo Error */
	public final static int MAS_2107_TCSMSG_ERROR_MMS_RCPTINFO_ERROR = 2107;

	/**
	 * 2108 fills the slot between 2107 and 2109, so the 2100 to 2116 run keeps no gap.
	 */
	public final static int MAS_2108_TCSMSG_ERROR_MMS_HUBID_ERROR = 2108;

	/** VasId Error */
	public final static int MAS_2109_TCSMSG_ERROR_MMS_VASID_ERROR = 2109;

	/** Callback Error */
	public final static int MAS_2110_TCSMSG_ERROR_MMS_CALLBACK_ERROR = 2110;

	/** Sender 오류 */
	public final static int MAS_2111_TCSMSG_ERROR_MMS_SENDER_ERROR = 2111;

	/** Timestamp Error */
	public final static int MAS_2112_TCSMSG_ERROR_MMS_TIMESTAMP_ERROR = 2112;

	/** Subject Error */
	public final static int MAS_2113_TCSMSG_ERROR_MMS_SUBJECT_ERROR = 2113;

	/** 트랜잭션id 오류 */
	public final static int MAS_2114_TCSMSG_ERROR_MMS_TRANSACTIONID_ERROR = 2114;

	/** 메시지id 오류 */
	public final static int MAS_2115_TCSMSG_ERROR_MMS_MESSAGEID_ERROR = 2115;

	/** 서비스타입 오류 */
	public final static int MAS_2116_TCSMSG_ERROR_MMS_SERVCETYPE_ERROR = 2116;

	/** MIME 파싱 에러 */
	public final static int MAS_2150_TCSMSG_ERROR_MMS_MIME_ERROR = 2150;

	/** MIME BOUNDARY 파싱 에러 */
	public final static int MAS_2151_TCSMSG_ERROR_MMS_BOUNDARY_ERROR = 2151;

	/** CONTENT TYPE 에러 */
	public final static int MAS_2152_TCSMSG_ERROR_MMS_CONTENTTYPE_ERROR = 2152;

	/** CONTENT 공백 */
	public final static int MAS_2154_TCSMSG_ERROR_MMS_CONTENT_EMPTY = 2154;

	/** ENCODING 타입 에러 */
	public final static int MAS_2155_TCSMSG_ERROR_MMS_ENCODING_ERROR = 2155;

	/** CONTENT 지원하지 않습니다 */
	public final static int MAS_2160_TCSMSG_ERROR_MMS_CONTENT_NOTSUPPORTED = 2160;

	/**
	 * The codes from 2150 skip 2153 and 2156 to 2159. 2161 belongs to the run 2160 to 2163 that
	 * ends the 2xxx values.
	 */
	public final static int MAS_2161_TCSMSG_ERROR_MMS_CONTENT_CONVERSION_NOT_SUPPORTED = 2161;

	/** 컨텐츠id 에러 */
	public final static int MAS_2162_TCSMSG_ERROR_MMS_CONTENTID_ERROR = 2162;

	/**
	 * 2163 is the highest 2xxx value. The next constant jumps to 3000.
	 */
	public final static int MAS_2163_TCSMSG_ERROR_MMS_TRANID_DUPLICATE_ERROR = 2163;

	/** MMS 서버 오류 */
	public final static int MAS_3000_TCSMSG_ERROR_MMS_SERVER_ERROR = 3000;

	/**
	 * 3000 to 3003 is unbroken. After it the values jump to 3400, 3430 and 3505.
	 */
	public final static int MAS_3001_TCSMSG_ERROR_MMS_NOT_POSSIBLE = 3001;

	public final static int MAS_3002_TCSMSG_ERROR_MMS_MESSAGE_REJECTED = 3002;

	/** MULTIPLE ADDRESS NOT SUPPORTED */
	public final static int MAS_3003_TCSMSG_ERROR_MMS_MULTIPLE_ADDRESS_NOT_SUPPORTED = 3003;

	/**
	 * 3400 is the first of three scattered 3xxx values. The 4xxx group begins at 4000 with no 3xxx
	 * value above 3505.
	 */
	public final static int MAS_3400_TCSMSG_ERROR_MMS_LMSC_NETWORK_PROBLEM = 3400;

	/** MESSAGE FORMAT ERROR */
	public final static int MAS_3430_TCSMSG_ERROR_MMS_LMSC_MESSAGEFORMAT_ERROR = 3430;

	/** NO_HEADER */
	public final static int MAS_3505_TCSMSG_ERROR_MMS_LMSC_NO_HEADER = 3505;

	/** 서비스 오류 */
	public final static int MAS_4000_TCSMSG_ERROR_MMS_GENERAL_SERVICE_ERROR = 4000;

	/** 사용자 인증 실패 */
	public final static int MAS_4001_TCSMSG_ERROR_MMS_IMPROPER_IDENTIFICATION = 4001;

	/** Unsupported Version */
	public final static int MAS_4002_TCSMSG_ERROR_MMS_UNSUPPORTED_VERSION = 4002;

	/** Unsupported Operation */
	public final static int MAS_4003_TCSMSG_ERROR_MMS_UNSUPPORTED_OPERATION = 4003;

	/** Validation Error */
	public final static int MAS_4004_TCSMSG_ERROR_MMS_VALIDATION_ERROR = 4004;

	/** 서비스오류 (기타) */
	public final static int MAS_4005_TCSMSG_ERROR_MMS_SERVICE = 4005;

	/** 서비스 이용 불가 */
	public final static int MAS_4006_TCSMSG_ERROR_MMS_SERVICE_UNAVAILABLE = 4006;

	/** Service Denied */
	public final static int MAS_4007_TCSMSG_ERROR_MMS_SERVICE_DENIED = 4007;

	/** HUB AUTH ERROR */
	public final static int MAS_4100_TCSMSG_ERROR_MMS_HUB_AUTH_ERROR = 4100;

	/** HUB NOT FOUND */
	public final static int MAS_4101_TCSMSG_ERROR_MMS_HUB_NOTFOUND = 4101;

	/** HUB BLOCK */
	public final static int MAS_4102_TCSMSG_ERROR_MMS_HUB_BLOCK = 4102;

	/** HUB EXPIRED */
	public final static int MAS_4103_TCSMSG_ERROR_MMS_HUB_EXPIRED = 4103;

	/**
	 * The hub codes cover 4100 to 4104, and 4104 is the last before the 4200 group.
	 */
	public final static int MAS_4104_TCSMSG_ERROR_MMS_HUB_IP_INVALID = 4104;

	/** 서비스운영 제한 */
	public final static int MAS_4200_TCSMSG_ERROR_MMS_SERVICE_LIMIT = 4200;

	/**
	 * 4200 to 4203 forms one short run of four values.
	 */
	public final static int MAS_4201_TCSMSG_ERROR_MMS_RCPTCNT_OVER = 4201;

	/** HUB 전송량 초과 */
	public final static int MAS_4202_TCSMSG_ERROR_MMS_HUB_OVER_INTRAFFIC = 4202;

	/** HUB 사이즈 초과 */
	public final static int MAS_4203_TCSMSG_ERROR_MMS_HUB_OVER_MESSAGESIZE = 4203;

	/**
	 * The 4300 group runs unbroken from 4300 to 4307, eight values.
	 */
	public final static int MAS_4300_TCSMSG_ERROR_MMS_SUBS_ERROR = 4300;

	public final static int MAS_4301_TCSMSG_ERROR_MMS_SUBS_INVALID = 4301;

	/** 번호이동(SKT) */
	public final static int MAS_4302_TCSMSG_ERROR_MMS_SUBS_PORTED_SKT = 4302;

	/** 번호이동(LGT) */
	public final static int MAS_4303_TCSMSG_ERROR_MMS_SUBS_PORTED_LGT = 4303;

	/** 성인 인증 실패 */
	public final static int MAS_4304_TCSMSG_ERROR_MMS_SUBS_ADULTAUTH_FAIL = 4304;

	public final static int MAS_4305_TCSMSG_ERROR_MMS_SUBS_MMS_NOTSUPPORTED = 4305;

	public final static int MAS_4306_TCSMSG_ERROR_MMS_SUBS_DUPLICATION = 4306;

	/**
	 * 4307 ends the 4300 group, and the next value is 4400.
	 */
	public final static int MAS_4307_TCSMSG_ERROR_MMS_SUBS_BLOCK = 4307;

	/** MMS 스팸차단 */
	public final static int MAS_4400_TCSMSG_ERROR_MMS_SPAM_ERROR = 4400;

	/** 제목 스팸차단 */
	public final static int MAS_4401_TCSMSG_ERROR_MMS_SPAM_SUBJECT = 4401;

	/** 첨부 파일명 스팸차단 */
	public final static int MAS_4402_TCSMSG_ERROR_MMS_SPAM_FILENAME = 4402;

	/**
	 * 4400 to 4404 has no gaps, five values, the last run in the 4xxx range.
	 */
	public final static int MAS_4403_TCSMSG_ERROR_MMS_SPAM_SUBCP = 4403;

	/** 회신번호 스팸차단 */
	public final static int MAS_4404_TCSMSG_ERROR_MMS_SPAM_CALLBACK = 4404;

	/** LMSCDR 정의되지 않음 */
	public final static int MAS_5200_TCSMSG_ERROR_MMS_LMSCDR_UNDEFINED = 5200;

	/**
	 * The 5xxx values are sparse: 5200, then 5300, 5310, 5320 and 5330 in steps of ten, then 5401,
	 * 5403 and 5409.
	 */
	public final static int MAS_5300_TCSMSG_ERROR_MMS_LMCSDR_TERMINAL_ERROR = 5300;

	public final static int MAS_5310_TCSMSG_ERROR_MMS_LMSCDR_TERMINAL_OUTOFMESSAGESIZE = 5310;

	public final static int MAS_5320_TCSMSG_ERROR_MMS_LMSCDR_TERMINAL_OUTOFMEMORY = 5320;

	public final static int MAS_5330_TCSMSG_ERROR_MMS_LMSCDR_PULL_OUTOFTIME = 5330;

	public final static int MAS_5401_TCSMSG_ERROR_MMS_LMSCDR_SEND_AUTH_FAIL = 5401;

	public final static int MAS_5403_TCSMSG_ERROR_MMS_LMSCDR_SEND_OUTOFMAXRETRY = 5403;

	public final static int MAS_5409_TCSMSG_ERROR_MMS_LMSCDR_SEND_SENDER_BLOCK = 5409;

	/**
	 * From here the codes are isolated values: 6014, 6024 and 6025, then 7103, 8001, 8004 and
	 * 8005.
	 */
	public final static int MAS_6014_TCSMSG_ERROR_MMS_SUBS_REJECT = 6014;

	public final static int MAS_6024_TCSMSG_ERROR_MMS_INVALID_AUTHPASSWORD = 6024;

	public final static int MAS_6025_TCSMSG_ERROR_MMS_EXPIRED_PASSWORD = 6025;

	public final static int MAS_7103_TCSMSG_ERROR_MMS_TRAFFIC_IS_OVER = 7103;

	public final static int MAS_8001_TCSMSG_ERROR_MMS_PROCESS_MM7 = 8001;

	public final static int MAS_8004_TCSMSG_ERROR_MMS_VALIDATION_FAIL = 8004;

	/**
	 * 8005 is the highest value under the xdoMMS heading. The data section below starts at 9000.
	 */
	public final static int MAS_8005_TCSMSG_ERROR_MMS_XML_VALIDATION_FAIL = 8005;

	// Data 에러

	public final static int MAS_9000_TCSMSG_ERROR_DATA_AUTH = 9000;

	/**
	 * The data section holds only 9000, 9001 and 9999, so 9002 through 9998 are unused.
	 */
	public final static int MAS_9001_TCSMSG_ERROR_DATA_TRAN = 9001;

	/**
	 * 9999 is the largest value in the interface. Apart from the two negative markers, every code
	 * therefore fits in four decimal digits, from 0 up to this one.
	 */
	public final static int MAS_9999_TCSMSG_ERROR_UNKNOWN = 9999;

	// Agent 에러

	/** 수신번호 초과 */
	public final static int AGENT_ERROR_DEST_COUNT_OVER = 90;

	/** 전송 데이타 에러 */
	public final static int AGENT_ERROR_INVALID_DATA = 91;

	/**
	 * The agent codes use 90 to 99, a range no MAS_ constant touches, since the MAS values jump
	 * from 57 to 100. They are written after 9999 but sort between those two runs.
	 */
	public final static int AGENT_ERROR_ATTACH_FILE_ERROR = 92;

	/**
	 * Each value here is a compile-time constant, so it can serve as a case label. Because no two
	 * constants share a value, a switch listing any set of them compiles without duplicate-label
	 * errors.
	 */
	public final static int AGENT_ERROR_ATTACH_UPLOAD_FAIL = 93;

	public final static int AGENT_ERROR_ATTACH_TIMEOUT = 94;

	public final static int AGENT_ERROR_INVALID_ATTACH_SIZE = 95;

	public final static int AGENT_ERROR_ATTACH_DOWNLOAD_ERROR = 96;

	/**
	 * 99 ends the agent range. No constant uses 97 or 98, so the agent codes are 90 to 96 plus 99,
	 * eight values.
	 */
	public final static int AGENT_ERROR_BEFORE_SEND = 99;
}
