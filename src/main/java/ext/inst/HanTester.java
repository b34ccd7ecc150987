/*
 * Checks how Korean text round-trips through the database for every pair of charset names given.
 * For each (encode, decode) pair, text converted with HanUtil.convertForSet is inserted with the
 * pair's names, read back, and decoded with HanUtil.convertForGet into a map from HanCharset to
 * recovered text. If SDK_SMS_SEND answers a probe query, test rows marked with send status 999 go
 * there and are deleted afterwards; otherwise a temporary table is created and dropped. Each
 * database step opens its own connection using the configured URL and credentials with a 20-second
 * timeout.
 */
package ext.inst;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanCharset;
import agnt.ds.han.HanUtil;
import agnt.main.AgntOption;

import ext.ExtUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLDataException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

public class HanTester {

	private String   				dbType		= null;
	private String   				dbDriver	= null;
	private String   				dbUrl		= null;
	private String   				dbUserId	= null;
	private String   				dbUserPw	= null;
	/**
	 * Each entry is used both as an encode and as a decode name, so n entries give n*n pairs.
	 */
	private String[]				charsets	= null;
	private String   				testmsg		= null;
	/**
	 * Selects the install logger when true and the diagnostic logger otherwise, and enables
	 * per-row debug output.
	 */
	private boolean  				isInstall	= false;
	
	private static final String SMS_SEND_TABLE = "SDK_SMS_SEND";
	private static final String SMS_SEND_SEQ   = "SDK_SMS_SEQ";
	
	/**
	 * Used for both the connection timeout and every statement's query timeout.
	 */
	public static final int TEST_QUERY_TIMEOUT_SEC = 20;

	public HanTester(
			String 	dbType,
			String 	dbDriver,
			String 	dbUrl, 
			String 	dbUserId, 
			String 	dbUserPw, 
			String 	testmsg,
			String[] charsets,
			boolean isInstall) {

		this.dbType		= dbType;
		this.dbDriver 	= dbDriver;
		this.dbUrl 		= dbUrl;
		this.dbUserId 	= dbUserId;
		this.dbUserPw 	= dbUserPw;
		this.testmsg	= testmsg;
		this.charsets	= charsets;
		this.isInstall 	= isInstall;
		
	}
	
	/**
	 * Logs to the selected logger when one exists; an SQLDataException stops after logging, while
	 * other errors also print a non-empty message and the stack trace to the console.
	 */
	private void error(String msg, Throwable t) {
		
		Logger logger = isInstall ? ExtUtil.inlogger() : ExtUtil.dglogger();
		if (logger != null) {
			logger.error(msg, t);
		}
		
		if (t instanceof SQLDataException) { // 로그에만 남기고 콘솔에는 출력하지 않음
			return;
		}
		
		if (!StringUtil.isNullOrEmpty(msg)) {
			CmnUtil.getSystemOut().println(msg);
		}
		if (t != null) {
			t.printStackTrace(CmnUtil.getSystemOut());
		}
	}

	/**
	 * 문자셋 조합별로 한글을 DB 에 입력하고 다시 조회하여 그 결과를 반환한다.
	 * SMS 전송 테이블이 있으면 그 테이블을, 없으면 임시 테이블을 사용한다.
	 */ 
	public Map<HanCharset, String> getDbHangulResult() {

		String createQuery = null;
		String insertQuery = null;
		String selectQuery = null;
		String adjustQuery = null;
		
		// The probe uses a separate connection that is closed before the test runs.
		if (existSmsSendTable(SMS_SEND_TABLE)) {

			String now14Str = DateUtil.getNow14();
			// Marker status that tags test rows; the select and the delete both filter on it, so
			// the delete removes every row with status 999.
			int sendStatusForTest = 999;

			LineBuffer qryBuf = new LineBuffer();

			// SMS 전송 테이블에 있는 컬럼
			qryBuf.clear();
			qryBuf.append(" insert into ").append(SMS_SEND_TABLE).append(" ( ");
			
			// Only for types DsUtil.isOracle or isTibero accepts is MSG_ID listed and filled from
			// the sequence's nextval.
			if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
				qryBuf.append("   MSG_ID, ");
			}
			qryBuf.append("   SCHEDULE_TYPE ");
			qryBuf.append("   , SUBJECT ");
			qryBuf.append("   , SMS_MSG ");
			qryBuf.append("   , NOW_DATE ");
			qryBuf.append("   , SEND_DATE ");
			qryBuf.append("   , CALLBACK ");
			qryBuf.append("   , KT_OFFICE_CODE ");
			qryBuf.append("   , DEST_COUNT ");
			qryBuf.append("   , DEST_INFO ");
			qryBuf.append("   , USER_ID ");
			qryBuf.append("   , SEND_STATUS ");
			qryBuf.append("   , SEND_COUNT ");
			qryBuf.append("   , RESERVED1 ");
			qryBuf.append("   , RESERVED2 ");
			qryBuf.append("   , RESERVED3 ");
			qryBuf.append(" ) values ( ");
			
			if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
				qryBuf.append("   ").append(SMS_SEND_SEQ).append(".nextval, ");
			}
			
