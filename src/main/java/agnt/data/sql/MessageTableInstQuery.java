/*
 * Builds, for an Oracle database, the ordered lists of DDL statements that create or bring up to
 * date the agent's message tables. It covers send, report and report-detail tables for message
 * types 1 to 4, receive tables for types 1 and 3, and two hourly statistics tables. Each method
 * fills a fresh ArrayList with InstQueryUnit objects in a fixed order. The CREATE TABLE unit comes
 * first, marked with setTable(true), followed by ALTER TABLE units marked with setField(true),
 * then DROP INDEX and CREATE INDEX units, and, for send and receive tables, a closing CREATE
 * SEQUENCE unit. Object names come from DbObjUtil, and report names also carry a suffix derived
 * from sendDate. No state survives between calls; only the AgntOption flags isUsePkRange and
 * isUseRealJobIdField change what a list contains.
 */
package agnt.data.sql;

import agnt.cmn.LineBuffer;
import agnt.main.AgntOption;
import agnt.main.qry.AInstQuery;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.InstQueryUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Every overriding method below follows one template: look up object names through DbObjUtil,
 * append units to a local list, then return it. Because ret is an ArrayList, iterating it yields
 * the units in exactly the order they were added. The counts given at each return statement follow
 * from that order.
 */
public class MessageTableInstQuery extends AInstQuery {

