/*
 * Builds ordered lists of Tibero DDL that create or bring up to date the send, report,
 * report-detail and receive tables for message types 1 to 4, plus two statistics tables. Each
 * method wraps statements in InstQueryUnit objects and returns them in an ArrayList in the order
 * added. The CREATE TABLE unit comes first, named with setObjectName and flagged with
 * setTable(true). It is followed by ALTER TABLE ADD and MODIFY units flagged with setField(true),
 * then index drops and creations, and for send and receive tables a cycling sequence. Report-side
 * table, key and most index names carry the periodic suffix that DbObjUtil derives from sendDate;
 * send and receive objects have none.
 */
package agnt.data.sql;

import agnt.cmn.LineBuffer;
import agnt.main.AgntOption;
import agnt.main.qry.AInstQuery;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.InstQueryUnit;

import java.util.List;

public class TiberoInstQuery extends AInstQuery {

	/**
	 * Builds the type-1 send table keyed on MSG_ID. The unit order is: the CREATE TABLE, one ADD
	 * each for RESERVED1–9 and STD_ID with a MODIFY of RESERVED1 between, drops of indexes _1 to
	 * _3, an optional status index, and the send sequence. Every data-part column registered in
	 * SmsSql.initFields has a column here. DEST_COUNT and the SEND_* tracking columns exist only
	 * in the table.
	 */
	@Override
	public List<InstQueryUnit> getCreateSmsSendQuery() {

        // Type 1 selects this method's object names from DbObjUtil. The other builders pass 2, 3
        // and 4 the same way, and the statistics builders pass none.
        int messageType = 1;

        // Send tables and their sequences take no date argument, so there is a single send table
        // per type, unlike the suffixed report tables.
        String sendTable = DbObjUtil.getSendTable(messageType);
        String sendOrclSeq = DbObjUtil.getSendSeq(messageType);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        // MSG_ID is the key field passed to every makeTestQuery in this method, alongside the
        // column that unit concerns.
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        // Each unit is appended before it is filled in. The list keeps insertion order, and that
        // is the order in which the statements appear.
        ret.add(qu);
        qu.setObjectName(sendTable);
        LineBuffer buf = new LineBuffer();

        // This is the complete definition. The ADD units that follow repeat RESERVED1–9 and STD_ID
        // so that a table lacking those columns can receive them.
        buf.appendln(" CREATE TABLE " + sendTable + " ( ");

        buf.appendln("   MSG_ID NUMBER NOT NULL "); // 1. 메세지 ID
        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); // 2. USER_ID
        buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL "); // 3. 즉시 예약 구분
        buf.appendln("   , SUBJECT VARCHAR2(50) NULL "); // 4. 메세지 제목
        buf.appendln("   , SMS_MSG VARCHAR2(200) NULL "); // 5. 메세지 내용
        buf.appendln("   , CALLBACK_URL VARCHAR2(200) NULL "); // 6. 발송시 콜백 URL
        buf.appendln("   , NOW_DATE VARCHAR2(20) NULL "); // 7. 요청 일자
        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); // 8. 발송 요청일자
        buf.appendln("   , CALLBACK VARCHAR2(20) NULL "); // 9. 메세지 발신번호
        buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL "); // 10. 수신번호 리스트 구분
        buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL "); // 11. 전체 수신번호 개수
        // DEST_INFO is NOT NULL with a 4000-character limit, so every send row must carry its
        // recipient list and that list cannot exceed 4000 characters.
        buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL "); // 12. 수신번호 리스트
        buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL "); // 13. 국사코드
        buf.appendln("   , CDR_ID VARCHAR2(20) NULL "); // 14. 과금시 필요한 CDR_ID	
        buf.appendln("   , RESERVED1 VARCHAR2(64) NULL "); // 15. HEADER_MSG
        buf.appendln("   , RESERVED2 VARCHAR2(50) NULL "); // 16. TAIL_MSG
        buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED6 VARCHAR2(50) NULL "); // 20. JOB_UNIQ_KEY
        buf.appendln("   , RESERVED7 VARCHAR2(50) NULL "); // 21. UMS_MSG_KEY
        buf.appendln("   , RESERVED8 VARCHAR2(50) NULL "); // 22. COLLECT_KEY
        buf.appendln("   , RESERVED9 VARCHAR2(50) NULL "); // 23. UMS_ID
        // SEND_STATUS, SEND_COUNT and SEND_RESULT default to 0 and are NOT NULL, so an insert that
        // omits them starts a row at 0 in each.
        buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL "); // 24. 발송 상태
        buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL "); // 25. 발송 시도 횟수
        buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL "); // 26. 발송 처리 결과 		
        buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL "); // 27. 발송 처리 일시
        buf.appendln("   , STD_ID NUMBER NULL "); // 28. 관리번호
        // The primary key is MSG_ID alone. Its constraint name passes through
        // DbObjUtil.getDbObjName, as every index name in this class does.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_S_S") + " PRIMARY KEY (MSG_ID) ");
        buf.appendln(" )  "); 

        qu.setQueryBuffer(buf);
        qu.setTable(true);
        // This unit is the table-creating one. Its test query is built with MSG_ID as both the
        // column and the key field.
        qu.makeTestQuery(keyField, sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        // Each ADD unit carries the field flag and a test query naming the column it adds. Of the
        // column changes in these builders, only the MODIFY units lack a test query.
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED1 VARCHAR2(64) NULL ) ");
        qu.makeTestQuery("RESERVED1", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        // Re-declares RESERVED1 as VARCHAR2(64), the width in the CREATE TABLE, while RESERVED2–9
        // stay at 50. It follows the ADD so the column already exists when the MODIFY appears.
        qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY ( RESERVED1 VARCHAR2(64) ) ");

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED2", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED3", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED4", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED5", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED6", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED7", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED8", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED9", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        // STD_ID is always part of the table, even though SmsSql registers it as a data field only
        // when StdUtil.isUseStd() is true.
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( STD_ID NUMBER NULL ) ");
        qu.makeTestQuery("STD_ID", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        // Index drop units get no flag and no test query. Indexes _1 to _3 are dropped before the
        // single replacement index is considered.
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_1"));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_2"));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_3"));

        // When AgntOption.isUsePkRange() is true, no further index is created, leaving only the
        // MSG_ID primary key. Otherwise index _0 covers SEND_STATUS, SCHEDULE_TYPE and SEND_DATE
        // in that column order.
        if (!AgntOption.isUsePkRange()) {
            qu = new InstQueryUnit();
            ret.add(qu);
            qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_0") + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
        }

        qu = new InstQueryUnit();
        ret.add(qu);

        buf = new LineBuffer();
        // The sequence counts up by 1 from 1. With CYCLE, the value after 99,999,999,999 wraps
        // back to 1 instead of raising an error.
        buf.appendln(" CREATE SEQUENCE " + sendOrclSeq + "  ");
        buf.appendln("   INCREMENT BY 1  ");
        buf.appendln("   START WITH 1  ");
        buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생
        
        qu.setQueryBuffer(buf);

        return ret;
    }

	 /**
	  * Builds the type-1 report table for the suffix derived from sendDate. The suffix goes into
	  * the table name, the primary-key name and the _1 to _6 index names, so each period's table
	  * has its own constraint and index names. Besides the descriptive send columns, it holds
	  * JOB_ID, success and fail counts, CANCEL_* and DELIVER_* tracking, STD_ID and, when enabled,
	  * REAL_JOB_ID.
	  */
	 @Override
	 public List<InstQueryUnit> getCreateSmsReportQuery(String sendDate) {
	        int messageType = 1;
	        // The same sendDate must be passed again later to reach this table, since the name
	        // depends only on the suffix computed here.
	        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

	        String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

	        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
	        String keyField = "MSG_ID";
	        InstQueryUnit qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setObjectName(reportTable);
	        LineBuffer buf = new LineBuffer();

	        buf.appendln(" CREATE TABLE " + reportTable + " ( ");

	        buf.appendln("   MSG_ID NUMBER NOT NULL "); // 1. 메세지 ID
	        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); // 2. USER_ID
	        // JOB_ID is NOT NULL DEFAULT 0, so a row holds 0 until a real job number is written.
	        buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL "); // 3. JOB 번호
	        buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL "); // 4. 즉시 예약 구분
	        buf.appendln("   , SUBJECT VARCHAR2(50) NULL "); // 5. 메세지 제목
	        buf.appendln("   , SMS_MSG VARCHAR2(200) NULL "); // 6. 메세지 내용
	        buf.appendln("   , CALLBACK_URL VARCHAR2(200) NULL "); // 7. 발송시 콜백 URL
	        buf.appendln("   , NOW_DATE VARCHAR2(20) NULL "); // 8. 요청 일자
	        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); // 9. 발송 요청일자
	        buf.appendln("   , CALLBACK VARCHAR2(20) NULL "); // 10. 메세지 발신번호
	        buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL "); // 11. 수신번호 리스트 구분
	        buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL "); // 12. 전체 수신번호 개수
	        buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL "); // 13. 수신번호 리스트
	        buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL "); // 14. 국사코드
	        buf.appendln("   , CDR_ID VARCHAR2(20) NULL "); // 15. 과금시 필요한 CDR_ID				
	        buf.appendln("   , RESERVED1 VARCHAR2(64) NULL "); // 16. HEADER_MSG
	        buf.appendln("   , RESERVED2 VARCHAR2(50) NULL "); // 17. TAIL_MSG
	        buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
	        buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
	        buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
	        buf.appendln("   , RESERVED6 VARCHAR2(50) NULL "); // 21. JOB_UNIQ_KEY
	        buf.appendln("   , RESERVED7 VARCHAR2(50) NULL "); // 22. UMS_MSG_KEY
	        buf.appendln("   , RESERVED8 VARCHAR2(50) NULL "); // 23. COLLECT_KEY
	        buf.appendln("   , RESERVED9 VARCHAR2(50) NULL "); // 24. UMS_ID
	        // The success, fail, cancel and deliver counters and results all default to 0. A
	        // freshly copied report row therefore starts with every count at zero and its request
	        // dates null.
	        buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL "); // 25. 성공수
	        buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL "); // 26. 실패수			
	        buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL "); // 27. 취소요청 상태
	        buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL "); // 28. 취소요청 시도 횟수
	        buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL "); // 29. 취소요청 일시
	        buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL "); // 30. 취소요청 결과
	        buf.appendln("   , DELIVER_STATUS NUMBER DEFAULT 0 NOT NULL "); // 31. 결과조회 상태
	        buf.appendln("   , DELIVER_COUNT NUMBER DEFAULT 0 NOT NULL "); // 32. 결과조회 시도 횟수
	        buf.appendln("   , DELIVER_REQ_DATE VARCHAR2(20) NULL "); // 33. 결과조회 일시	
	        buf.appendln("   , DELIVER_RESULT NUMBER DEFAULT 0 NOT NULL "); // 34. 결과조회 결과
	        buf.appendln("   , STD_ID NUMBER NULL "); // 35. 관리번호
	        // REAL_JOB_ID is created only while AgntOption.isUseRealJobIdField() is true. Its ADD
	        // unit below checks the same option, so the column and the ADD appear or are absent
	        // together.
	        if (AgntOption.isUseRealJobIdField())
	            buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); // 36. 유무선 연동으로 매핑되는 ID		
	        // The constraint name is suffixed, so tables for different periods get distinct
	        // primary-key constraint names.
	        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_S_R", periodicSuffix) + " PRIMARY KEY (MSG_ID) ");
	        buf.appendln(" ) ");

	        qu.setQueryBuffer(buf);
	        qu.setTable(true);
	        qu.makeTestQuery(keyField, reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED1 VARCHAR2(64) NULL ) ");
	        qu.makeTestQuery("RESERVED1", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        // Re-declares RESERVED1 at 64 characters, the same step the send builder takes. It
	        // comes after the ADD and has no test query.
	        qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY ( RESERVED1 VARCHAR2(64) ) ");

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED2", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED3", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED4", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED5", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED6", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED7", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED8", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
	        qu.makeTestQuery("RESERVED9", reportTable, keyField);

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setField(true);
	        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( STD_ID NUMBER NULL ) ");
	        qu.makeTestQuery("STD_ID", reportTable, keyField);

	        // With the option on, REAL_JOB_ID is added to an existing table and index _0 is
	        // dropped. With it off, neither unit is produced and the list is two units shorter.
	        if (AgntOption.isUseRealJobIdField()) {
	            qu = new InstQueryUnit();
	            ret.add(qu);
	            qu.setField(true);
	            qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
	            qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

	            qu = new InstQueryUnit();
	            ret.add(qu);

	            qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_0", periodicSuffix));
	        }

	        // Drops of the suffixed indexes _1 to _5 come before the single index this method
	        // creates.
	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_1", periodicSuffix));

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_2", periodicSuffix));

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_3", periodicSuffix));

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_4", periodicSuffix));

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_5", periodicSuffix));

	        qu = new InstQueryUnit();
	        ret.add(qu);
	        // Index _6 pairs MSG_ID with JOB_ID and is the last unit in the list.
	        qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_6", periodicSuffix) + " ON " + reportTable + " (MSG_ID, JOB_ID) ");

	        return ret;
	    }

	
    /**
     * Builds the type-1 report-detail table for sendDate's suffix, keyed on (MSG_ID, SUBJOB_ID).
     * That composite key is what SmsSql.getUpdateReportDetailQuery matches in its WHERE clause.
     * JOB_ID, RESULT, TCS_RESULT, FEE, REPORT_RES_DATE, DELIVER_DATE, TELCOINFO, STATUS_TEXT and
     * the optional REAL_JOB_ID and SEND_SPID are the columns that update sets.
     */
    @Override
    public List<InstQueryUnit> getCreateSmsReportDetailQuery(String sendDate) {
        int messageType = 1;

        // SmsSql.getUpdateReportDetailQuery derives the same suffix from its own sendDate
        // argument, so both must resolve to the same period for the update to find this table.
        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(reportDetailTable);
        LineBuffer buf = new LineBuffer();

      
          buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
    	    
    	    buf.appendln("   MSG_ID NUMBER NOT NULL "); 				// 1. 메세지 ID 
    	    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); 	// 2. USER_ID 
    	    // JOB_ID is NOT NULL DEFAULT 0. SmsSql binds it as BIGINT after
    	    // StringUtil.checkNotNull(jobId, true, "0").
    	    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");     	// 3. JOB 번호
    	    buf.appendln("   , SUBJOB_ID NUMBER NOT NULL "); 		// 4. 작업아이디 
			buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); 	// 5. 발송 요청일자 	    
			buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL "); 	// 6. 착신 사용자 이름	    
			buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL "); // 7. 착신 전화번호 	    
			// RESULT is NOT NULL DEFAULT 0 and receives the SDK code from DtUtil.getSdkResult.
			// TCS_RESULT is nullable and receives the report's raw result.
			buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");  		// 8. 통신사에서 받은 결과값     
			buf.appendln("   , TCS_RESULT NUMBER NULL "); 	// 8. 통신사에서 받은 결과값     
			// FEE is an unconstrained NUMBER, matching SmsSql's FLOAT binding of the report fee.
			buf.appendln("   , FEE NUMBER NULL "); 			// 9. 과금금액     
			buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL "); 	// 10. 발송 결과 수신일자	  
			buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL "); 	// 11. 변환한 발송 결과 저장 일자	        
			buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL "); 		// 12. 서브JOB 메세지 타입    	    
			buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 		// 13. 통계처리 상태    
			// TELCOINFO is VARCHAR2(8), so the value DtUtil.getTelCoInfo returns must fit in 8
			// characters for the report update to succeed.
			buf.appendln("   , TELCOINFO VARCHAR2(8) NULL "); 		// 14. 착신번호 통신사구분    
			// SmsSql puts REAL_JOB_ID in its UPDATE under the same
			// AgntOption.isUseRealJobIdField() test, so the option must have the same value when
			// the table is built and when reports are written.
			if (AgntOption.isUseRealJobIdField())
				buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); // 15. 유무선 연동으로 매핑되는 ID    								
    	    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");	  // 16. text형태의 실제 결과값 결과값 저장(UMS_STATUS_TEXT)
    	    // SEND_SPID is always created, but SmsSql writes it only when useMultiMas is set and a
    	    // spId is given. Otherwise the update leaves the column unchanged.
    	    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");		  // 17. 발신 SP ID 저장(UMS_SEND_SPID) 
			// A recipient row is identified by message and sub-job together, so one MSG_ID can
			// have many detail rows.
			buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_S_RD", periodicSuffix) + " PRIMARY KEY (MSG_ID, SUBJOB_ID) ");  
			buf.appendln(" ) ");
      
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        // The test query uses MSG_ID, the first key column, as both probe and key field.
        qu.makeTestQuery(keyField, reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// The ADD units for TELCOINFO, TCS_RESULT, STATUS_TEXT and SEND_SPID give a table that
		// lacks them every column the report update writes.
		qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( TELCOINFO VARCHAR2(8) NULL ) ");
		qu.makeTestQuery("TELCOINFO", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
	    qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( TCS_RESULT NUMBER NULL ) ");
		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);
    	   
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ");
        qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( SEND_SPID VARCHAR2(100) NULL ) ");
        qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
        
        if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_0"));
		}
		
		// Drops of the suffixed indexes _1 to _5 precede the one index created at the end.
		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_1", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_2", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_3", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_4", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_5", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		// Index _6 covers STAT_STATUS then SEND_DATE. STAT_STATUS is NOT NULL DEFAULT 0, so every
		// row carries a value in the leading column.
		qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_6", periodicSuffix) + " ON " + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");

        return ret;
    }


   

    /**
     * Builds the type-1 receive table. Its name and sequence come from DbObjUtil without a date
     * suffix. JOB_ID is both the primary key and the test-query key field, matching
     * SmsSql.getCheckRecvQuery, which counts rows by JOB_ID.
     */
    @Override
    public List<InstQueryUnit> getCreateSmsRecvQuery(String sendDate) {
        int messageType = 1;

        String recvTable = DbObjUtil.getRecvTable(messageType);
        String recvOrclSeq = DbObjUtil.getRecvSeq(messageType);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        // Unlike the send and report builders, the key field here is JOB_ID, not MSG_ID.
        String keyField = "JOB_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(recvTable);
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + recvTable + " ( ");
        buf.appendln("   JOB_ID NUMBER DEFAULT 0 NOT NULL "); 	// 1. 메세지 고유 ID 
        // MSG_ID is NOT NULL with DEFAULT 0. On Tibero, SmsSql.getInsertToRecvQuery fills it from
        // a sequence's nextval instead of a bound value.
        buf.appendln("   , MSG_ID NUMBER DEFAULT 0 NOT NULL "); 				// 2. 문자 메세지 아이디 
        buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL "); 	// 2. 메세지 발신번호 	    
        buf.appendln("   , ANI_NUMBER VARCHAR2(20) NOT NULL "); 	// 3. 문자 수신 번호(수신한 고객 번호) 	
        buf.appendln("   , DEST_NUMBER VARCHAR2(20) NOT NULL "); 	// 4. 문자 수신 번호(문자메세지 수신번호) 	    
        buf.appendln("   , SMS_MSG VARCHAR2(200) NOT NULL "); 	// 5. 메세지 내용 	    
        buf.appendln("   , RECV_DATE VARCHAR2(20) NOT NULL "); 	// 6. 메세지 수신 일자 	
        // REPORT_STATUS, REPORT_COUNT, REPORT_RESULT and STAT_STATUS default to 0. The receive
        // insert lists none of them, so new rows start at 0 in each and REPORT_PROC_TIME stays
        // null.
        buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL "); 		// 7. report패킷 전송 상태 	
        buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL "); 		// 8. report 패킷 전송시도 횟수 	    
        buf.appendln("   , REPORT_PROC_TIME VARCHAR2(20) NULL "); 	// 9. report 패킷 전송시도 완료 시간 	    
        buf.appendln("   , REPORT_RESULT NUMBER DEFAULT 0 NOT NULL "); 		// 10. report패킷 처리 결과 	
        buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 		// 11. 통계처리 상태         
        
        // REAL_JOB_ID is created only under AgntOption.isUseRealJobIdField(), the same test SmsSql
        // uses before listing REAL_JOB_ID in its receive insert.
        if (AgntOption.isUseRealJobIdField())
            buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); // 12. 실시간 고유 ID	        
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_S_RC") + " PRIMARY KEY (JOB_ID) ");
        buf.appendln(" ) ");
        
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, recvTable, keyField);
        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        // Applies DEFAULT 0 NOT NULL to MSG_ID on an existing table. As a MODIFY unit it carries
        // the field flag but no test query.
        qu.setQuery(" ALTER TABLE " + recvTable + " MODIFY ( MSG_ID NUMBER DEFAULT 0 NOT NULL ) ");

        // With the option on, REAL_JOB_ID is added and index _0 is dropped, inserting two units
        // before the index section.
        if (AgntOption.isUseRealJobIdField()) {
            qu = new InstQueryUnit();
            ret.add(qu);

            qu.setField(true);
            qu.setQuery(" ALTER TABLE " + recvTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
            qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

            qu = new InstQueryUnit();
            ret.add(qu);

            qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_0"));
        }

        qu = new InstQueryUnit();
        ret.add(qu);
        // Index _1 on MSG_ID is created before drops of _2 to _6. Index _7 on STAT_STATUS and
        // RECV_DATE follows them.
        qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_1") + " ON " + recvTable + " (MSG_ID) ");

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_2"));

        qu = new InstQueryUnit();
        ret.add(qu);
        
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_3"));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_4"));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_5"));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_6"));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_7") + " ON " + recvTable + " (STAT_STATUS, RECV_DATE) ");

        qu = new InstQueryUnit();
        ret.add(qu);
        
        buf = new LineBuffer();
        // This receive sequence has the same range as the send sequences: it runs from 1 to
        // 99,999,999,999 and then cycles back to 1.
        buf.appendln(" CREATE SEQUENCE " + recvOrclSeq + "  ");
        buf.appendln("   INCREMENT BY 1  ");
        buf.appendln("   START WITH 1  ");
        buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생
        
        
        qu.setQueryBuffer(buf);

        return ret;
    }

    /**
     * Builds the type-2 send table keyed on MSG_ID, with columns for sub-type, greeting and voice
     * selection, reply and counselor settings, TTS text and ATTACH_FILE. All its RESERVED columns
     * are 50 wide, so there is no RESERVED1 MODIFY. Instead, HEADER_MSG and TAIL_MSG are
     * re-declared at 150 after the RESERVED and STD_ID ADD units.
     */
    @Override
    public List<InstQueryUnit> getCreateVmsSendQuery() {
        int messageType = 2;

        String sendTable = DbObjUtil.getSendTable(messageType);
        String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(sendTable);
        LineBuffer buf = new LineBuffer();

        buf.appendln(" CREATE TABLE " + sendTable + " ( ");
        buf.appendln("   MSG_ID NUMBER NOT NULL ");	                     //  1. 메세지 고유 ID 
        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");                        // 2. USER_ID 
        // MSG_SUBTYPE is NOT NULL with no default, so every insert must supply it, unlike type 3,
        // where it defaults to 20.
        buf.appendln("   , MSG_SUBTYPE NUMBER NOT NULL ");                        // 3. 메세지 타입 
        buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");            // 4. 서비스 타입 
        buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");                // 5. 수신번호 리스트 구분 
        buf.appendln("   , MENT_TYPE NUMBER DEFAULT 0 NOT NULL ");                // 6. 멘트 구분 
        buf.appendln("   , VOICE_TYPE NUMBER DEFAULT 0 NOT NULL ");               // 7. 음성 구분 
        buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");                                 // 8. 메세지 제목 
        buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");                                // 9. 요청 일자 
        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");                      // 10. 발송 요청일자 
        buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");                                // 11. 메세지 발신번호 	
        buf.appendln("   , REPLY_TYPE NUMBER DEFAULT 0 NOT NULL ");               // 12. 녹취 여부 
        buf.appendln("   , REPLY_COUNT NUMBER DEFAULT 0 NOT NULL ");              // 13. 녹취 파일 개수 
        buf.appendln("   , COUNSELOR_DTMF NUMBER DEFAULT 0 NOT NULL ");           // 14. 상담원 연결버튼 
        buf.appendln("   , COUNSELOR_NUMBER VARCHAR2(20) NULL ");                        // 15. 연결될 상담원 번호 	
        buf.appendln("   , RELISTEN_COUNT NUMBER DEFAULT 0 NOT NULL ");           // 16. 음성 재청취 횟수 	
        buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");                          // 17. 국사 코드 (Callback URL) 
        buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");                                  // 18. 과금관련 ID 
        buf.appendln("   , SMSPLUS_MSG VARCHAR2(100) NULL ");                            // 19. TTS2문자 전송메세지 
        buf.appendln("   , HEADER_MSG VARCHAR2(150) NULL ");                             // 20. TTS 멘트 시작 멘트 
        buf.appendln("   , TAIL_MSG VARCHAR2(150) NULL ");                               // 21. TTS 멘트 종료 멘트 
        buf.appendln("   , TTS_MSG VARCHAR2(4000) NULL ");                               // 22. TTS메세지 내용 
        buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");               // 23. 전체 수신번호 개수 
        // Of the three 4000-character columns, only DEST_INFO is NOT NULL. TTS_MSG and ATTACH_FILE
        // may be left empty.
        buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");                    // 24. 수신번호 리스트 
        buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NULL ");                           // 25. 음성 파일명 
        buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");                               // 26. JOB 고유키 
        buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");                               // 27. UMS 메세지 ID 
        buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");                               // 28. AUTH KEY 
        buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");                               // 29. COLLECT KEY 
        buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");                               // 30. UMS ID 
        buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
        buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");              // 35. 발송 상태 
        buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");               // 36. 발송 시도 횟수 
        buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");              // 37. 발송 처리 결과 		
        buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");                          // 38. 발송 처리 일시 	
        buf.appendln("   , STD_ID NUMBER NULL ");                                      // 39. 관리번호 	    
        // The primary-key name has no suffix, as for every send table.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_V_S") + " PRIMARY KEY (MSG_ID) ");
        buf.appendln(" ) ");
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED1", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED2", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED3", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED4", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED5", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED6", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED7", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED8", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED9", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( STD_ID NUMBER NULL ) ");
        qu.makeTestQuery("STD_ID", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        // Re-declares HEADER_MSG and TAIL_MSG as VARCHAR2(150), the widths used in the CREATE
        // TABLE. These units carry the field flag and no test query.
        qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY ( HEADER_MSG VARCHAR2(150) ) ");

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY ( TAIL_MSG VARCHAR2(150) ) ");

        qu = new InstQueryUnit();
        ret.add(qu);
        // Indexes _1 to _3 are dropped as in the type-1 send builder, with the names changed to
        // the V series.
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_1"));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_2"));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_3"));

        // The isUsePkRange rule is the same as for the other send tables. When it is false, index
        // _0 covers SEND_STATUS, SCHEDULE_TYPE and SEND_DATE.
        if (!AgntOption.isUsePkRange()) {
            qu = new InstQueryUnit();
            ret.add(qu);
            qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_0") + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
        }

        qu = new InstQueryUnit();
        ret.add(qu);

        buf = new LineBuffer();
        // The send sequence for type 2 has the same 1 to 99,999,999,999 cycling range as the other
        // sequences.
        buf.appendln(" CREATE SEQUENCE " + sendOrclSeq + "  ");
        buf.appendln("   INCREMENT BY 1  ");
        buf.appendln("   START WITH 1  ");
        buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생

        
        qu.setQueryBuffer(buf);

        return ret;
    }

    /**
     * Builds the type-2 report table for sendDate's suffix. It repeats the send columns and adds
     * JOB_ID, success and fail counts and cancel tracking, but has no DELIVER_* columns, unlike
     * the type-1 report table.
     */
    @Override
    public List<InstQueryUnit> getCreateVmsReportQuery(String sendDate) {
        int messageType = 2;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(reportTable);
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + reportTable + " ( ");

        buf.appendln("   MSG_ID NUMBER NOT NULL ");	                         // 1. 메세지 고유 ID 번호 
        // USER_ID is nullable here, whereas the send table and the other report tables declare it
        // NOT NULL.
        buf.appendln("   , USER_ID VARCHAR2(20) NULL ");    // 2. 사용자 아이디 
        buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");               // 3. 메세지 고속 ID 번호 
        buf.appendln("   , MSG_SUBTYPE NUMBER NOT NULL ");                    // 4. 메세지 구분 
        buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");        // 5. 서비스 구분 
        buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");            // 6. 메세지 전송유형 
        buf.appendln("   , MENT_TYPE NUMBER DEFAULT 0 NOT NULL ");            // 7. 인사멘트 구분 
        buf.appendln("   , VOICE_TYPE NUMBER DEFAULT 0 NOT NULL ");           // 8. 음성 구분 
        buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");                             // 9. 메세지 제목 
        buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");                            // 10. 생성시간 
        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");                  // 11. 예약 전송 시간 
        buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");                            // 12. 회신번호 
        buf.appendln("   , REPLY_TYPE NUMBER DEFAULT 0 NOT NULL ");           // 13. 녹취 구분 
        buf.appendln("   , REPLY_COUNT NUMBER DEFAULT 0 NOT NULL ");          // 14. 녹취 파일 개수 
        buf.appendln("   , COUNSELOR_DTMF NUMBER DEFAULT 0 NOT NULL ");       // 15. 상담원 연결버튼 
        buf.appendln("   , COUNSELOR_NUMBER VARCHAR2(20) NULL ");                    // 16. 상담원 전화번호 
        buf.appendln("   , RELISTEN_COUNT NUMBER DEFAULT 0 NOT NULL ");       // 17. 음성 재 청취횟수 
        buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");                      // 18. 지역별 국사 CODE 
        buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");                              // 19. 과금 ID 
        buf.appendln("   , SMSPLUS_MSG VARCHAR2(100) NULL ");                        // 20. SMS Plus 메세지 
        buf.appendln("   , HEADER_MSG VARCHAR2(150) NULL ");                         // 21. TTS 멘트 헤드 메세지 
        buf.appendln("   , TAIL_MSG VARCHAR2(150) NULL ");                           // 22. TTS 멘트 테일 메세지 
        buf.appendln("   , TTS_MSG VARCHAR2(4000) NULL ");                           // 23. TTS 메세지 
        buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");           // 24. 수신자 리스트 개수 
        buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");                // 25. 수신자 리스트 
        buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NULL ");                       // 26. 녹취 파일 
        buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");                           // 27. JOB 고유키 
        buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");                           // 28. UMS 메세지 ID 
        buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");                           // 29. AUTH KEY 
        buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");                           // 30. COLLECT KEY 
        buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");                           // 31. UMS ID 
        buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
        buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL ");           // 36. 성공 개수 
        buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL ");           // 37. 실패 개수 		
        buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL ");        // 38. 취소요청 상태 
        buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL ");         // 39. 취소 요청 횟수 
        buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL ");                     // 40. 취소 요청 시간 	
        buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL ");        // 41. 취소 요청 결과 
        buf.appendln("   , STD_ID NUMBER NULL ");                                  // 42. 관리번호 	    
        if (AgntOption.isUseRealJobIdField())
            buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");                     // 43. 유무선 연동으로 매핑되는 ID 
        // The primary-key name carries the suffix, so each period's table gets its own constraint
        // name.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_V_R", periodicSuffix) + " PRIMARY KEY (MSG_ID) ");
        buf.appendln(" ) ");
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED1", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED2", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED3", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED4", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED5", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED6", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED7", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED8", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED9", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( STD_ID NUMBER NULL ) ");
        qu.makeTestQuery("STD_ID", reportTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        // Re-declares the two 150-character message columns as the send builder does. Both come
        // after the ADD units and carry no test query.
        qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY ( HEADER_MSG VARCHAR2(150) ) ");

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY ( TAIL_MSG VARCHAR2(150) ) ");

        // With the option on, REAL_JOB_ID is added and index _0 is dropped. Both units are absent
        // when it is off.
        if (AgntOption.isUseRealJobIdField()) {
            qu = new InstQueryUnit();
            ret.add(qu);
            qu.setField(true);
            qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
            qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

            qu = new InstQueryUnit();
            ret.add(qu);

            qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_0"));
        }

        qu = new InstQueryUnit();
        ret.add(qu);
        // Four suffixed drops, _1 to _4, come before the single index created last.
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_1", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_2", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_3", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_4", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        // Index _5 covers MSG_ID and JOB_ID.
        qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_5", periodicSuffix) + " ON " + reportTable + " (MSG_ID, JOB_ID) ");

        return ret;
    }

    /**
     * Builds the type-2 report-detail table for sendDate's suffix, keyed on (MSG_ID, SUBJOB_ID).
     * It holds call timing in STIME, RTIME and DURATION, the reply DTMF and file, and REPORT_*
     * tracking. ADD units cover TCS_RESULT, STATUS_TEXT, SEND_SPID and the optional REAL_JOB_ID.
     * Six suffixed index drops precede index _7 on (STAT_STATUS, SEND_DATE).
     */
    @Override
    public List<InstQueryUnit> getCreateVmsReportDetailQuery(String sendDate) {
        int messageType = 2;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);

        qu.setObjectName(reportDetailTable);
        
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
        buf.appendln("   MSG_ID NUMBER NOT NULL "); 	// 1. 메세지 고유 ID 
        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");  // 2. 사용자 아이디 
        buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL "); 	// 3. 메세지 고속 ID 번호 
        buf.appendln("   , SUBJOB_ID NUMBER NOT NULL "); 	// 4. 타깃 1건 고유 ID 
        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); 	// 5. 예약 전송 시간
        buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL "); 	// 6. 사용자 NAME
        buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL "); 	// 7. 사용자 전화번호
        buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL "); 	// 8. 메세지 전송처리 결과값
        buf.appendln("   , TCS_RESULT NUMBER NULL "); 	// 9. 메세지 전송처리 TCS 결과값
        buf.appendln("   , STIME VARCHAR2(20) NULL "); 	// 10. 음성/팩스 메세지 착신 시작시간
        buf.appendln("   , RTIME VARCHAR2(20) NULL "); 	// 11. 음성/팩스 메세지 착신 종료시간
        buf.appendln("   , FEE NUMBER NULL ");       	// 12. 발송비			    
        // DURATION is NUMBER DEFAULT 0 NOT NULL here but VARCHAR2(20) in the type-3 receive table,
        // so values moved between the two need converting.
        buf.appendln("   , DURATION NUMBER DEFAULT 0 NOT NULL "); 	// 13. 응답시간 
        buf.appendln("   , REPLIED_DTMF NUMBER DEFAULT 0 NOT NULL "); 	// 14. 사용자 응답 DTMF
        buf.appendln("   , REPLIED_FILE VARCHAR2(250) NULL "); 		// 15. 사용자 응답 녹취 파일	  	    
        // REPORT_STATUS and REPORT_COUNT start at 0, and REPORT_REQ_DATE and REPORT_RES_DATE start
        // null.
        buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 16. 결과 전송 상태
        buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 17. 결과 전송 시도 횟수	    	    
        buf.appendln("   , REPORT_REQ_DATE VARCHAR2(20) NULL "); 	// 18. 결과 전송 요청 일시
        buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL "); 	// 19. 결과 전송 결과 확인 일시	        	    
        buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL "); 	// 20. 서브 JOB 메세지 타입
        buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 21. 통계처리 상태
        if (AgntOption.isUseRealJobIdField())
           buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); 	// 22. 유무선 연동으로 매핑되는 ID
        buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");	// 23. text형태의 실제 결과값 결과값 저장(UMS_STATUS_TEXT)
    	buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");		// 24. 발신 SP ID 저장(UMS_SEND_SPID)        
        // The composite key lets a message hold one row per SUBJOB_ID.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_V_RD", periodicSuffix) + " PRIMARY KEY (MSG_ID, SUBJOB_ID) "); 
        buf.appendln(" ) ");
        
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, reportDetailTable, keyField);
            
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( TCS_RESULT NUMBER NULL ) ");
        qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ");
        qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( SEND_SPID VARCHAR2(100) NULL ) ");
        qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
                
        if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_0"));
		}

        qu = new InstQueryUnit();
        ret.add(qu);

        // Drops of suffixed _1 to _6 precede the only index created here.
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_1", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_2", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_3", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_4", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_5", periodicSuffix));

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_6", periodicSuffix));
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_7", periodicSuffix) + " ON " + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");

        return ret;
    }

    /**
     * Builds the type-3 send table keyed on MSG_ID. MSG_SUBTYPE defaults to 20, and ATTACH_FILE is
     * NOT NULL here, unlike in type 2, so a row without a file cannot be inserted. The unit order
     * is: RESERVED1–9 and STD_ID ADD units, drops of _1 to _3, the optional status index and the
     * sequence.
     */
    @Override
    public List<InstQueryUnit> getCreateFmsSendQuery() {
        int messageType = 3;

        String sendTable = DbObjUtil.getSendTable(messageType);
        String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(sendTable);
        LineBuffer buf = new LineBuffer();

        buf.appendln(" CREATE TABLE " + sendTable + " ( ");

        buf.appendln("   MSG_ID NUMBER NOT NULL ");	                              // 1. 메세지 고유 ID번호 
        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");      // 2. USER ID 
        // A row inserted without MSG_SUBTYPE gets 20.
        buf.appendln("   , MSG_SUBTYPE NUMBER DEFAULT 20 NOT NULL ");              // 3. 데이터 타입 
        buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");             // 4. 즉시예약 구분 
        buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");                 // 5. 수신자 구분 
        buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");                                  // 6. 팩스 메세지 제목 
        buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");                                 // 7. 생성일자 
        buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");                       // 8. 예약 전송 시간 
        buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");                                 // 9. 회신번호 
        buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");                           // 10. 국사번호/우회 agnt서버 코드 
        buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");                                   // 11. CDRID - 과금관련 
        buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");                // 12. 수신자 리스트 개수 
        buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");                     // 13. 수신자 정보 
        // ATTACH_FILE and DEST_INFO are both required, and each is limited to 4000 characters.
        buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NOT NULL ");                   // 14. 전송할 파일 
        buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");                                // 15. JOB 고유키 
        buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");                                // 16. UMS 메세지 ID 
        buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");                                // 17. AUTH KEY 
        buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");                                // 18. COLLECT KEY 
        buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");                                // 19. UMS ID 
        buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
        buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
        buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");               // 24. 발송상태 
        buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");                // 25. 시도횟수 
        buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");               // 26. 전송결과 
        buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");                           // 27. 결과수신 일시 
        buf.appendln("   , STD_ID NUMBER NULL ");                                       // 28. 관리번호        
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_F_S") + " PRIMARY KEY (MSG_ID) ");
        buf.appendln(" ) ");
        
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED1", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED2", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED3", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED4", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED5", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED6", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED7", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED8", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
        qu.makeTestQuery("RESERVED9", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( STD_ID NUMBER NULL ) ");
        qu.makeTestQuery("STD_ID", sendTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_1"));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_2"));

        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_3"));

        if (!AgntOption.isUsePkRange()) {
            qu = new InstQueryUnit();
            ret.add(qu);
            // Index _0 is created only when isUsePkRange() is false, as in the other send
            // builders.
            qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_0") + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
        }

        qu = new InstQueryUnit();
        ret.add(qu);

        buf = new LineBuffer();
        buf.appendln(" CREATE SEQUENCE " + sendOrclSeq + "  ");
        buf.appendln("   INCREMENT BY 1  ");
        buf.appendln("   START WITH 1  ");
        // The sequence cycles back to 1 after 99,999,999,999.
        buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생
        
        qu.setQueryBuffer(buf);

        return ret;
    }

    /**
     * Builds the type-3 report table for sendDate's suffix. It has the same send-derived columns,
     * with MSG_SUBTYPE again defaulting to 20, plus success, fail and cancel tracking. ADD units
     * cover RESERVED1–9, STD_ID and the optional REAL_JOB_ID, then drops of _1 to _4 precede index
     * _5 on (MSG_ID, JOB_ID).
     */
    @Override
    public List<InstQueryUnit> getCreateFmsReportQuery(String sendDate) {
        int messageType = 3;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(reportTable);
        LineBuffer buf = new LineBuffer();
         
         buf.appendln(" CREATE TABLE " + reportTable + " ( ");

         buf.appendln("   MSG_ID NUMBER NOT NULL "); 					// 1. 메세지 고유 ID 번호 
         buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); 	// 2. 사용자 UID 
         buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL "); 		// 3. 메세지 고속 ID 번호 
         buf.appendln("   , MSG_SUBTYPE NUMBER DEFAULT 20 NOT NULL "); 	// 4. 데이터 타입 
         buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL "); 	// 5. 즉시예약 구분 
         buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL "); 	// 6. 수신자 구분 
         buf.appendln("   , SUBJECT VARCHAR2(50) NULL "); 					// 7. 팩스 메세지 제목 
         buf.appendln("   , NOW_DATE VARCHAR2(20) NULL "); 					// 8. 최초생성 일자 
         buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); 			// 9. 예약 전송 시간 
         buf.appendln("   , CALLBACK VARCHAR2(20) NULL "); 					// 10. 회신번호 
         buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL "); 				// 11. 국사번호/우회 agnt서버 코드 
         buf.appendln("   , CDR_ID VARCHAR2(20) NULL "); 						// 12. CDRID - 과금관련 
         buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 13. 수신자 리스트 개수 
         buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL "); 		// 14. 수신자 정보 
         // ATTACH_FILE is NOT NULL here as well, matching the type-3 send table.
         buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NOT NULL "); 		// 15. 전송할 파일 
         buf.appendln("   , RESERVED1 VARCHAR2(50) NULL "); 					// 16. JOB 고유키 
         buf.appendln("   , RESERVED2 VARCHAR2(50) NULL "); 					// 17. UMS 메세지 ID 
         buf.appendln("   , RESERVED3 VARCHAR2(50) NULL "); 					// 18. AUTH KEY 
         buf.appendln("   , RESERVED4 VARCHAR2(50) NULL "); 					// 19. COLLECT KEY 
         buf.appendln("   , RESERVED5 VARCHAR2(50) NULL "); 					// 20. UMS ID 
         buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
         buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
         buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
         buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
         buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 25. 성공 개수 
         buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 26. 실패 개수 		
         buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL "); // 27. 취소요청 상태 
         buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 28. 취소 요청 횟수 
         buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL "); 				// 29. 취소 요청 시간 	
         buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL "); // 30. 취소 요청 결과 
         buf.appendln("   , STD_ID NUMBER NULL ");            				// 31. 관리번호 	              
         if (AgntOption.isUseRealJobIdField())
             buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");  		// 32. 유무선 연동으로 매핑되는 ID 
         // The constraint name carries the period suffix.
         buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_F_R", periodicSuffix) + " PRIMARY KEY (MSG_ID) ");
         buf.appendln(" ) ");
         
         qu.setQueryBuffer(buf);
         qu.setTable(true);
         qu.makeTestQuery(keyField, reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED1", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED2", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED3", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED4", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED5", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED6", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED7", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED8", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
         qu.makeTestQuery("RESERVED9", reportTable, keyField);

         qu = new InstQueryUnit();
         ret.add(qu);
         qu.setField(true);
         qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( STD_ID NUMBER NULL ) ");
         qu.makeTestQuery("STD_ID", reportTable, keyField);

         // With the option on, REAL_JOB_ID is added and index _0 is dropped.
         if (AgntOption.isUseRealJobIdField()) {
             qu = new InstQueryUnit();
             ret.add(qu);
             qu.setField(true);
             qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
             qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

             qu = new InstQueryUnit();
             ret.add(qu);

             qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_0"));
         }

         qu = new InstQueryUnit();
         ret.add(qu);

         qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_1", periodicSuffix));

         qu = new InstQueryUnit();
         ret.add(qu);

         qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_2", periodicSuffix));

         qu = new InstQueryUnit();
         ret.add(qu);

         qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_3", periodicSuffix));

         qu = new InstQueryUnit();
         ret.add(qu);

         qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_4", periodicSuffix));

         qu = new InstQueryUnit();
         ret.add(qu);
         // Index _5 covers MSG_ID and JOB_ID and is the final unit.
         qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_5", periodicSuffix) + " ON " + reportTable + " (MSG_ID, JOB_ID) ");

         return ret;
     }

    /**
     * Builds the type-3 report-detail table for sendDate's suffix, keyed on (MSG_ID, SUBJOB_ID).
     * It adds FAX_PAGE to the result, fee, delivery date and REPORT_* tracking columns. ADD units
     * cover TCS_RESULT, STATUS_TEXT, SEND_SPID and the optional REAL_JOB_ID, then six suffixed
     * drops precede index _7 on (STAT_STATUS, SEND_DATE).
     */
    @Override
    public List<InstQueryUnit> getCreateFmsReportDetailQuery(String sendDate) {
        int messageType = 3;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "MSG_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);

        qu.setObjectName(reportDetailTable);
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");

		buf.appendln("   MSG_ID NUMBER NOT NULL "); 					// 1. 메세지 고유 ID 
		buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");        	  	// 2. 사용자 UID 
		buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL "); 		// 3. 메세지 고속 ID 번호 
		buf.appendln("   , SUBJOB_ID NUMBER NOT NULL "); 			// 4. 타깃 1건 고유 ID 
	    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL "); 		// 5. 예약 전송 시간 
	    buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL "); 		// 6. 사용자 Name
	    buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL ");  	// 7. 사용자 전화번호 
	    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL "); 	// 8. 메세지 전송처리 결과값 
	    buf.appendln("   , TCS_RESULT NUMBER NULL ");		// 8. 메세지 전송처리 TCS 결과값 
	    buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL "); 	// 10. 발송 결과 수신일자    
	    buf.appendln("   , FEE NUMBER NULL ");            	// 9. 발송비 
	    // FAX_PAGE is NOT NULL DEFAULT 0, so rows written without a page count hold 0.
	    buf.appendln("   , FAX_PAGE NUMBER DEFAULT 0 NOT NULL "); // 11. 팩스페이지수 
	    buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 12. 결과 전송 상태    
	    buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL ");  	// 13. 결과 전송 시도 횟수    	    
	    buf.appendln("   , REPORT_REQ_DATE VARCHAR2(20) NULL "); 	// 14. 결과 전송 요청 일시  
	    buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");		// 15. 결과 전송 결과 확인 일시        	    
	    buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL "); 		// 16. 서브 JOB 메세지 타입 
	    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 17. 통계처리 상태 	    
	    if (AgntOption.isUseRealJobIdField())
	       buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); 		// 17. 유무선 연동으로 매핑되는 ID
	    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");	// 18. text형태의 실제 결과값 결과값 저장(UMS_STATUS_TEXT)
	    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");		// 19. 발신 SP ID 저장(UMS_SEND_SPID)        
	    // A message holds one detail row per SUBJOB_ID under this composite key.
	    buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_F_RD", periodicSuffix) + " PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
	    buf.appendln(" ) ");
	    
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, reportDetailTable, keyField);

 		qu = new InstQueryUnit();
 		ret.add(qu);
 		qu.setField(true);
 		qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( TCS_RESULT NUMBER NULL ) ");
 		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);
      
    	   
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ");
        qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( SEND_SPID VARCHAR2(100) NULL ) ");
        qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
        if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_0"));
		}

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_1", periodicSuffix));

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_2", periodicSuffix));

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_3", periodicSuffix));

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_4", periodicSuffix));

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_5", periodicSuffix));

 		qu = new InstQueryUnit();
 		ret.add(qu);

 		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_6", periodicSuffix));
 		
		qu = new InstQueryUnit();
		ret.add(qu);
		// Index _7 leads with STAT_STATUS, then SEND_DATE, as in the other detail tables.
		qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_7", periodicSuffix) + " ON " + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");

		return ret;
    }


    /**
     * Builds the type-3 receive table keyed on JOB_ID, with no date suffix. Most columns are
     * nullable. Existing tables get MSG_ID re-declared by a MODIFY and TCS_RESULT, UMS_MEMO and
     * DEL_TM added. After the index changes, the receive sequence is created.
     */
    @Override
    public List<InstQueryUnit> getCreateFmsRecvQuery(String sendDate) {
        int messageType = 3;

        String recvTable = DbObjUtil.getRecvTable(messageType);
        String recvOrclSeq = DbObjUtil.getRecvSeq(messageType);

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "JOB_ID";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(recvTable);
        LineBuffer buf = new LineBuffer();
       
        buf.appendln(" CREATE TABLE " + recvTable + " ( ");
        buf.appendln("   JOB_ID NUMBER DEFAULT 0 NOT NULL ");
        // SUBJOB_ID, ANI_NUMBER and DEST_NUMBER are nullable here, whereas the type-1 receive
        // table requires its number columns.
        buf.appendln("   , SUBJOB_ID NUMBER NULL ");  // 2. 작업 아이디 	    
        buf.appendln("   , ANI_NUMBER VARCHAR2(20) NULL "); // 3. 팩스 수신 번호(수신한 고객 번호)     
        buf.appendln("   , DEST_NUMBER VARCHAR2(20) NULL ");  // 4. 팩스 수신 번호(팩스메세지 수신번호)
        buf.appendln("   , FILE_NAME VARCHAR2(250) NULL ");  // 5. 파일 저장 명     	    
        buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");  // 6. 결과값     	        
        buf.appendln("   , TCS_RESULT NUMBER NULL ");  // 6. 결과값
        buf.appendln("   , STIME VARCHAR2(20) NULL ");  // 7. 착신 시작시간	    
        buf.appendln("   , RTIME VARCHAR2(20) NULL ");  // 8. 착신 종료시간 	    
        buf.appendln("   , FEE NUMBER NULL ");  // 9. 과금	    
        buf.appendln("   , DURATION VARCHAR2(20) NULL ");  // 10. 응답시간 	    
        buf.appendln("   , FAX_PAGE NUMBER DEFAULT 0 NOT NULL ");  // 11. 팩스페이지수 	    
        // MSG_ID is NOT NULL DEFAULT 0, so a receive row written without it holds 0.
        buf.appendln("   , MSG_ID NUMBER DEFAULT 0 NOT NULL ");  // 12. 메세지 고유 ID 	        
        buf.appendln("   , RECV_DATE VARCHAR2(20) NULL "); // 13. 메세지 수신일자     
        buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 14. 통계처리 상태         
        buf.appendln("   , UMS_MEMO VARCHAR2(100) NULL ");
        // DEL_TM is 14 characters wide, narrower than the 20 used by the other time columns here.
        buf.appendln("   , DEL_TM VARCHAR2(14) NULL "); 		// 16. 알림톡 삭제 일시       
        
        if (AgntOption.isUseRealJobIdField())
            buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_F_RC") + " PRIMARY KEY (JOB_ID) ");
        buf.appendln(" ) ");
        
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, recvTable, keyField);

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        // Applies DEFAULT 0 NOT NULL to MSG_ID on an existing table, with no test query.
        qu.setQuery(" ALTER TABLE " + recvTable + " MODIFY ( MSG_ID NUMBER DEFAULT 0 NOT NULL ) ");

        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + recvTable + " ADD ( TCS_RESULT NUMBER NULL ) ");
        qu.makeTestQuery("TCS_RESULT", recvTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + recvTable + " ADD ( UMS_MEMO VARCHAR2(100) NULL ) ");
        qu.makeTestQuery("UMS_MEMO", recvTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);

        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + recvTable + " ADD ( DEL_TM VARCHAR2(14) NULL ) ");
        qu.makeTestQuery("DEL_TM", recvTable, keyField);

        if (AgntOption.isUseRealJobIdField()) {
            qu = new InstQueryUnit();
            ret.add(qu);

            qu.setField(true);
            qu.setQuery(" ALTER TABLE " + recvTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
            qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

            qu = new InstQueryUnit();
            ret.add(qu);

            qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RC_0"));
        }

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RC_1"));

		qu = new InstQueryUnit();
		ret.add(qu);
		// Index _2 on STAT_STATUS and RECV_DATE is the only index created. Index _1 and, with the
		// option on, _0 are dropped.
		qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RC_2") + " ON " + recvTable + " (STAT_STATUS, RECV_DATE) ");

		qu = new InstQueryUnit();
		ret.add(qu);

		buf = new LineBuffer();
		buf.appendln(" CREATE SEQUENCE " + recvOrclSeq + "  ");
	    buf.appendln("   INCREMENT BY 1  ");
	    buf.appendln("   START WITH 1  ");
	    // The sequence has the same cycling range as the others, so after 99,999,999,999 it
	    // returns 1.
	    buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생
				
		qu.setQueryBuffer(buf);

		return ret;
	}


	/**
	 * MMS 서비스
	 * 전송 테이블 생성
	 */
	@Override
	public List<InstQueryUnit> getCreateMmsSendQuery(){
		// Builds the type-4 send table keyed on MSG_ID. NOW_DATE and SEND_DATE are VARCHAR2(16)
		// and NOT NULL, so a date string longer than 16 characters is rejected, and CALLBACK is
		// required. Unit order: MSG_TYPE ADD, SUBJECT MODIFY, RESERVED1–9 and STD_ID ADD units,
		// drops of _1 to _3, the optional index and the sequence.
		int messageType = 4;

		String sendTable = DbObjUtil.getSendTable(messageType);
		String sendOrclSeq = DbObjUtil.getSendSeq(messageType);

		java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
		String keyField = "MSG_ID";
		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendTable);
        
        LineBuffer buf = new LineBuffer();
		buf.appendln(" CREATE TABLE " + sendTable + " ( ");
		buf.appendln("   MSG_ID NUMBER NOT NULL "); // 문자 메세지 아이디
		buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); 
		buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL "); 
		// SUBJECT has no NULL or NOT NULL keyword, so it takes the default nullability. The MODIFY
		// unit below re-applies its 64-character width to existing tables.
		buf.appendln("   , SUBJECT VARCHAR2(64) ");  					// 제목 :문자열:UTF-8로변환해서 전송
		buf.appendln("   , NOW_DATE VARCHAR2(16) NOT NULL ");		    // 요청한 날짜 : 20220810
		buf.appendln("   , SEND_DATE VARCHAR2(16) NOT NULL "); 		// 발송 요청 일자 :20220810194518
		buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL "); 		// 콜백번호
		// DEST_COUNT is NOT NULL DEFAULT 0, so a row inserted without it holds 0.
		buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL "); // DEST_INFO의 개수 (메시지가 중복된경우 dup_count+1)
		buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL "); 		// 수신번호:수신번호^이름^변수1^변수2∼변수5^국가번호^dup_count^전화번호2, (수신번호^이름^국가번호를 사용하는 계정은 요청 시 필수)
		buf.appendln("   , MMS_MSG VARCHAR2(4000) NULL ");	  				// 메시지내용
		buf.appendln("   , CONTENT_COUNT NUMBER DEFAULT 0 NOT NULL ");
		buf.appendln("   , CONTENT_DATA VARCHAR2(250) NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL "); 			// 국사코드
		buf.appendln("   , CDR_ID VARCHAR2(20) NULL "); 					// 과금식별자
		buf.appendln("   , RESERVED1 VARCHAR2(50) NULL "); 	
		buf.appendln("   , RESERVED2 VARCHAR2(50) NULL "); 	
		buf.appendln("   , RESERVED3 VARCHAR2(50) NULL "); 	
		buf.appendln("   , RESERVED4 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED5 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED6 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED7 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED8 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED9 VARCHAR2(50) NULL "); 

		buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL "); 		//발송상태 0:대기 , 2:전송완료
		buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL "); 		//전송횟수
		buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL "); 		//전송결과코드, 0:성공, 10:서버에러, 11:소켓접속에러, 12:만료, 13.에러 , 14:패킷에러, 15:과금서버에러, 30.파라메타에러, 50.사용자key값 에러, 60:발신번호 에러, 61:메시지제목 길이 에러
		buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");
		// MSG_TYPE is DEFAULT 0 NOT NULL in both the CREATE and its ADD unit. When the column is
		// added to a table that already has rows, those rows receive 0.
		buf.appendln("   , MSG_TYPE NUMBER DEFAULT 0 NOT NULL ");			//MMS SUB TYPE(SMS,LMS.MMS)
		buf.appendln("   , STD_ID NUMBER NULL ");
		buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_M_S") + " PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");
		
		
		
		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendTable, keyField);
		
	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( MSG_TYPE NUMBER DEFAULT 0 NOT NULL ) ");
        qu.makeTestQuery("MSG_TYPE", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// As a MODIFY unit it carries the field flag and no test query.
		qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY ( SUBJECT VARCHAR2(64) ) ");
	
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED1", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED2", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED3", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED4", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED5", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED6", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED7", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED8", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED9", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + sendTable + " ADD ( STD_ID NUMBER NULL ) ");
		qu.makeTestQuery("STD_ID", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_1")); 

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_2")); 

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_3"));

		if (!AgntOption.isUsePkRange()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			// Index _0 is created only when isUsePkRange() is false, covering SEND_STATUS,
			// SCHEDULE_TYPE and SEND_DATE.
			qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_0") + " ON " + sendTable
					+ " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
		}
		

		qu = new InstQueryUnit();
		ret.add(qu);

		buf = new LineBuffer();
		buf.appendln(" CREATE SEQUENCE " + sendOrclSeq + "  ");
	    buf.appendln("   INCREMENT BY 1  ");
	    buf.appendln("   START WITH 1  ");
	    // The type-4 send sequence cycles from 1 to 99,999,999,999.
	    buf.appendln("   MAXVALUE 99999999999 CYCLE  "); // 순환발생
				
		qu.setQueryBuffer(buf);

		return ret;
	}

	/**
	 * MMS 서비스
	 * 결과 테이블 생성
	 */
	@Override
	public List<InstQueryUnit> getCreateMmsReportQuery(String sendDate) {
		// Builds the type-4 report table for sendDate's suffix, with content columns, success and
		// fail counts and MSG_TYPE, but no cancel or deliver tracking. ADD units cover MSG_TYPE,
		// RESERVED1–9, STD_ID and the optional REAL_JOB_ID. A SUBJECT MODIFY follows the MSG_TYPE
		// ADD, and three suffixed drops precede index _4 on (MSG_ID, JOB_ID).
		int messageType = 4;

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

		java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
		String keyField = "MSG_ID";
		InstQueryUnit qu   = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportTable);
		LineBuffer buf = new LineBuffer();
		
		buf.appendln(" CREATE TABLE " + reportTable + " ( ");
		buf.appendln("   MSG_ID NUMBER NOT NULL "); 				// 문자 메세지 아이디
		buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); 
		buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL "); 
		buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL "); 
		buf.appendln("   , SUBJECT VARCHAR2(64) ");  					// 제목 :문자열:UTF-8로변환해서 전송
		// NOW_DATE is nullable here, although the type-4 send table requires it.
		buf.appendln("   , NOW_DATE VARCHAR2(16) NULL ");	 	    		// 요청한 날짜 : 20220810
		buf.appendln("   , SEND_DATE VARCHAR2(16) NOT NULL "); 		// 발송 요청 일자 :20220810194518
		buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL "); 		// 콜백번호
		buf.appendln("   , MMS_MSG VARCHAR2(4000) NULL ");	  				// 메시지내용
		buf.appendln("   , CONTENT_COUNT NUMBER DEFAULT 0 NOT NULL ");
		buf.appendln("   , CONTENT_DATA VARCHAR2(250) NULL ");
		
		buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL "); // DEST_INFO의 개수 (메시지가 중복된경우 dup_count+1)
		buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL "); 		// 수신번호:수신번호^이름^변수1^변수2∼변수5^국가번호^dup_count^전화번호2, (수신번호^이름^국가번호를 사용하는 계정은 요청 시 필수)
		
		buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL "); 			// 국사코드
		buf.appendln("   , CDR_ID VARCHAR2(20) NULL "); 					// 과금식별자
		
		buf.appendln("   , RESERVED1 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED2 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED3 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED4 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED5 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED6 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED7 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED8 VARCHAR2(50) NULL "); 
		buf.appendln("   , RESERVED9 VARCHAR2(50) NULL "); 

		buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 25. 성공 개수
		buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL "); 	// 26. 실패 개수
		// As in the send table, MSG_TYPE defaults to 0, and its ADD unit uses the same clause so
		// existing rows get 0.
		buf.appendln("   , MSG_TYPE NUMBER DEFAULT 0 NOT NULL ");			//MMS SUB TYPE(SMS,LMS.MMS)
		buf.appendln("   , STD_ID NUMBER NULL ");
		if (AgntOption.isUseRealJobIdField())
			buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
		// The constraint name carries the period suffix, so each period's table has its own.
		buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_M_R", periodicSuffix) + " PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");
		
		
		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportTable, keyField);
	
	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( MSG_TYPE NUMBER DEFAULT 0 NOT NULL ) ");
        qu.makeTestQuery("MSG_TYPE", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY ( SUBJECT VARCHAR2(64) ) ");
	
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED1 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED1", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED2 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED2", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED3 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED3", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED4 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED4", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED5 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED5", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED6 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED6", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED7 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED7", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED8 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED8", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( RESERVED9 VARCHAR2(50) NULL ) ");
		qu.makeTestQuery("RESERVED9", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( STD_ID NUMBER NULL ) ");
		qu.makeTestQuery("STD_ID", reportTable, keyField);
		
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(" ALTER TABLE " + reportTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
			qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_0"));
		}

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_1", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_2", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_3", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);

		// Index _4 covers MSG_ID and JOB_ID and closes the list.
		qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_4", periodicSuffix) + " ON " + reportTable + " (MSG_ID, JOB_ID) ");

		return ret;	
	}
	
	/**
	 * MMS 서비스
	 * 결과상세 테이블 생성
	 */
	@Override
	public List<InstQueryUnit> getCreateMmsReportDetailQuery(String sendDate){
		// Builds the type-4 report-detail table for sendDate's suffix, keyed on (MSG_ID,
		// SUBJOB_ID). Unlike the other detail tables, SEND_DATE, DEST_NAME and PHONE_NUMBER are
		// nullable, and READ_TIME and MOBILE_INFO are added. ADD units cover STIME, RTIME,
		// READ_TIME, MOBILE_INFO, TCS_RESULT, STATUS_TEXT, SEND_SPID and the optional REAL_JOB_ID.
		// Five suffixed drops then precede index _6 on (STAT_STATUS, SEND_DATE).
		int messageType = 4;
		
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

		java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
		String keyField = "MSG_ID";
		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportDetailTable);
		LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
		buf.appendln("   MSG_ID NUMBER NOT NULL "); 				// 문자 메세지 아이디
		buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL "); 
		buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJOB_ID NUMBER NOT NULL "); 
		// SEND_DATE is only 16 characters and nullable here, while the other detail tables declare
		// it 20 wide and NOT NULL.
		buf.appendln("   , SEND_DATE VARCHAR2(16) NULL ");		 				// 발송 요청 일자 :20220810194518
		buf.appendln("   , DEST_NAME VARCHAR2(20) NULL ");  					// 수신자 이름
		buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NULL ");	  				// 받는 번호
		buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL "); 		// 전송결과코드
		
		buf.appendln("   , TCS_RESULT NUMBER NULL "); 						// 전송결과코드
		
        buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL ");		 	 		// 발송 결과 수신일자
		buf.appendln("   , READ_TIME VARCHAR2(20) NULL ");		 	 			// 메세지 읽은 시간- 카카오만
		buf.appendln("   , MOBILE_INFO NUMBER NULL ");  					// 통신사코드(2:SKT, 6:KTF 7:LGT 8:SKY08)
		buf.appendln("   , FEE NUMBER NULL ");  							// 과금금액 
		buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");		 	 	// 변환한 발송 결과 저장 일자
		buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL "); 	// 통계처리 상태
		// STIME and RTIME are 16 characters here, but 20 in the type-2 detail table.
		buf.appendln("   , STIME VARCHAR2(16) NULL "); 	// 메세지 착신 시작 시간
        buf.appendln("   , RTIME VARCHAR2(16) NULL "); 	// 메세지 착신 종료 시간
       
        if (AgntOption.isUseRealJobIdField())
           buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL "); 		// 유무선 연동으로 매핑되는 ID

    	buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");				// text형태의 실제 결과값 결과값 저장(UMS_STATUS_TEXT)
    	buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");					// 발신 SP ID 저장(UMS_SEND_SPID)        	
        
        // Under the composite key, one message holds a row per SUBJOB_ID.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_M_RD", periodicSuffix) + " PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
		buf.appendln(" ) ");    
        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, reportDetailTable, keyField);

	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( STIME VARCHAR2(16) NULL ) ");
        qu.makeTestQuery("STIME", reportDetailTable, keyField);

	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( RTIME VARCHAR2(16) NULL ) ");
        qu.makeTestQuery("RTIME", reportDetailTable, keyField);
        
	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( READ_TIME VARCHAR2(20) NULL ) ");
        qu.makeTestQuery("READ_TIME", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( MOBILE_INFO NUMBER NULL ) ");
        qu.makeTestQuery("MOBILE_INFO", reportDetailTable, keyField);
	    
	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( TCS_RESULT NUMBER NULL ) ");
        qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ");
        qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);
        
        qu = new InstQueryUnit();
        ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( SEND_SPID VARCHAR2(100) NULL ) ");
        qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
                    
        if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(" ALTER TABLE " + reportDetailTable + " ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ");
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_0"));
		}
	    

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_1", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_2", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_3", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_4", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(" drop INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_5", periodicSuffix));

		qu = new InstQueryUnit();
		ret.add(qu);
		// Index _6 leads with STAT_STATUS, then SEND_DATE.
		qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_6", periodicSuffix) + " ON "
				+ reportDetailTable + " (STAT_STATUS, SEND_DATE) ");

		return ret;	
	}
    
    /**
     * Builds the hourly send-statistics table, with no suffix and no sequence. The key of year,
     * month, day, hour and USER_ID allows one row per user per hour, with total and success
     * counters for each message kind. SEND_YEAR is the test-query key field, and the only ADD unit
     * is THREAD_NO.
     */
    @Override
    public List<InstQueryUnit> getCreateSendStatQuery() {

        String sendStatTable = DbObjUtil.getSendStatTable();

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "SEND_YEAR";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(sendStatTable);
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + sendStatTable + " ( ");
        // Month, day and hour are fixed-width CHAR(2), so writers must use one consistent form.
        // For example, "9" and "09" would form different keys.
        buf.appendln("   SEND_YEAR CHAR(4) NOT NULL ");
        buf.appendln("   , SEND_MONTH CHAR(2) NOT NULL ");
        buf.appendln("   , SEND_DAY CHAR(2) NOT NULL ");
        buf.appendln("   , SEND_HOUR CHAR(2) NOT NULL ");
        buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
        buf.appendln("   , SMS_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		// 5. 전송 총건 	    	    
        buf.appendln("   , SMS_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 6. 전송 성공건 	    
        buf.appendln("   , VMS_TTS_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		// 7. 전송 총건 	    	    
        buf.appendln("   , VMS_TTS_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 8. 전송 성공건 	    
        buf.appendln("   , VMS_FILE_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		// 9. 전송 총건 	    
        buf.appendln("   , VMS_FILE_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 10. 전송 성공건 
        buf.appendln("   , VMS_MSTG_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		// 11. 전송 총건 	    	    
        buf.appendln("   , VMS_MSTG_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 12. 전송 성공건 	    
        buf.appendln("   , VMS_SP_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		// 7. 전송 총건 	    	    
        buf.appendln("   , VMS_SP_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 8. 전송 성공건 	    
        buf.appendln("   , FMS_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		//  9. 전송 총건 	    	    
        buf.appendln("   , FMS_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 10. 전송 성공건 	    
        buf.appendln("   , MMS_TOTAL NUMBER DEFAULT 0 NOT NULL "); 		//  9. 전송 총건 	    	    
        buf.appendln("   , MMS_SUCC NUMBER DEFAULT 0 NOT NULL "); 		// 10. 전송 성공건 
        // THREAD_NO sits outside the primary key, so there is at most one row per user and hour
        // whatever its value. Its ADD unit uses DEFAULT 0 NOT NULL, so existing rows get 0.
        buf.appendln("   , THREAD_NO NUMBER DEFAULT 0 NOT NULL ");
        // The five-part key has no user-independent form, so hourly totals across users must be
        // summed over USER_ID.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_SD_ST") + " PRIMARY KEY (SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID) ");
        buf.appendln(" ) ");

        
        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, sendStatTable, keyField);
        
	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        qu.setQuery(" ALTER TABLE " + sendStatTable + " ADD ( THREAD_NO NUMBER DEFAULT 0 NOT NULL ) ");
        qu.makeTestQuery("THREAD_NO", sendStatTable, keyField);
 
        return ret;
    }
    
    /**
     * Builds the hourly receive-statistics table keyed on year, month and day plus hour, with no
     * user column. It counts receipts in SMS_TOTAL and FMS_TOTAL, for types 1 and 3, the only
     * types that have receive tables here. The single ADD unit re-adds SMS_TOTAL, and RECV_YEAR is
     * the test-query key.
     */
    @Override
    public List<InstQueryUnit> getCreateRecvStatQuery() {

        String recvStatTable = DbObjUtil.getRecvStatTable();

        java.util.List<InstQueryUnit> ret = new java.util.ArrayList<InstQueryUnit>();
        String keyField = "RECV_YEAR";
        InstQueryUnit qu = new InstQueryUnit();
        ret.add(qu);
        qu.setObjectName(recvStatTable);
        LineBuffer buf = new LineBuffer();
        
        buf.appendln(" CREATE TABLE " + recvStatTable + " ( ");
        buf.appendln("   RECV_YEAR CHAR(4) NOT NULL ");
        buf.appendln("   , RECV_MONTH CHAR(2) NOT NULL ");
        buf.appendln("   , RECV_DAY CHAR(2) NOT NULL ");
        buf.appendln("   , RECV_HOUR CHAR(2) NOT NULL ");
        buf.appendln("   , SMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
        buf.appendln("   , FMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
        // Without a user column, there is exactly one row per hour for all receipts.
        buf.appendln("   , CONSTRAINT " + DbObjUtil.getDbObjName("PK_SDK_RC_ST") + " PRIMARY KEY (RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR) ");
        buf.appendln(" ) ");

        qu.setQueryBuffer(buf);
        qu.setTable(true);
        qu.makeTestQuery(keyField, recvStatTable, keyField);

	    qu = new InstQueryUnit();
	    ret.add(qu);
        qu.setField(true);
        // SMS_TOTAL is added as DEFAULT 0 NOT NULL, so existing hour rows start it at 0. FMS_TOTAL
        // has no ADD unit.
        qu.setQuery(" ALTER TABLE " + recvStatTable + " ADD ( SMS_TOTAL NUMBER DEFAULT 0 NOT NULL ) ");
        qu.makeTestQuery("SMS_TOTAL", recvStatTable, keyField);
        
        return ret;
	}
}