			// now14Str is appended unquoted. The four placeholders are bound in order to seq,
			// encode name, decode name and value, so SEND_COUNT gets seq and RESERVED1..3 get the
			// two names and the text.
			qryBuf.append("   0, '', 'installAgent Test', ").append(now14Str).append(", ").append(now14Str).append(" ");
			qryBuf.append("   , '01011112222', '', 1, 'test^01033334444', 'installAgent' ");
			qryBuf.append("   , ").append(sendStatusForTest).append(", ?, ?, ?, ? ");
			qryBuf.append(" ) ");
			insertQuery = qryBuf.toString();

			qryBuf.clear();
			qryBuf.append(" select RESERVED1, RESERVED2, RESERVED3 from ").append(SMS_SEND_TABLE);
			qryBuf.append(" where ");
			// Adds an MSG_ID lower bound when AgntOption.isUsePkRange() is set.
			if (AgntOption.isUsePkRange()) {
				qryBuf.append(" MSG_ID >= 0 and ");
			}
			qryBuf.append(" SEND_STATUS = ").append(sendStatusForTest);
			selectQuery = qryBuf.toString();

			qryBuf.clear();
			qryBuf.append(" delete from ").append(SMS_SEND_TABLE).append(" where SEND_STATUS = ").append(sendStatusForTest);
			adjustQuery = qryBuf.toString();

		} else {
			// Fallback table named hantest_ plus AgntOption.AGNT_PRE_L, with column types from
			// DsUtil; seq orders the read-back, and the drop serves as cleanup.
			String varchar = DsUtil.getVarchar(dbType);
			String number  = DsUtil.getNumber(dbType);
			String tname   = "hantest_" + AgntOption.AGNT_PRE_L;
	
			createQuery = "create table " + tname + 
					" (seq " + number + 
					", hanenc " + varchar + "(20)" + 
					", handec " + varchar + "(20)" + 
					", hanval " + varchar + "(100) )";

			insertQuery = "insert into " + tname + " (seq, hanenc, handec, hanval) values (?, ?, ?, ?)";

			selectQuery = "select hanenc, handec, hanval from " + tname + " order by seq";

			adjustQuery = "drop table " + tname;
		}

		return getDbHangulResult(createQuery, insertQuery, selectQuery, adjustQuery);
	}
	
	/**
	 * True when the select on MSG_ID = 0 executes, even with no rows; any failure, connection
	 * errors included, returns false and selects the temporary-table path.
	 */
	private boolean existSmsSendTable(String sendTable) {

		boolean ret = false;

		Connection conn = null;
		Statement stmt = null;
		ResultSet hrs = null;

		try {

			Logger logger = isInstall ? ExtUtil.inlogger() : ExtUtil.dglogger();
			conn = DsUtil.getSimpleConnection(dbDriver, dbUrl, dbUserId, dbUserPw, TEST_QUERY_TIMEOUT_SEC, logger);
			stmt = conn.createStatement();
			stmt.setQueryTimeout(TEST_QUERY_TIMEOUT_SEC); // 쿼리 제한시간 설정
			String qry = new StringBuilder("select MSG_ID from ").append(sendTable).append(" where MSG_ID = 0").toString();
			hrs = stmt.executeQuery(qry);
			ret = true;

		} catch (Exception ign) {
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(conn);
		}

		return ret;
	}
	
	/**
	 * Steps run in order: optional t_dual, optional create, insert each pair, select, decode.
	 * Errors in t_dual, create or a single insert are reported and skipped, but a failure to
	 * connect or select leaves the result null. The cleanup query runs in finally either way.
	 */
	private Map<HanCharset, String> getDbHangulResult(
			String createQuery, 
			String insertQuery, 
			String selectQuery,
			String adjustQuery) {

		Map<HanCharset, String> ret = null;

		Connection conn = null;
		Statement stmt = null;
		PreparedStatement hpstmt = null;
		ResultSet hrs = null;

		String query = null;

		try {

			Logger logger = isInstall ? ExtUtil.inlogger() : ExtUtil.dglogger();
			conn = DsUtil.getSimpleConnection(dbDriver, dbUrl, dbUserId, dbUserPw, TEST_QUERY_TIMEOUT_SEC, logger);
			stmt = conn.createStatement();
			stmt.setQueryTimeout(TEST_QUERY_TIMEOUT_SEC); // 쿼리 제한시간 설정

			if (DsUtil.isInformix(dbType)) {
				// Oracle DUAL 대응
				try { // 이미 생성된 경우 예외 발생
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch (Exception e) {
					error("getDbHangulResult-1", e);
				}

			} else if (DsUtil.isCache(dbType)) {
				// Oracle DUAL 대응
				try { // 이미 생성된 경우 예외 발생
					stmt.executeUpdate(" create table t_dual (a char(2)) LOCK MODE ROW ");
					stmt.executeUpdate(" insert into t_dual (a) values ('a') ");
				} catch (Exception e) {
					error("getDbHangulResult-2", e);
				}
			}

			// 테이블 생성
			query = createQuery;
			if (query != null) {
				try {
					stmt.executeUpdate(query);
				} catch (Exception e) {
					error("getDbHangulResult-3", e);
				}
			}

			// 한글 데이터를 디비에 입력 데이터 생성
			int mapSize = charsets.length * charsets.length + 5;
			Map<HanCharset, String> hanMap = new LinkedHashMap<HanCharset, String>(mapSize);
			// Filled encode-major, for example names {A, B} give (A,A), (A,B), (B,A), (B,B);
			// LinkedHashMap keeps that order, so seq 1..4 follows it.
			put(hanMap, testmsg);

			// 입력 쿼리 준비
			query = insertQuery;
			if (query != null) {
				hpstmt = conn.prepareStatement(query);
				hpstmt.setQueryTimeout(TEST_QUERY_TIMEOUT_SEC); // 입력 쿼리의 제한시간 설정

				int seq = 1;
				for (Map.Entry<HanCharset, String> entry : hanMap.entrySet()) {

					String enc = entry.getKey().getDbEnc();
					String dec = entry.getKey().getDbDec();
					String val = entry.getValue();

					try {
						// seq is incremented before the insert runs, so a failed row still uses up
						// its number.
						hpstmt.setInt(1, seq++);
						hpstmt.setString(2, enc);
						hpstmt.setString(3, dec);
						hpstmt.setString(4, val);
						hpstmt.executeUpdate();
					} catch (Exception e) {
						error("getDbHangulResult-4", e);
					}
				}
			}

			// 한글 데이터 조회
			query = selectQuery;
			hrs = stmt.executeQuery(query);

			// 조회된 데이터 불러옴, Map으로 만들어서 반환하도록 함
			ret = new LinkedHashMap<HanCharset, String>(mapSize);
			while (hrs.next()) {
				String enc = hrs.getString(1);
				String dec = hrs.getString(2);
				String val = hrs.getString(3);

				if (isInstall && logger != null) {
					logger.debug(new StringBuilder(String.valueOf(enc))
							.append("/")
							.append(dec)
							.append("/")
							.append(val)
							.toString());
				}

				// The key is rebuilt from the stored encode and decode names, and that pair is
				// used to decode the stored value.
				HanCharset charset = new HanCharset(enc, dec);
				ret.put(charset, HanUtil.convertForGet(val, charset, logger));
			}

		} catch (Exception e) {
			error(new StringBuilder("query=")
					.append(query)
					.toString(), e);
		} finally {
			// Cleanup runs whether or not the test succeeded.
			query = adjustQuery;
			if (query != null) {
				try {
					stmt.executeUpdate(query);
				} catch (Exception e) {
					error(new StringBuilder("query2=")
							.append(query)
							.toString(), e);
				}
			}
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(stmt);
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(conn);
		}

		return ret;
	}

	private void put(
			Map<HanCharset, String> hanMap,
			String msg) {
		
		// Each charset name becomes the encode name in turn; putDec then adds one entry per decode
		// name.
		for (String cset : charsets) {
			putDec(hanMap, cset, msg);
		}
	}
	
	private void putDec(
			Map<HanCharset, String> hanMap,
			String enc,
			String msg) {

		Logger logger = isInstall ? ExtUtil.inlogger() : ExtUtil.dglogger();

		for (String cset : charsets) {
			HanCharset charset = new HanCharset(enc, cset);
			// The value stored is the message already converted for this pair, ready to insert as
			// is.
			hanMap.put(charset, HanUtil.convertForSet(msg, charset, logger));
		}
	}

}
