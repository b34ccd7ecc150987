/*
 * Builds the SQL text for a queue table of outgoing messages and its report table, keyed by
 * message type 1, 2 and 3, and registers each statement by name through setQuery. Each type gets
 * its own Fetch select over X_QUEUE. The statements after those are registered under all three
 * types, except RecvReport, which type 1 gets in a shorter form. Checks on dbType pick the
 * row-limit syntax, and inherited flags add lock hints, database-time conditions, an expiry window
 * and an optional CDR_ID column. The shared statements mark a fetched row, copy it into X_REPORT,
 * delete it from X_QUEUE, and record errors, send start and report results.
 */
package agnt.std.data.sql;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;
import agnt.main.qry.QryUtil;

public class MessageQueueQuery extends SqlQuery {

	public MessageQueueQuery(String dbType) {
		super(dbType);
	}

	@Override
	protected void initQueries() {
		// One buffer is reused; it is cleared before each statement, so every setQuery call gets
		// only the text built since the last clear.
		LineBuffer buf = new LineBuffer();
		
		// Used as the first setQuery key for the per-type statements; the shared statements
		// further down pass the literal types 1, 2 and 3 instead.
		int messageType;

		
		messageType = 1;
		
		buf.clear();
		buf.appendln(" select ");
		
		// When the flag is set, %NOLOCK goes straight after select, ahead of any top clause.
		if (useCacheNolock) {
			buf.appendln(" %NOLOCK ");
		}
		
		// Each dialect puts the same $SNP1 token where it limits rows: after select for these
		// four, inside the where clause for Oracle and Tibero, and at the end for MySQL and
		// MariaDB; any other dbType gets no row limit at all.
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		

		buf.appendln("   X_MSGID as STD_ID ");
		// X_USER_ID is wrapped by QryUtil.getNvlQuery for this dialect, with "nullval" as the
		// second argument.
		buf.append("   , ").append(QryUtil.getNvlQuery(dbType, "X_USER_ID", "nullval")).appendln(" as USER_ID ");

		// cdrIdField is pasted in as a raw column expression, so the extra CDR_ID column appears
		// only when it is non-empty.
		if (!StringUtil.isNullOrEmpty(cdrIdField)) {
			buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
		}
		
		buf.appendln("   , X_RECEIPIENTS as DEST_INFO ");
		buf.appendln("   , X_CALLBACK_NUM as CALLBACK ");
		buf.appendln("   , X_SUBJECT as SUBJECT ");
		buf.appendln("   , X_SCHEDULE_TIME as SEND_DATE ");
		buf.appendln("   , X_SMS_CONTENT as SMS_MSG ");
		// append without a line end lets the lock hint land on the same line as the table name;
		// otherwise appendln() closes the line.
		buf.append(" from X_QUEUE ");
		
		if (useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		
		buf.appendln(" where ");
		
		// The trailing and always has a schedule condition after it, since both branches below
		// emit one.
		if (AgntOption.isUsePkRange()) {
			buf.appendln("   X_MSGID >= 0 and ");
		}
		
		// With useDbTime the bound comes from the database clock and no parameter is bound;
		// otherwise the caller binds the upper time.
		if (useDbTime) {
			buf.append("   X_SCHEDULE_TIME <= ").appendln(QryUtil.get14ByNowQuery(dbType));
		} else {
			buf.appendln("   X_SCHEDULE_TIME <= ? ");
		}
		
		// Example: useDbTime false with skipExpiredSendMsg true gives two parameters, upper bound
		// first and lower bound second; with useDbTime true and sendMsgExpireHour 24, the helper
		// receives -24 to build the lower bound.
		if (skipExpiredSendMsg) {
			if (useDbTime) {
				buf.append("   and X_SCHEDULE_TIME >= ").appendln(QryUtil.get14ByNowHourAddedQuery(dbType, -1 *  sendMsgExpireHour));
			} else {
				buf.appendln("   and X_SCHEDULE_TIME >= ? ");
			}
		}
		
		// Only job type 1 rows whose X_RETRY_COUNT is still 0 are fetched; UpdateAfterFetch sets
		// it to 1, so a marked row drops out of later fetches.
		buf.appendln("   and X_JOB_TYPE = 1 ");
		buf.appendln("   and X_RETRY_COUNT = 0 ");
		
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			// rownum sits in the where clause for these dialects, so it is added after the other
			// and conditions.
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		
		setQuery(messageType, "Fetch", buf.toString());
		

		// The type 1 report update binds job id, last error and fee, then message id and
		// destination address; types 2 and 3 get a longer form near the end.
		buf.clear();
		buf.appendln(" update X_REPORT set ");
		buf.appendln("   X_JOBID = ? ");
		buf.appendln("   , X_LAST_ERROR = ? ");
		buf.appendln("   , X_XROSHOT_FEE = ? ");
		buf.appendln(" where X_MSGID = ? and X_DEST_ADDR = ? ");
		
		setQuery(messageType, "RecvReport", buf.toString());

		
		// Type 2 repeats the type 1 select with TTS content instead of SMS content, adds the
		// constant columns MSG_SUBTYPE 30 and MENT_TYPE 0, and filters on job type 2.
		messageType = 2;
		
		buf.clear();
		buf.appendln(" select ");
		
		if (useCacheNolock) {
			buf.appendln(" %NOLOCK ");
		}
		
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		

		buf.appendln("   X_MSGID as STD_ID ");
		buf.append("   , ").append(QryUtil.getNvlQuery(dbType, "X_USER_ID", "nullval")).appendln(" as USER_ID ");

		if (!StringUtil.isNullOrEmpty(cdrIdField)) {
			buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
		}
		
		buf.appendln("   , X_RECEIPIENTS as DEST_INFO ");
		buf.appendln("   , X_CALLBACK_NUM as CALLBACK ");
		buf.appendln("   , X_SUBJECT as SUBJECT ");
		buf.appendln("   , X_SCHEDULE_TIME as SEND_DATE ");
		buf.appendln("   , X_TTS_CONTENT as TTS_MSG ");
		buf.appendln("   , 30 as MSG_SUBTYPE ");
		buf.appendln("   , 0 as MENT_TYPE ");
		buf.append(" from X_QUEUE ");
		
		if (useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		
		buf.appendln(" where ");
		
		if (AgntOption.isUsePkRange()) {
			buf.appendln("   X_MSGID >= 0 and ");
		}
		
		if (useDbTime) {
			buf.append("   X_SCHEDULE_TIME <= ").appendln(QryUtil.get14ByNowQuery(dbType));
		} else {
			buf.appendln("   X_SCHEDULE_TIME <= ? ");
		}
		
		if (skipExpiredSendMsg) {
			if (useDbTime) {
				buf.append("   and X_SCHEDULE_TIME >= ").appendln(QryUtil.get14ByNowHourAddedQuery(dbType, -1 *  sendMsgExpireHour));
			} else {
				buf.appendln("   and X_SCHEDULE_TIME >= ? ");
			}
		}
		
		buf.appendln("   and X_JOB_TYPE = 2 ");
		buf.appendln("   and X_RETRY_COUNT = 0 ");
		
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		
		setQuery(messageType, "Fetch", buf.toString());

		// Type 3 carries the attached file with constant MSG_SUBTYPE 20 and filters on X_JOB_TYPE
		// 5, not 3.
		messageType = 3;
		
		buf.clear();
		buf.appendln(" select ");
		
		if (useCacheNolock) {
			buf.appendln(" %NOLOCK ");
		}
		
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		

		buf.appendln("   X_MSGID as STD_ID ");
		buf.append("   , ").append(QryUtil.getNvlQuery(dbType, "X_USER_ID", "nullval")).appendln(" as USER_ID ");

		if (!StringUtil.isNullOrEmpty(cdrIdField)) {
			buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
		}
		
		buf.appendln("   , X_RECEIPIENTS as DEST_INFO ");
		buf.appendln("   , X_CALLBACK_NUM as CALLBACK ");
		buf.appendln("   , X_SUBJECT as SUBJECT ");
		buf.appendln("   , X_SCHEDULE_TIME as SEND_DATE ");
		buf.appendln("   , X_FILE as ATTACH_FILE ");
		buf.appendln("   , 20 as MSG_SUBTYPE ");
		buf.append(" from X_QUEUE ");
		
		if (useMssqlNolock) {
			buf.appendln(" with(nolock) ");
		} else {
			buf.appendln();
		}
		
		buf.appendln(" where ");
		
		if (AgntOption.isUsePkRange()) {
			buf.appendln("   X_MSGID >= 0 and ");
		}
		
		if (useDbTime) {
			buf.append("   X_SCHEDULE_TIME <= ").appendln(QryUtil.get14ByNowQuery(dbType));
		} else {
			buf.appendln("   X_SCHEDULE_TIME <= ? ");
		}
		
		if (skipExpiredSendMsg) {
			if (useDbTime) {
				buf.append("   and X_SCHEDULE_TIME >= ").appendln(QryUtil.get14ByNowHourAddedQuery(dbType, -1 *  sendMsgExpireHour));
			} else {
				buf.appendln("   and X_SCHEDULE_TIME >= ? ");
			}
		}
		
		buf.appendln("   and X_JOB_TYPE = 5 ");
		buf.appendln("   and X_RETRY_COUNT = 0 ");
		
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		
		setQuery(messageType, "Fetch", buf.toString());

		
		buf.clear();
		// The X_RETRY_COUNT = 0 guard makes the mark a one-time change: a repeat on an already
		// marked id affects no row.
		buf.appendln(" update X_QUEUE set ");
		buf.appendln("   X_RETRY_COUNT = 1 ");
		buf.appendln(" where X_MSGID = ? and X_RETRY_COUNT = 0 ");

		// The same text is registered under all three types, as are the statements that follow.
		setQuery(1, "UpdateAfterFetch", buf.toString());
		setQuery(2, "UpdateAfterFetch", buf.toString());
		setQuery(3, "UpdateAfterFetch", buf.toString());


		// Informix gets the copy as two statements: I1 inserts without the destination columns,
		// then I2 fills X_DEST_NAME and X_DEST_ADDR, binding name, address, then message id.
		if (DsUtil.isInformix(dbType)) {
			buf.clear();
			buf.appendln(" insert into X_REPORT ( ");
			buf.appendln("   X_MSGID, X_SUBMIT_TIME, X_SCHEDULE_TIME, X_USER_ID, X_USER_DOMAIN ");
			buf.appendln("   , X_USER_PHONE_ID, X_JOB_TYPE, X_SUBJECT ");
			buf.appendln("   , X_SMS_CONTENT, X_TTS_CONTENT, X_CALLBACK_NUM, X_FILE ");
			buf.appendln(" ) ");
			buf.appendln(" select ");
			
			if (useCacheNolock) {
				buf.appendln(" %NOLOCK ");
			}
			
			buf.appendln("   X_MSGID, X_SUBMIT_TIME, X_SCHEDULE_TIME, X_USER_ID, X_USER_DOMAIN ");
			buf.appendln("   , X_USER_PHONE_ID, X_JOB_TYPE, X_SUBJECT ");
			buf.appendln("   , X_SMS_CONTENT, X_TTS_CONTENT, X_CALLBACK_NUM, X_FILE ");
			buf.append(" from X_QUEUE ");
			
			if (useMssqlNolock) {
				buf.appendln(" with(nolock) ");
			} else {
				buf.appendln();
			}
			
			buf.appendln(" where X_MSGID = ? ");
		
			setQuery(1, "CopyToLog_I1", buf.toString());
			setQuery(2, "CopyToLog_I1", buf.toString());
			setQuery(3, "CopyToLog_I1", buf.toString());

			buf.clear();
			// I2 matches on X_MSGID alone, so it sets the destination on every X_REPORT row with
			// that id.
			buf.appendln(" update X_REPORT set ");
			buf.appendln("   X_DEST_NAME = ? ");
			buf.appendln("   , X_DEST_ADDR = ? ");
			buf.appendln(" where X_MSGID = ? ");

			setQuery(1, "CopyToLog_I2", buf.toString());
			setQuery(2, "CopyToLog_I2", buf.toString());
			setQuery(3, "CopyToLog_I2", buf.toString());
			
		} else {
			buf.clear();
			buf.appendln(" insert into X_REPORT ( ");
			buf.appendln("   X_MSGID, X_SUBMIT_TIME, X_SCHEDULE_TIME, X_USER_ID, X_USER_DOMAIN ");
			buf.appendln("   , X_USER_PHONE_ID, X_JOB_TYPE, X_SUBJECT, X_DEST_NAME, X_DEST_ADDR ");
			buf.appendln("   , X_SMS_CONTENT, X_TTS_CONTENT, X_CALLBACK_NUM, X_FILE ");
			buf.appendln(" ) ");
			buf.appendln(" select ");
			
			if (useCacheNolock) {
				buf.appendln(" %NOLOCK ");
			}
			
			buf.appendln("   X_MSGID, X_SUBMIT_TIME, X_SCHEDULE_TIME, X_USER_ID, X_USER_DOMAIN ");
			// Destination name and address come from bound parameters, not from X_QUEUE; the name
			// goes through getLeftBytesQuery with 32, and the binds run name, address, then
			// message id.
			buf.append("   , X_USER_PHONE_ID, X_JOB_TYPE, X_SUBJECT, ").append(QryUtil.getLeftBytesQuery(dbType, "?", 32)).appendln(", ? ");
			buf.appendln("   , X_SMS_CONTENT, X_TTS_CONTENT, X_CALLBACK_NUM, X_FILE ");
			buf.append(" from X_QUEUE ");
			
			if (useMssqlNolock) {
				buf.appendln(" with(nolock) ");
			} else {
				buf.appendln();
			}
			
			buf.appendln(" where X_MSGID = ? ");
		
			setQuery(1, "CopyToLog", buf.toString());
			setQuery(2, "CopyToLog", buf.toString());
			setQuery(3, "CopyToLog", buf.toString());
		}
		
		
		buf.clear();
		// Deletes the queue row by id; afterwards the message survives only in X_REPORT if a copy
		// ran first.
		buf.appendln(" delete from X_QUEUE where X_MSGID = ? ");
	
		setQuery(1, "RemoveSend", buf.toString());
		setQuery(2, "RemoveSend", buf.toString());
		setQuery(3, "RemoveSend", buf.toString());

		
		buf.clear();
		// Errors are recorded on the X_REPORT copy, not on the queue row; the binds are last
		// error, then message id.
		buf.appendln(" update X_REPORT set ");
		buf.appendln("   X_RETRY_COUNT = 1 ");
		buf.appendln("   , X_LAST_ERROR = ? ");
		buf.appendln(" where X_MSGID = ? ");
		
		setQuery(1, "UpdateWhenError", buf.toString());
		setQuery(2, "UpdateWhenError", buf.toString());
		setQuery(3, "UpdateWhenError", buf.toString());

		
		buf.clear();
		buf.appendln(" update X_REPORT set ");
		// The start time comes from the database clock, so only the message id is bound.
		buf.append("   X_START_TIME = ").appendln(QryUtil.get14ByNowQuery(dbType));
		buf.appendln(" where X_MSGID = ? ");
		
		setQuery(1, "UpdateAfterSend", buf.toString());
		setQuery(2, "UpdateAfterSend", buf.toString());
		setQuery(3, "UpdateAfterSend", buf.toString());

		
		buf.clear();
		// Types 2 and 3 bind seven parameters: job id, last error, fee, duration, content amount,
		// message id, destination address.
		buf.appendln(" update X_REPORT set ");
		buf.appendln("   X_JOBID = ? ");
		buf.appendln("   , X_LAST_ERROR = ? ");
		buf.appendln("   , X_XROSHOT_FEE = ? ");
		buf.appendln("   , X_DURATION = ? ");
		buf.appendln("   , X_CONTENT_AMOUNT = ? ");
		buf.appendln(" where X_MSGID = ? and X_DEST_ADDR = ? ");

		setQuery(2,"RecvReport", buf.toString());
		setQuery(3, "RecvReport", buf.toString());
	}
}