  /**
   * Builds the list for the SMS send table. The CREATE unit defines MSG_ID as primary key, nine
   * RESERVED columns, STD_ID and the SEND_* status columns. ALTER units follow for RESERVED1 to
   * RESERVED9 and STD_ID, then three index drops, an optional status index and the send sequence.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsSendQuery() {
    // messageType 1 is the value passed to every DbObjUtil lookup in this method, so the table,
    // sequence and primary-key names all derive from it. Changing this one number renames all
    // three objects together.
    int messageType = 1;
    String sendTable = DbObjUtil.getSendTable(messageType);
    String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
    // The primary-key constraint name for send tables comes from a dedicated DbObjUtil lookup. The
    // report, report-detail and receive tables below instead build theirs with getDbObjName and a
    // PK_ prefix string.
    String sendOrclPkIndex = DbObjUtil.getSendTablePkIndex(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField goes as the third argument to every makeTestQuery call in this method, paired with
    // the column that each unit concerns.
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    // The unit is added to ret before it is configured. The list holds a reference to the same
    // object, so the setter calls that follow still take effect, and this add fixes the unit as
    // entry 0.
    qu = new InstQueryUnit();
    ret.add(qu);
    // Only the CREATE TABLE unit receives setObjectName in each method. The ALTER, index and
    // sequence units added later carry just their statement.
    qu.setObjectName(sendTable);
    // The statement is assembled line by line: an opening line with the table name and the open
    // parenthesis, one line per column, the constraint line and a closing parenthesis. All of it
    // goes into a single LineBuffer.
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(sendTable)
      .append(" ( ")
      .toString() );
    // MSG_ID is the only column line without a leading comma, and every later line starts with ",
    // ". A column moved above this one, or this line removed, would leave a stray comma and the
    // statement would not parse.
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    // A NUMBER column declared DEFAULT 0 NOT NULL accepts an INSERT that omits it, because Oracle
    // stores 0 instead of NULL. Nullable columns without a default, such as SUBJECT, are simply
    // left NULL.
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , SMS_MSG VARCHAR2(200) NULL ");
    buf.appendln("   , CALLBACK_URL VARCHAR2(200) NULL ");
    // Dates such as NOW_DATE and SEND_DATE are stored as VARCHAR2(20) text, not DATE. Any ordering
    // or range on them, as in the SEND_DATE index near the end, therefore follows string
    // comparison, which matches time order only when every value uses the same fixed-width layout.
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    // DEST_INFO is VARCHAR2(4000), the standard Oracle limit for a VARCHAR2 column. It is NOT NULL
    // with no default, so every insert must supply it explicitly or Oracle rejects the row.
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    // In the SMS tables RESERVED1 is declared with length 64, wider than RESERVED2 to RESERVED9
    // and wider than RESERVED1 in the other message types, which use 50. The MODIFY unit further
    // down brings an existing SMS table to the same width.
    buf.appendln("   , RESERVED1 VARCHAR2(64) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
 		// SEND_STATUS, SCHEDULE_TYPE and SEND_DATE are the three columns of the optional composite
 		// index created near the end of this method, in that order.
 		buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");
    // STD_ID is nullable with no default, exactly as the ALTER unit below adds it. A freshly
    // created table and an upgraded one therefore end with the same definition for this column.
    buf.appendln("   , STD_ID NUMBER NULL ");
    // The primary-key constraint is declared inline as the last item of the column list. Its
    // leading comma requires at least one column line before it.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(sendOrclPkIndex)
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" )  ");
    // setQueryBuffer takes the whole multi-line LineBuffer. The single-line ALTER and index units
    // below pass a plain String through setQuery instead.
    qu.setQueryBuffer(buf);

    // setTable(true) marks this as the table-creating unit. Its makeTestQuery call passes the key
    // column twice, as the checked column and as the key, whereas each ADD unit below passes the
    // column it adds.
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    // alter
    qu = new InstQueryUnit();
    ret.add(qu);
    // setField(true) marks each ALTER unit. Every ADD unit in this method also gets a
    // makeTestQuery call naming the added column, here RESERVED1, together with the same table and
    // key field as the CREATE unit.
    qu.setField(true);
    // Oracle rejects ADD for a column that already exists. A table created from the full
    // definition above therefore makes this statement fail, and only a table lacking RESERVED1
    // accepts it.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED1 VARCHAR2(64) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // This MODIFY unit has no makeTestQuery call, unlike its ADD neighbours. Oracle always allows
    // a VARCHAR2 column to grow, so a RESERVED1 created at 50 becomes 64, while a column already
    // at 64 keeps the same width.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" MODIFY ( RESERVED1 VARCHAR2(64) ) ")
      .toString() );

    // RESERVED2 to RESERVED9 each get their own ADD unit at width 50, matching the CREATE
    // definition. Because every statement adds exactly one column, a column that already exists
    // makes only its own ALTER fail, not the others; a single multi-column ADD would fail as a
    // whole.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    // STD_ID is added last among the column units, and nullable. Oracle can add a nullable column
    // without a default to a table that already holds rows, leaving NULL in each existing row.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", sendTable, keyField);

    // index
    qu = new InstQueryUnit();
    // The three drops remove indexes 1 to 3 by their DbObjUtil names. Oracle raises an error for
    // DROP INDEX on a name that does not exist, so on a freshly created table these statements
    // find nothing to drop.
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_S_1"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_S_2"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_S_3"))
      .toString() );
    
    // The status index on (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) is added only when
    // AgntOption.isUsePkRange() returns false. With the flag set, the list is one unit shorter and
    // the sequence unit moves up one position.
    if (!AgntOption.isUsePkRange())
    {
	    qu = new InstQueryUnit();
	    ret.add(qu);
	    // Column order matters in a composite index. The leading SEND_STATUS lets Oracle use the
	    // index for a filter on SEND_STATUS alone, and SEND_DATE last serves a date range once the
	    // first two columns are fixed by equality.
	    qu.setQuery( new StringBuilder()
	      .append(" CREATE INDEX ")
	      .append(DbObjUtil.getDbObjName("IDX_SDK_S_S_0"))
	      .append(" ON ").append(sendTable)
	      .append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ")
	      .toString() );
    }

    // SEQUENCE
    qu = new InstQueryUnit();
    // The sequence unit always closes this list. It uses a LineBuffer like the CREATE TABLE unit,
    // but receives neither setTable, setField nor a test query.
    ret.add(qu);
    buf = new LineBuffer();

    // No MINVALUE or CACHE clause is given, so Oracle defaults apply: MINVALUE 1 for an ascending
    // sequence and a cache of 20 numbers. Cached numbers that are lost when the instance restarts
    // leave gaps in the values handed out.
    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(sendOrclSeq)
      .append("  ")
      .toString() );
    // INCREMENT BY 1 with START WITH 1 makes the first NEXTVAL return 1, then 2, 3 and so on.
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    // With MAXVALUE 99999999999 and CYCLE, once NEXTVAL has returned 99999999999 the next call
    // returns 1 instead of raising an error. Numbers therefore repeat after a full cycle.
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The returned list holds 17 units when isUsePkRange() is false and 16 when it is true. These
    // are 1 CREATE TABLE, 11 ALTER (10 ADD, 1 MODIFY), 3 DROP INDEX, the optional CREATE INDEX and
    // 1 CREATE SEQUENCE.
    return ret;
  }

  /**
   * Builds the list for the SMS report table. Its name, primary-key name and index names all
   * include a suffix that DbObjUtil derives from sendDate, so each distinct suffix yields a
   * separate set of objects. Report tables get no sequence.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsReportQuery(String sendDate) {
    int messageType = 1;
    // periodicSuffix is computed once and reused for the table name, the PK_SDK_S_R constraint and
    // indexes 0 to 6. All names built in this call therefore share one suffix.
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField is MSG_ID, the single primary-key column of this table.
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    // As in the send method, only this first unit carries the object name, here the suffixed
    // report table.
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    // JOB_ID, which the send table lacks, is NOT NULL with DEFAULT 0. It is the second column of
    // index 6, created at the end of this method.
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , SMS_MSG VARCHAR2(200) NULL ");
    buf.appendln("   , CALLBACK_URL VARCHAR2(200) NULL ");
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(64) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    // In place of the send table's SEND_* status columns, the report table has success, failure,
    // cancel and deliver counters and states. Each numeric one defaults to 0, and the two
    // request-date columns are nullable text.
    buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , DELIVER_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    // REAL_JOB_ID enters the CREATE statement only when AgntOption.isUseRealJobIdField() is true.
    // The flag is read again below to decide on the ADD unit and the index drop, and the list is
    // consistent only if both reads return the same value.
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    // The constraint name is built with getDbObjName from "PK_SDK_S_R" and the suffix. Two report
    // tables for different suffixes therefore get distinct primary-key names.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_S_R", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    // makeTestQuery is called on the suffixed table name, so it concerns this one report table,
    // not any other suffix.
    qu.makeTestQuery(keyField, reportTable, keyField);

    // alter
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED1 VARCHAR2(64) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // Same widening to 64 as on the send table. Existing rows are unaffected, because Oracle only
    // checks stored lengths when a column shrinks.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" MODIFY ( RESERVED1 VARCHAR2(64) ) ")
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", reportTable, keyField);
    
    // With the flag set, two units are added here: the REAL_JOB_ID column ADD and a drop of index
    // 0. With it cleared, neither is added, and any existing index 0 is left in place.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

      // The index-0 drop is a plain query unit with no field flag and no test query, like the
      // other index statements.
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_0", periodicSuffix))
        .toString() );
    }

    // Indexes 1 to 5 are dropped. Index 6 is then created under a name that differs from every
    // dropped name, so the create does not depend on whether any of the drops found its index.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_5", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    // (MSG_ID, JOB_ID) leads with the primary-key column. A lookup by MSG_ID alone can use either
    // this index or the primary-key index, and a lookup by both columns can be answered from this
    // index.
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_R_6", periodicSuffix))
      .append(" ON ").append(reportTable)
      .append(" (MSG_ID, JOB_ID) ")
      .toString() );

    // The list holds 18 units when isUseRealJobIdField() is false and 20 when it is true. These
    // are 1 CREATE TABLE, 11 ALTER, 5 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and
    // drop.
    return ret;
  }

  /**
   * Builds the list for the SMS report-detail table, whose primary key is the pair (MSG_ID,
   * SUBJOB_ID) rather than MSG_ID alone. Names carry the sendDate suffix, as in the report method
   * above.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsReportDetailQuery(String sendDate) {
    int messageType = 1;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField stays MSG_ID even though the primary key has two columns. Only the first key column
    // is passed to makeTestQuery.
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportDetailTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    // SUBJOB_ID is NOT NULL with no default. As the second primary-key column, it is what lets
    // several rows share one MSG_ID: rows (7, 1) and (7, 2) are both allowed, while a second (7,
    // 1) is rejected.
    buf.appendln("   , SUBJOB_ID NUMBER NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL ");
    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT NUMBER NULL ");
    buf.appendln("   , FEE NUMBER NULL ");
    buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TELCOINFO VARCHAR2(8) NULL ");
    // In the CREATE statement REAL_JOB_ID sits between TELCOINFO and STATUS_TEXT, whereas Oracle's
    // ALTER ADD appends a column at the end. An upgraded table can therefore list its columns in a
    // different order than a new one, which matters only to positional SQL such as INSERT without
    // a column list.
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");
    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");
    // The composite key constraint gets its own suffixed name, PK_SDK_S_RD plus the suffix.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_S_RD", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID, SUBJOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // Four ADD units follow, for TELCOINFO, TCS_RESULT, STATUS_TEXT and SEND_SPID. Each is
    // nullable without a default, so Oracle can add it to a table that already holds rows.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( TELCOINFO VARCHAR2(8) NULL ) ")
      .toString() );
    qu.makeTestQuery("TELCOINFO", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( TCS_RESULT NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ")
      .toString() );
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( SEND_SPID VARCHAR2(100) NULL ) ")
      .toString() );
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

    // The optional pair repeats the report method's pattern: with the flag set, the list gains the
    // REAL_JOB_ID ADD and a drop of index 0 carrying the suffix.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportDetailTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_0", periodicSuffix))
        .toString() );
    }

    // Indexes 1 to 5 are dropped before index 6 is created. Nothing in this list recreates any of
    // the dropped names.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_5", periodicSuffix))
      .toString() );

    // STAT_STATUS leads the index, so it serves filters on STAT_STATUS, optionally narrowed by a
    // SEND_DATE range. Because SEND_DATE is text, that range compares strings.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_6", periodicSuffix))
      .append(" ON ").append(reportDetailTable)
      .append(" (STAT_STATUS, SEND_DATE) ")
      .toString() );

    // The list holds 11 units when isUseRealJobIdField() is false and 13 when it is true. These
    // are 1 CREATE TABLE, 4 ADD, 5 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the SMS receive table, keyed on JOB_ID, and its sequence. The table,
   * sequence and constraint names come from messageType and fixed strings, with no periodic
   * suffix.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsRecvQuery(String sendDate) {
    int messageType = 1;
    String recvTable = DbObjUtil.getRecvTable(messageType);
    String recvOrclSeq = DbObjUtil.getRecvSeq(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField is JOB_ID here, matching the primary key declared below.
    String keyField = "JOB_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(recvTable)
      .append(" ( ")
      .toString() );
    // JOB_ID has DEFAULT 0 yet is the primary key, so at most one row can rely on the default. A
    // second insert that omits JOB_ID would store 0 again and break the primary key.
    buf.appendln("   JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    // MSG_ID is NOT NULL with DEFAULT 0 here, while the MODIFY unit below restates that same
    // definition for tables that already exist.
    buf.appendln("   , MSG_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL ");
    buf.appendln("   , ANI_NUMBER VARCHAR2(20) NOT NULL ");
    buf.appendln("   , DEST_NUMBER VARCHAR2(20) NOT NULL ");
    buf.appendln("   , SMS_MSG VARCHAR2(200) NOT NULL ");
    buf.appendln("   , RECV_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_PROC_TIME VARCHAR2(20) NULL ");
    buf.appendln("   , REPORT_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    // The receive table's primary-key name has no suffix, because only one receive table exists
    // per message type.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_S_RC"))
      .append(" PRIMARY KEY (JOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, recvTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // This MODIFY restates MSG_ID as DEFAULT 0 NOT NULL on an existing table and has no test
    // query. Oracle can apply NOT NULL only when no current row has NULL in MSG_ID; if any does,
    // the statement is rejected.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvTable)
      .append(" MODIFY ( MSG_ID NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );
    
    // The same flag check as in the report methods adds the REAL_JOB_ID column and a drop of index
    // 0, here with no suffix because the receive table has none.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(recvTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_0"))
        .toString() );
    }

    // Index 1 on MSG_ID is created before indexes 2 to 6 are dropped, the reverse of the report
    // methods, which drop first and create last.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_1"))
      .append(" ON ").append(recvTable)
      .append(" (MSG_ID) ")
      .toString() );

    // The five drops cover indexes 2 to 6. Each is a separate unit, so a drop that finds no index
    // stands alone and does not prevent the others.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_2"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_3"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_4"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_5"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_6"))
      .toString() );

    // Index 7 on (STAT_STATUS, RECV_DATE) follows the same pattern as the report-detail index on
    // (STAT_STATUS, SEND_DATE), with the receive date in second place.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_7"))
      .append(" ON ").append(recvTable)
      .append(" (STAT_STATUS, RECV_DATE) ")
      .toString() );

    // SEQUENCE
    qu = new InstQueryUnit();
    // The receive sequence is built exactly like the send sequence: start 1, step 1, wrapping to 1
    // after 99999999999.
    ret.add(qu);
    buf = new LineBuffer();

    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(recvOrclSeq)
      .append("  ")
      .toString() );
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The list holds 10 units when isUseRealJobIdField() is false and 12 when it is true. These
    // are 1 CREATE TABLE, 1 MODIFY, 2 CREATE INDEX, 5 DROP INDEX and 1 CREATE SEQUENCE, plus the
    // optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the type 2 send table, which adds voice-related columns to the common send
   * layout. Its RESERVED1 is 50 long, not 64, and MODIFY units resize HEADER_MSG and TAIL_MSG.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsSendQuery() {
    // messageType 2 selects the names of this table, its sequence and its primary key through the
    // same three DbObjUtil calls as the SMS send method.
    int messageType = 2;
    String sendTable = DbObjUtil.getSendTable(messageType);
    String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
    String sendOrclPkIndex = DbObjUtil.getSendTablePkIndex(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(sendTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    // MSG_SUBTYPE is NOT NULL with no default here, so every insert must supply it. The type 3
    // tables instead default this column to 20.
    buf.appendln("   , MSG_SUBTYPE NUMBER NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MENT_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VOICE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , REPLY_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLY_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_DTMF NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_NUMBER VARCHAR2(20) NULL ");
    buf.appendln("   , RELISTEN_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    // SMSPLUS_MSG, HEADER_MSG and TAIL_MSG are nullable text of lengths 100, 150 and 150.
    // HEADER_MSG and TAIL_MSG are the two that the MODIFY units below resize.
    buf.appendln("   , SMSPLUS_MSG VARCHAR2(100) NULL ");
    buf.appendln("   , HEADER_MSG VARCHAR2(150) NULL ");
    buf.appendln("   , TAIL_MSG VARCHAR2(150) NULL ");
    // TTS_MSG, DEST_INFO and ATTACH_FILE each use the 4000 limit. Of the three, only DEST_INFO is
    // NOT NULL.
    buf.appendln("   , TTS_MSG VARCHAR2(4000) NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
 		buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(sendOrclPkIndex)
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // Unlike the SMS send table, RESERVED1 is added at width 50 and has no MODIFY unit. All nine
    // RESERVED columns of this table therefore share one width.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // The two MODIFY units set HEADER_MSG and TAIL_MSG to 150, the width in the CREATE statement.
    // Growing a VARCHAR2 always succeeds in Oracle, whereas a shrink would fail if stored values
    // exceed the new length.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" MODIFY ( HEADER_MSG VARCHAR2(150) ) ")
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" MODIFY ( TAIL_MSG VARCHAR2(150) ) ")
      .toString() );

    // index
    qu = new InstQueryUnit();
    // Indexes 1 to 3 of this table are dropped by name before the optional index 0 is created.
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_S_1"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_S_2"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_S_3"))
      .toString() );

    // The optional status index depends on isUsePkRange() exactly as in the SMS send method, with
    // the same column order.
    if (!AgntOption.isUsePkRange())
    {
	    qu = new InstQueryUnit();
	    ret.add(qu);
	    qu.setQuery( new StringBuilder()
	      .append(" CREATE INDEX ")
	      .append(DbObjUtil.getDbObjName("IDX_SDK_V_S_0"))
	      .append(" ON ").append(sendTable)
	      .append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ")
	      .toString() );
    }
    
    // SEQUENCE
    qu = new InstQueryUnit();
    ret.add(qu);
    buf = new LineBuffer();

    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(sendOrclSeq)
      .append("  ")
      .toString() );
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The returned list holds 17 units when isUsePkRange() is false and 16 when it is true. These
    // are 1 CREATE TABLE, 12 ALTER (10 ADD, 2 MODIFY), 3 DROP INDEX, the optional CREATE INDEX and
    // 1 CREATE SEQUENCE.
    return ret;
  }

  /**
   * Builds the list for the type 2 report table. It combines the type 2 send columns with JOB_ID,
   * success, failure and cancel counters, and uses the suffix from sendDate in its names.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsReportQuery(String sendDate) {
    int messageType = 2;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    // USER_ID is nullable in this table, whereas the other send and report tables in this class
    // declare it NOT NULL.
    buf.appendln("   , USER_ID VARCHAR2(20) NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_SUBTYPE NUMBER NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MENT_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VOICE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , REPLY_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLY_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_DTMF NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_NUMBER VARCHAR2(20) NULL ");
    buf.appendln("   , RELISTEN_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , SMSPLUS_MSG VARCHAR2(100) NULL ");
    buf.appendln("   , HEADER_MSG VARCHAR2(150) NULL ");
    buf.appendln("   , TAIL_MSG VARCHAR2(150) NULL ");
    buf.appendln("   , TTS_MSG VARCHAR2(4000) NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_V_R", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    // The test query for the table unit uses MSG_ID in both positions, like every CREATE unit here
    // whose key field is MSG_ID.
    qu.makeTestQuery(keyField, reportTable, keyField);

    // alter
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", reportTable, keyField);

    // As on the send table, HEADER_MSG and TAIL_MSG are set to 150, and neither MODIFY gets a test
    // query.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" MODIFY ( HEADER_MSG VARCHAR2(150) ) ")
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" MODIFY ( TAIL_MSG VARCHAR2(150) ) ")
      .toString() );
    
    // When isUseRealJobIdField() is true, the REAL_JOB_ID column ADD is added together with a drop
    // of index 0.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_0"))
        .toString() );
    }

    // Indexes 1 to 4 are dropped, and index 5 is then created under a distinct name.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    // Index 5 leads with MSG_ID and adds JOB_ID, matching the report-table index of the other
    // message types.
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_R_5", periodicSuffix))
      .append(" ON ").append(reportTable)
      .append(" (MSG_ID, JOB_ID) ")
      .toString() );

    // The list holds 18 units when isUseRealJobIdField() is false and 20 when it is true. These
    // are 1 CREATE TABLE, 12 ALTER, 4 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and
    // drop.
    return ret;
  }

  /**
   * Builds the list for the type 2 report-detail table, keyed on (MSG_ID, SUBJOB_ID). Beyond the
   * SMS detail columns, it stores call times, duration, the replied DTMF value and file, and
   * report request state.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsReportDetailQuery(String sendDate) {
    int messageType = 2;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // As in the SMS detail method, only MSG_ID, the first of the two key columns, goes to
    // makeTestQuery.
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportDetailTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID NUMBER NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL ");
    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT NUMBER NULL ");
    // STIME and RTIME are VARCHAR2(20) here, while the type 4 detail table declares them
    // VARCHAR2(16).
    buf.appendln("   , STIME VARCHAR2(20) NULL ");
    buf.appendln("   , RTIME VARCHAR2(20) NULL ");
    buf.appendln("   , FEE NUMBER NULL ");
    // DURATION is a NOT NULL number defaulting to 0, while the type 3 receive table stores its
    // DURATION as nullable VARCHAR2(20).
    buf.appendln("   , DURATION NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLIED_DTMF NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLIED_FILE VARCHAR2(250) NULL ");
    // REPORT_STATUS and REPORT_COUNT default to 0, so a new detail row starts with both at 0
    // unless the insert sets them.
    buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");
    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_V_RD", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID, SUBJOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // Only TCS_RESULT, STATUS_TEXT and SEND_SPID have ADD units here. Each is nullable, so it can
    // be added to a table that already holds rows.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( TCS_RESULT NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ")
      .toString() );
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( SEND_SPID VARCHAR2(100) NULL ) ")
      .toString() );
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportDetailTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_0"))
        .toString() );
    }

    // Six drops cover indexes 1 to 6, one more than in the SMS detail method, before index 7 is
    // created.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_5", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_6", periodicSuffix))
      .toString() );

    // Index 7 on (STAT_STATUS, SEND_DATE) has the same columns as the SMS detail index, under a
    // different number.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_7", periodicSuffix))
      .append(" ON ").append(reportDetailTable)
      .append(" (STAT_STATUS, SEND_DATE) ")
      .toString() );

    // The list holds 11 units when isUseRealJobIdField() is false and 13 when it is true. These
    // are 1 CREATE TABLE, 3 ADD, 6 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the type 3 send table. Its layout is leaner than the type 2 table, with a
   * required ATTACH_FILE and a MSG_SUBTYPE defaulting to 20, followed by the usual ADD, index and
   * sequence units.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsSendQuery() {
    int messageType = 3;
    String sendTable = DbObjUtil.getSendTable(messageType);
    String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
    String sendOrclPkIndex = DbObjUtil.getSendTablePkIndex(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(sendTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    // An insert that omits MSG_SUBTYPE stores 20 here, unlike the other defaulted number columns
    // in this class, which store 0.
    buf.appendln("   , MSG_SUBTYPE NUMBER DEFAULT 20 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    // ATTACH_FILE is NOT NULL with no default in the type 3 tables, so every insert must supply
    // it; in the type 2 tables it is nullable.
    buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(sendOrclPkIndex)
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    // There are no MODIFY units in this method: the ten ADD units for RESERVED1 to RESERVED9 and
    // STD_ID are the only column changes.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", sendTable, keyField);

    // index
    qu = new InstQueryUnit();
    // Indexes 1 to 3 are dropped, mirroring the other send tables.
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_S_1"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_S_2"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_S_3"))
      .toString() );
    
    // The optional index 0 on (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) is governed by
    // isUsePkRange() exactly as for the other send tables.
    if (!AgntOption.isUsePkRange())
    {
	    qu = new InstQueryUnit();
	    ret.add(qu);
	    qu.setQuery( new StringBuilder()
	      .append(" CREATE INDEX ")
	      .append(DbObjUtil.getDbObjName("IDX_SDK_F_S_0"))
	      .append(" ON ").append(sendTable)
	      .append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ")
	      .toString() );
    }
    
    // SEQUENCE
    qu = new InstQueryUnit();
    ret.add(qu);
    buf = new LineBuffer();

    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(sendOrclSeq)
      .append("  ")
      .toString() );
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The returned list holds 16 units when isUsePkRange() is false and 15 when it is true. These
    // are 1 CREATE TABLE, 10 ADD, 3 DROP INDEX, the optional CREATE INDEX and 1 CREATE SEQUENCE.
    return ret;
  }

  /**
   * Builds the list for the type 3 report table: the type 3 send columns, plus JOB_ID, success,
   * failure and cancel counters, named with the sendDate suffix.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsReportQuery(String sendDate) {
    int messageType = 3;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    // MSG_SUBTYPE keeps the same DEFAULT 20 as the type 3 send table, so a row copied without that
    // column gets the same value in both tables.
    buf.appendln("   , MSG_SUBTYPE NUMBER DEFAULT 20 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(50) NULL ");
    buf.appendln("   , NOW_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , CANCEL_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_F_R", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    // Ten ADD units follow, one per RESERVED column plus STD_ID, each with its own test query,
    // before the optional REAL_JOB_ID pair.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", reportTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_0"))
        .toString() );
    }
    
    // Indexes 1 to 4 are dropped, then index 5 is created on (MSG_ID, JOB_ID).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_R_5", periodicSuffix))
      .append(" ON ").append(reportTable)
      .append(" (MSG_ID, JOB_ID) ")
      .toString() );

    // The list holds 16 units when isUseRealJobIdField() is false and 18 when it is true. These
    // are 1 CREATE TABLE, 10 ADD, 4 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the type 3 report-detail table, keyed on (MSG_ID, SUBJOB_ID), with a
   * FAX_PAGE count and report request state.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsReportDetailQuery(String sendDate) {
    int messageType = 3;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportDetailTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID NUMBER NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR2(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NOT NULL ");
    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT NUMBER NULL ");
    buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , FEE NUMBER NULL ");
    // FAX_PAGE is NOT NULL with DEFAULT 0, so rows inserted without it record 0.
    buf.appendln("   , FAX_PAGE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_REQ_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , MSG_SUBJOB_TYPE NUMBER NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");
    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_F_RD", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID, SUBJOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // TCS_RESULT, STATUS_TEXT and SEND_SPID each get an ADD unit and a test query on that column.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( TCS_RESULT NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ")
      .toString() );
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( SEND_SPID VARCHAR2(100) NULL ) ")
      .toString() );
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportDetailTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_0"))
        .toString() );
    }

    // Indexes 1 to 6 are dropped before index 7 is created on (STAT_STATUS, SEND_DATE).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_5", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_6", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_7", periodicSuffix))
      .append(" ON ").append(reportDetailTable)
      .append(" (STAT_STATUS, SEND_DATE) ")
      .toString() );

    // The list holds 11 units when isUseRealJobIdField() is false and 13 when it is true. These
    // are 1 CREATE TABLE, 3 ADD, 6 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the type 3 receive table, keyed on JOB_ID, and its sequence. Names come
   * from messageType with no suffix.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsRecvQuery(String sendDate) {
    int messageType = 3;
    String recvTable = DbObjUtil.getRecvTable(messageType);
    String recvOrclSeq = DbObjUtil.getRecvSeq(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField is JOB_ID, the receive table's sole primary-key column.
    String keyField = "JOB_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(recvTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    // SUBJOB_ID is nullable here, unlike in the report-detail tables, where it belongs to the
    // primary key.
    buf.appendln("   , SUBJOB_ID NUMBER NULL ");
    buf.appendln("   , ANI_NUMBER VARCHAR2(20) NULL ");
    buf.appendln("   , DEST_NUMBER VARCHAR2(20) NULL ");
    buf.appendln("   , FILE_NAME VARCHAR2(250) NULL ");
    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT NUMBER NULL ");
    buf.appendln("   , STIME VARCHAR2(20) NULL ");
    buf.appendln("   , RTIME VARCHAR2(20) NULL ");
    buf.appendln("   , FEE NUMBER NULL ");
    // DURATION is stored as nullable VARCHAR2(20) text in this table.
    buf.appendln("   , DURATION VARCHAR2(20) NULL ");
    buf.appendln("   , FAX_PAGE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , RECV_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , UMS_MEMO VARCHAR2(100) NULL ");
    buf.appendln("   , DEL_TM VARCHAR2(14) NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    // The primary-key constraint on JOB_ID gets an unsuffixed name, as in the SMS receive table.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_F_RC"))
      .append(" PRIMARY KEY (JOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, recvTable, keyField);

    // The MODIFY on MSG_ID carries no test query. It is accepted only if no current row has NULL
    // in MSG_ID, because Oracle checks existing rows before it adds NOT NULL.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvTable)
      .append(" MODIFY ( MSG_ID NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );

    // TCS_RESULT, UMS_MEMO and DEL_TM are added one statement each, so a column that already
    // exists makes only its own ADD fail.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvTable)
      .append(" ADD ( TCS_RESULT NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("TCS_RESULT", recvTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvTable)
      .append(" ADD ( UMS_MEMO VARCHAR2(100) NULL ) ")
      .toString() );
    qu.makeTestQuery("UMS_MEMO", recvTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvTable)
      .append(" ADD ( DEL_TM VARCHAR2(14) NULL ) ")
      .toString() );
    qu.makeTestQuery("DEL_TM", recvTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(recvTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_0"))
        .toString() );
    }

    // Index 1 is dropped and index 2 is created on (STAT_STATUS, RECV_DATE). The names differ, so
    // the create does not rely on the drop.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_1"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_2"))
      .append(" ON ").append(recvTable)
      .append(" (STAT_STATUS, RECV_DATE) ")
      .toString() );

    // SEQUENCE
    qu = new InstQueryUnit();
    // As in every send and receive method here, the sequence unit is the last entry.
    ret.add(qu);
    buf = new LineBuffer();

    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(recvOrclSeq)
      .append("  ")
      .toString() );
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The list holds 8 units when isUseRealJobIdField() is false and 10 when it is true. These are
    // 1 CREATE TABLE, 1 MODIFY, 3 ADD, 1 DROP INDEX, 1 CREATE INDEX and 1 CREATE SEQUENCE, plus
    // the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the type 4 send table. It holds message body and content columns and a
   * MSG_TYPE number, and an ADD for MSG_TYPE plus a MODIFY on SUBJECT run before the RESERVED and
   * STD_ID units.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsSendQuery() {
    int messageType = 4;
    String sendTable = DbObjUtil.getSendTable(messageType);
    String sendOrclSeq = DbObjUtil.getSendSeq(messageType);
    String sendOrclPkIndex = DbObjUtil.getSendTablePkIndex(messageType);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(sendTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    // SUBJECT has no NULL or NOT NULL keyword, and Oracle then allows NULL, so it behaves like the
    // explicit NULL columns.
    buf.appendln("   , SUBJECT VARCHAR2(64) ");
    // NOW_DATE and SEND_DATE are VARCHAR2(16) and NOT NULL here, so each insert must provide both.
    // The type 4 report table keeps SEND_DATE required but makes NOW_DATE nullable.
    buf.appendln("   , NOW_DATE VARCHAR2(16) NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(16) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    // MMS_MSG uses the 4000 limit and is nullable, while CONTENT_COUNT defaults to 0.
    buf.appendln("   , MMS_MSG VARCHAR2(4000) NULL ");
    buf.appendln("   , CONTENT_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CONTENT_DATA VARCHAR2(250) NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    buf.appendln("   , SEND_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR2(20) NULL ");
    // MSG_TYPE is declared NOT NULL with DEFAULT 0 in the CREATE statement, matching the ADD unit
    // below.
    buf.appendln("   , MSG_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(sendOrclPkIndex)
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // Adding MSG_TYPE as NOT NULL succeeds on a table that already has rows only because of
    // DEFAULT 0: Oracle writes 0 into each existing row. Without the default, this ADD would be
    // rejected on a non-empty table.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( MSG_TYPE NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );
    qu.makeTestQuery("MSG_TYPE", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // The MODIFY sets SUBJECT to 64 without changing whether it may be NULL. Since this statement
    // omits the NULL keyword, Oracle leaves that property as it is.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" MODIFY ( SUBJECT VARCHAR2(64) ) ")
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", sendTable, keyField);

    // index
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_S_1"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_S_2"))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_S_3"))
      .toString() );
    
    // The optional index 0 follows isUsePkRange() as for the other three send tables.
    if (!AgntOption.isUsePkRange())
    {
	    qu = new InstQueryUnit();
	    ret.add(qu);
	    qu.setQuery( new StringBuilder()
	      .append(" CREATE INDEX ")
	      .append(DbObjUtil.getDbObjName("IDX_SDK_M_S_0"))
	      .append(" ON ").append(sendTable)
	      .append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ")
	      .toString() );
    }
    
    // SEQUENCE
    qu = new InstQueryUnit();
    ret.add(qu);
    buf = new LineBuffer();

    buf.appendln( new StringBuilder()
      .append(" CREATE SEQUENCE ")
      .append(sendOrclSeq)
      .append("  ")
      .toString() );
    buf.appendln("   INCREMENT BY 1  ");
    buf.appendln("   START WITH 1  ");
    buf.appendln("   MAXVALUE 99999999999 CYCLE  ");
    qu.setQueryBuffer(buf);

    // The returned list holds 17 units when isUsePkRange() is false and 16 when it is true. These
    // are 1 CREATE TABLE, 12 ALTER (11 ADD, 1 MODIFY), 3 DROP INDEX, the optional CREATE INDEX and
    // 1 CREATE SEQUENCE.
    return ret;
  }

  /**
   * Builds the list for the type 4 report table with the sendDate suffix. It carries the send
   * columns plus JOB_ID and success and failure counters, but no cancel columns.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsReportQuery(String sendDate) {
    int messageType = 4;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR2(64) ");
    // NOW_DATE is nullable in this report table, while the type 4 send table requires it.
    buf.appendln("   , NOW_DATE VARCHAR2(16) NULL ");
    buf.appendln("   , SEND_DATE VARCHAR2(16) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR2(20) NOT NULL ");
    buf.appendln("   , MMS_MSG VARCHAR2(4000) NULL ");
    buf.appendln("   , CONTENT_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , CONTENT_DATA VARCHAR2(250) NULL ");
    buf.appendln("   , DEST_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO VARCHAR2(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR2(20) NULL ");
    buf.appendln("   , CDR_ID VARCHAR2(20) NULL ");
    buf.appendln("   , RESERVED1 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED2 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED3 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED4 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED5 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED6 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED7 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED8 VARCHAR2(50) NULL ");
    buf.appendln("   , RESERVED9 VARCHAR2(50) NULL ");
    buf.appendln("   , SUCC_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_TYPE NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID NUMBER NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_M_R", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    // MSG_TYPE is added before SUBJECT is resized, the same order as in the send method.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( MSG_TYPE NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );
    qu.makeTestQuery("MSG_TYPE", reportTable, keyField);

    // The SUBJECT MODIFY has no test query, like every MODIFY unit in this class.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" MODIFY ( SUBJECT VARCHAR2(64) ) ")
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED1 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED2 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED3 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED4 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED5 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED6 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED7 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED8 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( RESERVED9 VARCHAR2(50) NULL ) ")
      .toString() );
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportTable)
      .append(" ADD ( STD_ID NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("STD_ID", reportTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_M_R_0"))
        .toString() );
    }
    
    // Indexes 1 to 3 are dropped, then index 4 is created on (MSG_ID, JOB_ID).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_R_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_R_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_R_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_R_4", periodicSuffix))
      .append(" ON ").append(reportTable)
      .append(" (MSG_ID, JOB_ID) ")
      .toString() );

    // The list holds 17 units when isUseRealJobIdField() is false and 19 when it is true. These
    // are 1 CREATE TABLE, 12 ALTER, 3 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and
    // drop.
    return ret;
  }

  /**
   * Builds the list for the type 4 report-detail table, keyed on (MSG_ID, SUBJOB_ID), with read
   * time, MOBILE_INFO and send and receive times. It has seven ADD units, the most of any detail
   * method here.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsReportDetailQuery(String sendDate) {
    int messageType = 4;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    String keyField = "MSG_ID";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(reportDetailTable)
      .append(" ( ")
      .toString() );
    buf.appendln("   MSG_ID NUMBER NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , JOB_ID NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID NUMBER NOT NULL ");
    // SEND_DATE, DEST_NAME and PHONE_NUMBER are nullable in this detail table, while the other
    // detail tables declare them NOT NULL.
    buf.appendln("   , SEND_DATE VARCHAR2(16) NULL ");
    buf.appendln("   , DEST_NAME VARCHAR2(20) NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR2(20) NULL ");
    buf.appendln("   , RESULT NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT NUMBER NULL ");
    buf.appendln("   , DELIVER_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , READ_TIME VARCHAR2(20) NULL ");
    buf.appendln("   , MOBILE_INFO NUMBER NULL ");
    buf.appendln("   , FEE NUMBER NULL ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR2(20) NULL ");
    buf.appendln("   , STAT_STATUS NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , STIME VARCHAR2(16) NULL ");
    buf.appendln("   , RTIME VARCHAR2(16) NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR2(20) NULL ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR2(200) NULL ");
    buf.appendln("   , SEND_SPID VARCHAR2(100) NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_M_RD", periodicSuffix))
      .append(" PRIMARY KEY (MSG_ID, SUBJOB_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // STIME, RTIME, READ_TIME, MOBILE_INFO, TCS_RESULT, STATUS_TEXT and SEND_SPID are each added
    // in their own statement. All are nullable, so Oracle accepts them on a populated table.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( STIME VARCHAR2(16) NULL ) ")
      .toString() );
    qu.makeTestQuery("STIME", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( RTIME VARCHAR2(16) NULL ) ")
      .toString() );
    qu.makeTestQuery("RTIME", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( READ_TIME VARCHAR2(20) NULL ) ")
      .toString() );
    qu.makeTestQuery("READ_TIME", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( MOBILE_INFO NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("MOBILE_INFO", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( TCS_RESULT NUMBER NULL ) ")
      .toString() );
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( STATUS_TEXT VARCHAR2(200) NULL ) ")
      .toString() );
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(reportDetailTable)
      .append(" ADD ( SEND_SPID VARCHAR2(100) NULL ) ")
      .toString() );
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);
    
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery( new StringBuilder()
        .append(" ALTER TABLE ")
        .append(reportDetailTable)
        .append(" ADD ( REAL_JOB_ID VARCHAR2(20) NULL ) ")
        .toString() );
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery( new StringBuilder()
        .append(" drop INDEX ")
        .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_0"))
        .toString() );
    }

    // Indexes 1 to 5 are dropped before index 6 is created.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_1", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_2", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_3", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_4", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery( new StringBuilder()
      .append(" drop INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_5", periodicSuffix))
      .toString() );

    qu = new InstQueryUnit();
    ret.add(qu);
    // SEND_DATE is nullable here, but Oracle leaves a row out of a B-tree index only when every
    // indexed column is NULL. Because STAT_STATUS is NOT NULL, every row appears in this index.
    qu.setQuery( new StringBuilder()
      .append(" CREATE INDEX ")
      .append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_6", periodicSuffix))
      .append(" ON ").append(reportDetailTable)
      .append(" (STAT_STATUS, SEND_DATE) ")
      .toString() );

    // The list holds 14 units when isUseRealJobIdField() is false and 16 when it is true. These
    // are 1 CREATE TABLE, 7 ADD, 5 DROP INDEX and 1 CREATE INDEX, plus the optional ADD and drop.
    return ret;
  }

  /**
   * Builds the list for the send statistics table, one row per hour and user, holding total and
   * success counters for each message type and subtype. An ADD for THREAD_NO is its only other
   * unit.
   */
  @Override
  public List<InstQueryUnit> getCreateSendStatQuery() {
    String sendStatTable = DbObjUtil.getSendStatTable();

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField is SEND_YEAR, the first of the five primary-key columns.
    String keyField = "SEND_YEAR";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendStatTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(sendStatTable)
      .append(" ( ")
      .toString() );
    // CHAR columns are blank-padded to their fixed width, so a month written as '3' is stored as
    // '3 ' and never equals '03'. Writers must use the same two-digit form, or the same hour
    // yields two key values.
    buf.appendln("   SEND_YEAR CHAR(4) NOT NULL ");
    buf.appendln("   , SEND_MONTH CHAR(2) NOT NULL ");
    buf.appendln("   , SEND_DAY CHAR(2) NOT NULL ");
    buf.appendln("   , SEND_HOUR CHAR(2) NOT NULL ");
    // USER_ID is the last primary-key column, so two users active in the same hour produce two
    // rows that share the first four key values.
    buf.appendln("   , USER_ID VARCHAR2(20) NOT NULL ");
    buf.appendln("   , SMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , SMS_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_TTS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_TTS_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_FILE_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_FILE_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_MSTG_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_MSTG_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_SP_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_SP_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_SUCC NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , MMS_SUCC NUMBER DEFAULT 0 NOT NULL ");
    // THREAD_NO is NOT NULL with DEFAULT 0 and is not part of the primary key, so two writers to
    // the same hour and user update one shared row.
    buf.appendln("   , THREAD_NO NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_SD_ST"))
      .append(" PRIMARY KEY (SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, sendStatTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // The ADD for THREAD_NO succeeds on a populated table only because of DEFAULT 0, which Oracle
    // writes into every existing row.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(sendStatTable)
      .append(" ADD ( THREAD_NO NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );
    qu.makeTestQuery("THREAD_NO", sendStatTable, keyField);

    // The list always holds two units: the CREATE TABLE and the THREAD_NO ADD.
    return ret;
  }

  /**
   * Builds the list for the receive statistics table, one row per hour with SMS and FMS totals,
   * followed by an ADD unit for SMS_TOTAL.
   */
  @Override
  public List<InstQueryUnit> getCreateRecvStatQuery() {
    String recvStatTable = DbObjUtil.getRecvStatTable();

    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    // keyField is RECV_YEAR, the first of four key columns.
    String keyField = "RECV_YEAR";

    InstQueryUnit qu;
    LineBuffer buf;

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvStatTable);
    buf = new LineBuffer();
    // table
    buf.appendln( new StringBuilder()
      .append(" CREATE TABLE ")
      .append(recvStatTable)
      .append(" ( ")
      .toString() );
    // As in the send statistics table, the CHAR key columns pad shorter values with blanks, so
    // values must keep their full width to match existing rows.
    buf.appendln("   RECV_YEAR CHAR(4) NOT NULL ");
    buf.appendln("   , RECV_MONTH CHAR(2) NOT NULL ");
    buf.appendln("   , RECV_DAY CHAR(2) NOT NULL ");
    buf.appendln("   , RECV_HOUR CHAR(2) NOT NULL ");
    buf.appendln("   , SMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_TOTAL NUMBER DEFAULT 0 NOT NULL ");
    // The key has no USER_ID, so all receipts in one hour share a single row, unlike the send
    // statistics table.
    buf.appendln( new StringBuilder()
      .append("   , CONSTRAINT ")
      .append(DbObjUtil.getDbObjName("PK_SDK_RC_ST"))
      .append(" PRIMARY KEY (RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR) ")
      .toString() );
    buf.appendln(" ) ");
    qu.setQueryBuffer(buf);

    qu.setTable(true);
    qu.makeTestQuery(keyField, recvStatTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    // Adding SMS_TOTAL as NOT NULL works on a table with rows only because DEFAULT 0 fills each
    // existing row.
    qu.setQuery( new StringBuilder()
      .append(" ALTER TABLE ")
      .append(recvStatTable)
      .append(" ADD ( SMS_TOTAL NUMBER DEFAULT 0 NOT NULL ) ")
      .toString() );
    qu.makeTestQuery("SMS_TOTAL", recvStatTable, keyField);

    // The list always holds two units: the CREATE TABLE and the SMS_TOTAL ADD.
    return ret;
  }
}
