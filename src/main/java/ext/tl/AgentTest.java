/*
 * Runs an interactive console test that collects the details of one SMS, voice or fax message and
 * writes them as a single row into the send table for that message type. main calls prepare, then
 * doMain, which redraws the main menu until the user picks exit. Each menu choice fills a
 * per-message info object from prompts and passes it to a matching insert method, which builds the
 * SQL for the configured database type and binds the values. prepare must run first because it
 * sets dbType and useDbTime, which every insert reads, and main releases the data source when the
 * session ends.
 */
package ext.tl;

import agnt.cfg.AgntConfig;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.QryUtil;

import ext.ExtInfo;
import ext.ExtUtil;
import ext.msg.MsgRsc;

import java.io.BufferedReader;
import java.sql.Types;

public class AgentTest {
	
	/**
	 * Database type string from the config; stays null until prepare succeeds, and isOracle,
	 * isTibero and getNowDateStr all read it.
	 */
	private String dbType							= null;
	/**
	 * Chooses between a database-side current-time expression and a client-side timestamp literal
	 * in getNowDateStr; only replaced by the config value once prepare succeeds.
	 */
	private boolean useDbTime						= true;
	/**
	 * Index handed to every MsgRsc.getMsg lookup so all prompts and messages come from the same
	 * message set chosen on the command line.
	 */
	private int msgIdx										= 0;
	
	/**
	 * Marker for "no value": readInputInt returns it for input that is not a number, and the info
	 * objects start their menu fields at it, so every range check below rejects it.
	 */
	private static final int NONE_INT						= -1;
	
	/** Constructor */
	public AgentTest(int msgIdx) {
		// Only stores the message index; no database or config work happens until prepare is
		// called.
		this.msgIdx = msgIdx;
	}
	
	/**
	 * Runs setup in a fixed order and stops at the first failure: extension info, then the data
	 * source connection, and only after both succeed are the database type and time source copied
	 * from the config. On a false return the fields keep their defaults, so doMain must not be
	 * called.
	 */
	public boolean prepare() {
		// Prepare info
		if ( !ExtInfo.getInstance().prepare() ) {
			return false;
		}
		
		// DS Mngr
		if ( !MngrInfo.getDsMngr().connectDataSource() ) {
			return false;
		}
		
		AgntConfig config = ExtUtil.getConfig();
		this.dbType = config.getDbType();
		this.useDbTime = config.isUseDbTime();
		
		return true;
	}
	
	/**
	 * Keeps showing the main menu until mainMenu reports that the user chose exit; any exception
	 * from a test or insert ends the loop and reaches the caller.
	 */
	public void doMain() throws Exception {
		boolean retry   = false;

		do {
			retry = mainMenu();
		} while ( retry );
	}
	
	/**
	 * Returns true to show the menu again after a test finishes and false only when the user
	 * enters 0.
	 */
	private boolean mainMenu() throws Exception {
		// Display Menu
		println("");
		println( "=================================" );
		println( " Agent Test (v" + CmnUtil.getAgentVersion() + ")" );
		println( "=================================" );
		println( "  1) " + MsgRsc.getMsg(MsgRsc.MSG_SEND_SMS, msgIdx) );
		println( "  2) " + MsgRsc.getMsg(MsgRsc.MSG_SEND_VMS, msgIdx) );
		println( "  3) " + MsgRsc.getMsg(MsgRsc.MSG_SEND_FMS, msgIdx) );
		println("");
		println( "  0) EXIT" );
		println( "=================================" );
		
		int inputInt   						= NONE_INT;
		String prompt						= null;
		boolean invalid   					= false;
		
		// Each pass of the loop re-prompts; the assignment inside the condition records whether
		// the last entry was out of range and passes that flag to the next read.
		prompt = ( ">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : " );
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 0 || inputInt > 4) );

		if ( inputInt == 1 ) {
			smsTest();
		} else if ( inputInt == 2 ) {
			vmsTest();
		} else if ( inputInt == 3 ) {
			fmsTest();
		} else if ( inputInt == 0 ) {
			println( "\n" + MsgRsc.getMsg(MsgRsc.MSG_EXIT_PROGRAM, msgIdx) + "\n" );
			return false;			
		}

		return true;
	}
	
	/**
	 * Collects an SMS from the console in a fixed order: send type, reserve time for a reserved
	 * send, title, callback, optional office code, message text and recipients. It then inserts
	 * the row. Every field except the office code is re-prompted until non-blank, because
	 * readInputStr returns null for blank input.
	 */
	private void smsTest() throws Exception {
		SmsTestInfo stInfo = new SmsTestInfo();
		
		String inputStr						= null;
		int inputInt   						= NONE_INT;
		String prompt						= null;
		boolean invalid   					= false;

		println("");
		println( "=================================" );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_SMS_SELECTED, msgIdx) );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_SMS_INFO, msgIdx) );
		println( "=================================" );
		
		// SEND_TYPE_MENU
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_SEND_TYPE, msgIdx) );
		println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_IMMEDIATE, msgIdx) );
		println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_RESERVE, msgIdx) );
		prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 1 || inputInt > 2) );
		stInfo.sendTypeMenu = inputInt;
		
		// SEND_DATE
		if ( stInfo.sendTypeMenu == 2 ) {
			println("");
			println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_FORMAT, msgIdx) + " - YYYYMMDDHHMMSS or YYYYMMDDHHMM" );
			prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RESERVE_TIME, msgIdx) + " : ");
			invalid   			= false;
			do {
				inputStr = readInputStr(prompt, invalid);
			} while ( invalid = (inputStr == null) );
			stInfo.sendDate = inputStr;
		}
		
		// SUBJECT
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_TITLE, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		stInfo.subject = inputStr;
		
		// CALLBACK
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_CALLBACK, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		stInfo.callback = inputStr;
		
		// KT_OFFICE_CODE
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_NOT_NEED_KT_OFFICE_CODE, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_KT_OFFICE_CODE, msgIdx) + " : ");
		invalid   					= false;
		// Read once with no retry loop, so a blank entry leaves the field null; insertSms passes
		// it through StringUtil.trimNotNull before binding.
		stInfo.ktOfficeCode = readInputStr(prompt, invalid);
		
		// CONENT
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_MESSAGE, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		stInfo.content = inputStr;
		
		// DEST_INFO
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RECIPIENT, msgIdx) );
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_RECIPIENT_EX, msgIdx) );
		prompt = " >> ";
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		// Recipients are kept as typed; getDestCount later counts them by splitting on the pipe
		// character.
		stInfo.destInfo = inputStr;
		
		// Insert DB
		insertSms(stInfo);
		println("");
		println(" >> " + MsgRsc.getMsg(MsgRsc.MSG_SMS_SUCCESS, msgIdx) + "\n");
	}
	
	/**
	 * Builds an insert into the SMS send table with ten columns, or eleven on Oracle and Tibero,
	 * where MSG_ID is filled from the sequence's nextval. Other database types leave MSG_ID out of
	 * the column list entirely. The two date values are written straight into the SQL text rather
	 * than bound, so the statement has eight placeholders, bound in column order.
	 */
	private void insertSms(SmsTestInfo stInfo) throws Exception {
		String now14Str = getNowDateStr();
		int messageType = 1;

		LineBuffer qryBuf					= new LineBuffer();
		qryBuf.append( " insert into "  ).append(DbObjUtil.getSendTable(messageType)).append(" ( " );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   MSG_ID, "         );
		}
		qryBuf.append( "   SCHEDULE_TYPE "   );
		qryBuf.append( "   , SUBJECT "  	 );
		qryBuf.append( "   , SMS_MSG "    );
		qryBuf.append( "   , NOW_DATE "      );
		qryBuf.append( "   , SEND_DATE "     );
		qryBuf.append( "   , CALLBACK "      );
		qryBuf.append( "   , KT_OFFICE_CODE ");
		qryBuf.append( "   , DEST_COUNT "    );
		qryBuf.append( "   , DEST_INFO "     );
		qryBuf.append( "   , USER_ID "       );
		qryBuf.append( " ) values ( "        );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   " ).append(DbObjUtil.getSendSeq(messageType)).append(".nextval, ");
		}
		// Positions: three placeholders for schedule type, subject and message, then the inlined
		// NOW_DATE and SEND_DATE, then five placeholders. For an immediate send both dates get the
		// same now14Str text.
		qryBuf.append( "   ?, ?, ?, ").append(now14Str).append(", ").append(getSendDateStr(stInfo, now14Str)).append(" ");
		qryBuf.append( "   , ?, ?, ?, ?, ? ");
		qryBuf.append( " ) " );

		HanConnection hconn = null;
		HanPreparedStatement hpstmt = null;
		// The connection and statement are closed in finally whether the update succeeds or
		// throws, and the exception still propagates to the caller.
		try {
			hconn = MngrInfo.getDsMngr().getAgntHanConnectionForTest();
			hpstmt = DsUtil.prepareHanStatement(hconn, qryBuf.toString(), ExtUtil.getConfig().getQueryTimeoutSec());
			// Binding order must follow the column list exactly; adding a column means adding both
			// a placeholder and a setObject call at the matching position.
			int idx = 1;
			hpstmt.setObject( idx++, getScheduleType(stInfo), Types.INTEGER );
			hpstmt.setObject( idx++, stInfo.subject, Types.VARCHAR );
			hpstmt.setObject( idx++, stInfo.content, Types.VARCHAR );
			hpstmt.setObject( idx++, stInfo.callback, Types.VARCHAR );
			hpstmt.setObject( idx++, StringUtil.trimNotNull(stInfo.ktOfficeCode), Types.VARCHAR );
			hpstmt.setObject( idx++, getDestCount(stInfo), Types.INTEGER );
			hpstmt.setObject( idx++, stInfo.destInfo, Types.VARCHAR );
			// Fixed user id that marks every row as written by this test tool.
			hpstmt.setObject( idx++, "agent_test", Types.VARCHAR );
			
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hconn);
		}
		
	}
	
	/**
	 * Same flow as smsTest, with two extra choices: the voice type, which decides the content
	 * prompt and the content column, and, for types 1 and 2 only, a reply option and an optional
	 * counselor number. For type 3 these two keep their defaults, NONE_INT and null.
	 */
	private void vmsTest() throws Exception {
		VmsTestInfo vtInfo = new VmsTestInfo();
		
		String inputStr						= null;
		int inputInt   						= NONE_INT;
		String prompt						= null;
		boolean invalid   					= false;
		
		println("");
		println( "=================================" );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_VMS_SELECTED, msgIdx) );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_VMS_INFO, msgIdx) );
		println( "=================================" );
		
		// VMS_TYPE_MENU
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_VMS_TYPE, msgIdx) );
		println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_TTS, msgIdx) );
		println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_VOICE_FILE, msgIdx) );
		println( " 3. " + MsgRsc.getMsg(MsgRsc.MSG_SCENARIO, msgIdx) );
		prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 1 || inputInt > 3) );
		vtInfo.vmsTypeMenu = inputInt;
		
		// SEND_TYPE_MENU
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_SEND_TYPE, msgIdx) );
		println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_IMMEDIATE, msgIdx) );
		println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_RESERVE, msgIdx) );
		prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 1 || inputInt > 2) );
		vtInfo.sendTypeMenu = inputInt;
		
		// SEND_DATE
		if ( vtInfo.sendTypeMenu == 2 ) {
			println("");
			println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_FORMAT, msgIdx) + " - YYYYMMDDHHMMSS or YYYYMMDDHHMM" );
			prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RESERVE_TIME, msgIdx) + " : ");
			invalid   					= false;
			do {
				inputStr = readInputStr(prompt, invalid);
			} while ( invalid = (inputStr == null) );
			vtInfo.sendDate = inputStr;
		}
		
		// SUBJECT
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_TITLE, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		vtInfo.subject = inputStr;
		
		// CALLBACK
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_CALLBACK, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		vtInfo.callback = inputStr;
		
		// KT_OFFICE_CODE
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_NOT_NEED_KT_OFFICE_CODE, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_KT_OFFICE_CODE, msgIdx) + " : ");
		invalid   					= false;
		vtInfo.ktOfficeCode = readInputStr(prompt, invalid);
		
		// CONENT
		println("");
		// Types 2 and 3 also print the voice file directory hint before asking for the content;
		// vmsTypeMenu is already limited to 1 through 3, so exactly one branch sets the prompt.
		if ( vtInfo.vmsTypeMenu == 1 ) {
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_TTS, msgIdx) + " : ");
		} else if ( vtInfo.vmsTypeMenu == 2 ) {
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_VMS_FILE_DIR, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_VOICE_FILE, msgIdx) + " : ");
		} else if ( vtInfo.vmsTypeMenu == 3 ) {
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_VMS_FILE_DIR, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_SCENARIO, msgIdx) + " : ");
		}
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		vtInfo.content = inputStr;
		
		// Skipped for type 3, so replyTypeMenu stays NONE_INT and getReplyType maps it to 0 at
		// insert time.
		if ( vtInfo.vmsTypeMenu != 3 ) {
			// REPLY_TYPE
			println("");
			println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_VMS_ANSWERS, msgIdx) );
			println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_DISABLE, msgIdx) );
			println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_ENABLE, msgIdx) );
			prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
			invalid   					= false;
			do {
				inputInt = readInputInt(prompt, invalid);
			} while ( invalid = (inputInt < 1 || inputInt > 2) );
			vtInfo.replyTypeMenu = inputInt;
			
			// COUNSELOR_NUMBER
			println("");
			println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_NOT_NEED_AGENT, msgIdx) );
			prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_AGENT, msgIdx) + " : ");
			invalid   					= false;
			vtInfo.counselorNumber = readInputStr(prompt, invalid);
		}
		
		// DEST_INFO
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RECIPIENT, msgIdx) );
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_RECIPIENT_EX, msgIdx) );
		prompt = " >> ";
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		vtInfo.destInfo = inputStr;

		// Insert DB
		insertVms(vtInfo);
		println("");
		println(" >> " + MsgRsc.getMsg(MsgRsc.MSG_VMS_SUCCESS, msgIdx) + "\n");
	}
	
	/**
	 * Builds the voice insert with fourteen placeholders plus the two inlined dates. The content
	 * goes into TTS_MSG for type 1 and into ATTACH_FILE for types 2 and 3, always as the
	 * second-to-last column before USER_ID.
	 */
	private void insertVms(VmsTestInfo vtInfo) throws Exception {
		String now14Str = getNowDateStr();
		int messageType = 2;

		LineBuffer qryBuf					= new LineBuffer();
		qryBuf.append( " insert into "  ).append(DbObjUtil.getSendTable(messageType)).append(" ( " );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   MSG_ID, "         );
		}
		qryBuf.append( "   MSG_SUBTYPE "     );
		qryBuf.append( "   , SCHEDULE_TYPE " );
		qryBuf.append( "   , MENT_TYPE "     );
		qryBuf.append( "   , VOICE_TYPE "     );
		qryBuf.append( "   , SUBJECT "  	 );
		qryBuf.append( "   , NOW_DATE "      );
		qryBuf.append( "   , SEND_DATE "     );
		qryBuf.append( "   , CALLBACK "      );
		qryBuf.append( "   , REPLY_TYPE "    );
		qryBuf.append( "   , COUNSELOR_DTMF "    );
		qryBuf.append( "   , COUNSELOR_NUMBER "    );
		qryBuf.append( "   , KT_OFFICE_CODE ");
		qryBuf.append( "   , DEST_COUNT "    );
		qryBuf.append( "   , DEST_INFO "     );
		if ( vtInfo.vmsTypeMenu == 1 ) {
			qryBuf.append( "   , TTS_MSG "      );
		} else if ( vtInfo.vmsTypeMenu == 2 || vtInfo.vmsTypeMenu == 3 ) {
			qryBuf.append( "   , ATTACH_FILE "      );
		}
		qryBuf.append( "   , USER_ID "       );
		qryBuf.append( " ) values ( "        );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   " ).append(DbObjUtil.getSendSeq(messageType)).append(".nextval, ");
		}
		// Placeholder groups by position: five before the dates (subtype, schedule, ment type,
		// voice type, subject), three after them (callback, reply type, counselor DTMF), then five
		// (counselor number, office code, destination count, destination info, content), then one
		// for USER_ID.
		qryBuf.append( "   ?, ?, ?, ?, ? ");
		qryBuf.append( "   , ").append(now14Str).append(", ").append(getSendDateStr(vtInfo, now14Str)).append(", ?, ?, ? ");
		qryBuf.append( "   , ?, ?, ?, ?, ? ");
		qryBuf.append( "   , ? " );
		qryBuf.append( " ) " );

		HanConnection hconn = null;
		HanPreparedStatement hpstmt = null;
		try {
			hconn = MngrInfo.getDsMngr().getAgntHanConnectionForTest();
			hpstmt = DsUtil.prepareHanStatement(hconn, qryBuf.toString(), ExtUtil.getConfig().getQueryTimeoutSec());
			int idx = 1;
			hpstmt.setObject( idx++, getVmsMsgSubtype(vtInfo), Types.INTEGER );
			hpstmt.setObject( idx++, getScheduleType(vtInfo), Types.INTEGER );
			// MENT_TYPE, VOICE_TYPE and later COUNSELOR_DTMF are always bound as the constant "0"
			// with an integer SQL type.
			hpstmt.setObject( idx++, "0", Types.INTEGER );
			hpstmt.setObject( idx++, "0", Types.INTEGER );
			hpstmt.setObject( idx++, vtInfo.subject, Types.VARCHAR );
			hpstmt.setObject( idx++, vtInfo.callback, Types.VARCHAR );
			hpstmt.setObject( idx++, getReplyType(vtInfo), Types.INTEGER );
			hpstmt.setObject( idx++, "0", Types.INTEGER );
			// For scenario sends this is null, because the counselor prompt is skipped.
			hpstmt.setObject( idx++, vtInfo.counselorNumber, Types.VARCHAR );
			hpstmt.setObject( idx++, StringUtil.trimNotNull(vtInfo.ktOfficeCode), Types.VARCHAR );
			hpstmt.setObject( idx++, getDestCount(vtInfo), Types.INTEGER );
			hpstmt.setObject( idx++, vtInfo.destInfo, Types.VARCHAR );
			hpstmt.setObject( idx++, vtInfo.content, Types.VARCHAR );
			hpstmt.setObject( idx++, "agent_test", Types.VARCHAR );
			
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hconn);
		}
	}
	
	/**
	 * Same flow as smsTest, with a first choice between a fax file and a server file. That choice
	 * picks the content prompt and the subtype written by insertFms.
	 */
	private void fmsTest() throws Exception {
		FmsTestInfo ftInfo = new FmsTestInfo();
		
		String inputStr						= null;
		int inputInt   						= NONE_INT;
		String prompt						= null;
		boolean invalid   					= false;
		
		println("");
		println( "=================================" );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_FMS_SELECTED, msgIdx) );
		println( "  " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_FMS_INFO, msgIdx) );
		println( "=================================" );
		
		// FMS_TYPE_MENU
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_FMS_TYPE, msgIdx) );
		println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_FAX_FILE, msgIdx) );
		println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_SERVER_FILE, msgIdx) );
		prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 1 || inputInt > 2) );
		ftInfo.faxTypeMenu = inputInt;
		
		// SEND_TYPE_MENU
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_SELECT_SEND_TYPE, msgIdx) );
		println( " 1. " + MsgRsc.getMsg(MsgRsc.MSG_IMMEDIATE, msgIdx) );
		println( " 2. " + MsgRsc.getMsg(MsgRsc.MSG_RESERVE, msgIdx) );
		prompt = (">> " + MsgRsc.getMsg(MsgRsc.MSG_SELECT, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputInt = readInputInt(prompt, invalid);
		} while ( invalid = (inputInt < 1 || inputInt > 2) );
		ftInfo.sendTypeMenu = inputInt;
		
		// SEND_DATE
		if ( ftInfo.sendTypeMenu == 2 ) {
			println("");
			println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_FORMAT, msgIdx) + " - YYYYMMDDHHMMSS or YYYYMMDDHHMM" );
			prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RESERVE_TIME, msgIdx) + " : ");
			invalid   					= false;
			do {
				inputStr = readInputStr(prompt, invalid);
			} while ( invalid = (inputStr == null) );
			ftInfo.sendDate = inputStr;
		}
		
		// SUBJECT
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_TITLE, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		ftInfo.subject = inputStr;
		
		// CALLBACK
		println("");
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_CALLBACK, msgIdx) + " : ");
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		ftInfo.callback = inputStr;
		
		// KT_OFFICE_CODE
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_NOT_NEED_KT_OFFICE_CODE, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_KT_OFFICE_CODE, msgIdx) + " : ");
		invalid   					= false;
		ftInfo.ktOfficeCode = readInputStr(prompt, invalid);
		
		// CONENT
		println("");
		// Only the fax-file option prints the directory hint; both options store the typed path in
		// content.
		if ( ftInfo.faxTypeMenu == 1 ) {
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_FMS_DIR, msgIdx) );
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_ATTACH_FILE, msgIdx) + " : ");
		} else if ( ftInfo.faxTypeMenu == 2 ) {
		prompt = (" >> " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_SERVER_FILE, msgIdx) + " : ");
		}
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		ftInfo.content = inputStr;
		
		// DEST_INFO
		println("");
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_ENTER_RECIPIENT, msgIdx) );
		println( " ※ " + MsgRsc.getMsg(MsgRsc.MSG_RECIPIENT_EX, msgIdx) );
		prompt = " >> ";
		invalid   					= false;
		do {
			inputStr = readInputStr(prompt, invalid);
		} while ( invalid = (inputStr == null) );
		ftInfo.destInfo = inputStr;

		// Insert DB
		insertFms(ftInfo);
		println("");
		println(" >> " + MsgRsc.getMsg(MsgRsc.MSG_FMS_SUCCESS, msgIdx) + "\n");
	}
	
	/**
	 * Builds the fax insert with nine placeholders around the two inlined dates. The content is
	 * always written to ATTACH_FILE, whichever file option was chosen.
	 */
	private void insertFms(FmsTestInfo ftInfo) throws Exception {
		String now14Str = getNowDateStr();
		int messageType = 3;

		LineBuffer qryBuf					= new LineBuffer();
		qryBuf.append( " insert into "  ).append(DbObjUtil.getSendTable(messageType)).append(" ( " );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   MSG_ID, "         );
		}
		qryBuf.append( "   MSG_SUBTYPE "     );
		qryBuf.append( "   , SCHEDULE_TYPE " );
		qryBuf.append( "   , SUBJECT "  	 );
		qryBuf.append( "   , NOW_DATE "      );
		qryBuf.append( "   , SEND_DATE "     );
		qryBuf.append( "   , CALLBACK "      );
		qryBuf.append( "   , KT_OFFICE_CODE ");
		qryBuf.append( "   , DEST_COUNT "    );
		qryBuf.append( "   , DEST_INFO "     );
		qryBuf.append( "   , ATTACH_FILE "     );
		qryBuf.append( "   , USER_ID "       );
		qryBuf.append( " ) values ( "        );
		if ( isOracle() || isTibero() ) {
		qryBuf.append( "   " ).append(DbObjUtil.getSendSeq(messageType)).append(".nextval, ");
		}
		// Layout: subtype, schedule type and subject as placeholders, the two inlined dates, then
		// callback, office code, destination count, destination info and attach file, then
		// USER_ID.
		qryBuf.append( "   ?, ?, ?, ").append(now14Str).append(", ").append(getSendDateStr(ftInfo, now14Str)).append(" ");
		qryBuf.append( "   , ?, ?, ?, ?, ? ");
		qryBuf.append( "   , ? " );
		qryBuf.append( " ) " );

		HanConnection hconn = null;
		HanPreparedStatement hpstmt = null;
		try {
			hconn = MngrInfo.getDsMngr().getAgntHanConnectionForTest();
			hpstmt = DsUtil.prepareHanStatement(hconn, qryBuf.toString(), ExtUtil.getConfig().getQueryTimeoutSec());
			int idx = 1;
			hpstmt.setObject( idx++, getFmsMsgSubtype(ftInfo), Types.INTEGER );
			hpstmt.setObject( idx++, getScheduleType(ftInfo), Types.INTEGER );
			hpstmt.setObject( idx++, ftInfo.subject, Types.VARCHAR );
			hpstmt.setObject( idx++, ftInfo.callback, Types.VARCHAR );
			hpstmt.setObject( idx++, StringUtil.trimNotNull(ftInfo.ktOfficeCode), Types.VARCHAR );
			hpstmt.setObject( idx++, getDestCount(ftInfo), Types.INTEGER );
			hpstmt.setObject( idx++, ftInfo.destInfo, Types.VARCHAR );
			hpstmt.setObject( idx++, ftInfo.content, Types.VARCHAR );
			hpstmt.setObject( idx++, "agent_test", Types.VARCHAR );
			
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hconn);
		}

	}
	
	/**
	 * Prints the prompt and reads one line from standard input, trimmed. A blank or empty line
	 * comes back as null, which is what every caller's retry loop tests for. A read failure is
	 * printed and logged, and it also yields null, so the caller simply prompts again.
	 */
	private String readInputStr( String prompt, boolean invalidPrevInput ) {
		String ret							= null;
		
		print(prompt);
		try {
			BufferedReader br = new BufferedReader(CmnUtil.getInputStreamReader(System.in));
			String line = StringUtil.trim(br.readLine());
			if ( !StringUtil.isNullOrEmpty(line) ) {
				ret = line; 
			}
		} catch ( Exception e ) {
			e.printStackTrace(CmnUtil.getSystemOut());
			ExtUtil.inlogger().error("", e);
			
		}
		
		return ret;
	}
	
	/**
	 * Non-numeric or blank input is converted with NONE_INT as the fallback, so for example "abc"
	 * gives -1, which fails every menu's range check.
	 */
	private int readInputInt( String prompt, boolean invalidPrevInput ) {
		String in = readInputStr(prompt, invalidPrevInput);
		return StringUtil.toInt(in, NONE_INT);
	}
	
	private void println( String msg ) {
		CmnUtil.getSystemOut().println(msg);
	}
	
	private void print( String msg ) {
		CmnUtil.getSystemOut().print(msg);
	}
	
	/**
	 * Maps the send-type menu to the stored schedule type: option 2, reserve, gives 1, and
	 * anything else, including NONE_INT, gives 0.
	 */
	private int getScheduleType( ATestInfo tinfo ) {
		if ( tinfo.sendTypeMenu == 2 ) {
			// RESERVE_TYPE
			return 1;
		}

		// IMMEDIATE_TYPE
		return 0;
	}
	
	/**
	 * Returns SQL text that is inserted as-is into the statement. When useDbTime is set it is the
	 * current-time expression that QryUtil supplies for this dbType, so the database's clock is
	 * used. Otherwise it is the local 14-digit timestamp wrapped in single quotes as a string
	 * literal.
	 */
	private String getNowDateStr() {
		if ( useDbTime ) {
			return QryUtil.get14ByNowQuery(dbType);
		} else {
			return "'" + DateUtil.getNow14() + "'";
		}
	}
	
	/**
	 * For a reserved send, returns the user's text as a quoted SQL literal; for example
	 * 202501011230 becomes '202501011230'. Otherwise it reuses the same now14 text used for
	 * NOW_DATE, so both columns get the same time.
	 */
	private String getSendDateStr( ATestInfo tinfo, String now14 ) {
		if ( tinfo.sendTypeMenu == 2 ) {
			// RESERVE_TYPE: typed by the user and inlined as a SQL literal, so quotes are escaped
			return "'" + tinfo.sendDate.replace("'", "''") + "'";
		}

		// IMMEDIATE_TYPE
		return now14;
	}
	
	/**
	 * Counts recipients by splitting on "|": "010111|010222|010333" gives 3. A trailing separator
	 * adds nothing because String.split drops trailing empty strings. A null destInfo gives 0, and
	 * the count is returned as text.
	 */
	private String getDestCount( ATestInfo tinfo ) {
		int destCount = 0;
		if ( tinfo.destInfo != null ) {
			String[] destInfoAry = tinfo.destInfo.split("\\|");
			destCount = destInfoAry.length;
		}
		return String.valueOf(destCount);
	}
	
	/**
	 * Maps the voice menu choice 1, 2 or 3 to subtype 30, 31 or 32; any other value falls back to
	 * 30.
	 */
	private int getVmsMsgSubtype( VmsTestInfo vtInfo ) {
		if ( vtInfo.vmsTypeMenu == 1 ) {
			return 30;
		} else if ( vtInfo.vmsTypeMenu == 2 ) {
			return 31;
		} else if ( vtInfo.vmsTypeMenu == 3 ) {
			return 32;
		}
		return 30;
	}
	
	/**
	 * Reply menu 1 maps to 0 and 2 maps to 1; the unset NONE_INT of scenario sends also gives 0.
	 */
	private int getReplyType( VmsTestInfo vtInfo ) {
		if ( vtInfo.replyTypeMenu == 1 ) {
			return 0;
		} else if ( vtInfo.replyTypeMenu == 2 ) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * Fax menu 1 maps to subtype 20 and 2 maps to 21, with 20 as the fallback.
	 */
	private int getFmsMsgSubtype( FmsTestInfo ftInfo ) {
		if ( ftInfo.faxTypeMenu == 1 ) {
			return 20;
		} else if ( ftInfo.faxTypeMenu == 2 ) {
			return 21;
		}
		return 20;
	}
	
	private boolean isOracle() {
		return DsUtil.isOracle(dbType);
	}
	
	private boolean isTibero() {
		return DsUtil.isTibero(dbType);
	}
	
	/**
	 * The message index comes from the command-line arguments. If prepare fails, the method prints
	 * a message and returns before the try block, so releaseDataSource is not called on that path.
	 * Once doMain starts, the finally block releases the data source whether the session ends
	 * normally or by an exception.
	 */
	public static void main(String[] args) throws Exception {
		int msgIdx = MsgRsc.getMsgIdxByArgs(args);
		
		AgentTest agentTest = new AgentTest(msgIdx);
		if ( !agentTest.prepare() ) {
			print("--> Fail to preparing AgentTest.", null);
			return;
		}
		
		try {
			agentTest.doMain();
		} catch ( Exception e ) {
			print("", e);
			return;
		} finally {
			MngrInfo.getDsMngr().releaseDataSource();
		}
		
	}
	
	/**
	 * Static so main can use it before an instance exists. It prints the message line and, if t is
	 * not null, the stack trace, and it logs the message at error level in every case.
	 */
	static void print( String msg, Throwable t ) {
		CmnUtil.getSystemOut().println(msg);
		if ( t != null ) {
			t.printStackTrace(CmnUtil.getSystemOut());
		}
		ExtUtil.inlogger().error(msg, t);
	}
	
	/**
	 * Fields shared by all three message kinds, read by getScheduleType, getSendDateStr and
	 * getDestCount. These are non-static inner classes, so they are created only from instance
	 * methods of AgentTest.
	 */
	abstract class ATestInfo {
		int sendTypeMenu					= NONE_INT;
		String sendDate						= null;
		String destInfo   					= null;
	}
	
	class SmsTestInfo extends ATestInfo {
		String subject						= null;
		String callback						= null;
		String ktOfficeCode					= null;
		String content						= null;
	}
	
	/**
	 * vmsTypeMenu and replyTypeMenu start at NONE_INT; replyTypeMenu and counselorNumber stay
	 * unset for scenario sends.
	 */
	class VmsTestInfo extends ATestInfo {
		int vmsTypeMenu						= NONE_INT;
		String subject						= null;
		String callback						= null;
		String ktOfficeCode					= null;
		String content						= null;
		int replyTypeMenu					= NONE_INT;
		String counselorNumber				= null;
	}
	
	/**
	 * faxTypeMenu selects between the fax-file and server-file paths and drives both the content
	 * prompt and getFmsMsgSubtype.
	 */
	class FmsTestInfo extends ATestInfo {
		int faxTypeMenu						= NONE_INT;
		String subject						= null;
		String callback						= null;
		String ktOfficeCode					= null;
		String content						= null;
	}
	
}
