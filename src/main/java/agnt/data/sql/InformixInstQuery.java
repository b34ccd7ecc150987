/*
 * Builds, for an Informix database, ordered lists of schema statements that create or update the
 * agent's tables: a send table, suffixed report and report-detail tables for message types 1 to 4,
 * receive tables for types 1 and 3, and two statistics tables. Every list starts with a CREATE
 * TABLE unit that is flagged as a table and probed on its key column. ALTER TABLE ADD or MODIFY
 * units flagged as fields follow, then DROP INDEX and CREATE INDEX units. DbObjUtil supplies all
 * names, and AgntOption decides whether REAL_JOB_ID exists and whether send tables get a status
 * index. Nothing is executed here.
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
 * The class has no fields, and every override builds a fresh list on each call, so the methods can
 * be called in any order and any number of times.
 */
public class InformixInstQuery extends AInstQuery {

  public InformixInstQuery() {
    super();
  }

  /**
   * Returns the units for the message-type-1 send table. They come in this order: CREATE TABLE,
   * ADD and MODIFY units for columns, three DROP INDEX units, and a status index only when
   * isUsePkRange() is false. The column types in the ALTER units repeat those in the CREATE text,
   * so an existing table that receives the ALTER units ends up with the same columns as one
   * created from scratch.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsSendQuery() {
    int messageType = 1;
    // DbObjUtil derives the table name from messageType, and every statement below embeds this one
    // string, so the name is decided only there.
    String sendTable = DbObjUtil.getSendTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    // keyField feeds both the PRIMARY KEY clause and every probe below, so changing it moves the
    // key and the column each probe is built with together.
    String keyField = "MSG_ID";

    // A unit is appended to ret before it is filled in. The list keeps the reference, so the
    // setters that follow still change the listed object. A block that leaves out ret.add(qu) is
    // dropped without any error.
    qu = new InstQueryUnit();
    ret.add(qu);
    // Only the CREATE unit gets an object name, the bare table name; the ALTER and index units
    // carry their target only inside the SQL text.
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    // The statement is assembled one line at a time. Every column after the first starts with a
    // comma, so a column can be inserted or removed as a single line.
    buf.appendln(" CREATE TABLE " + sendTable + " ( ");
    // SERIAL8 has Informix generate a 64-bit MSG_ID when an insert leaves it out. The report
    // tables below declare MSG_ID as plain BIGINT, so their rows need the value supplied.
    buf.appendln("   MSG_ID SERIAL8 NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , SMS_MSG VARCHAR(200) ");
    buf.appendln("   , CALLBACK_URL VARCHAR(200) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    // The 4000-character columns use LVARCHAR because an Informix VARCHAR holds at most 255 bytes.
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    // RESERVED1 is 64 wide in this table, while RESERVED2 to RESERVED9 are 50. The ADD and MODIFY
    // units for RESERVED1 below use the same 64.
    buf.appendln("   , RESERVED1 VARCHAR(64) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR(20) ");
    buf.appendln("   , STD_ID BIGINT ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    // LOCK MODE ROW gives the table row-level locking instead of the Informix default of page
    // locks, so writers touching different rows on the same page do not wait on each other.
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    // setTable(true) marks this unit as the table definition, in contrast to setField(true) on the
    // column units. Its probe is built on keyField, a column the CREATE text itself declares.
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    // Each ADD unit names its column in a probe built with the same table and keyField. Informix
    // rejects ALTER TABLE ADD for a column that already exists, so on the table created by the
    // first unit these statements would fail if run without regard to their probes.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED1 VARCHAR(64) ");
    qu.makeTestQuery("RESERVED1", sendTable, keyField);
    // The MODIFY has no probe. It restates RESERVED1 as VARCHAR(64), and an Informix MODIFY
    // replaces the whole column definition, not just the length.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " MODIFY RESERVED1 VARCHAR(64) ");

    // RESERVED2 to RESERVED9 repeat one block: an ADD with the type used in the CREATE text, plus
    // a probe naming the column. Keep the two types equal when changing either one, or created and
    // upgraded tables will differ.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    // STD_ID gets the same pairing as RESERVED1: an ADD with a probe, then a probe-less MODIFY to
    // BIGINT.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", sendTable, keyField);
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY STD_ID BIGINT ");

    // The three DROP INDEX units set no flag and no probe. Informix raises an error for DROP INDEX
    // on a name that does not exist, which is the case whenever nothing has created that index.
    qu = new InstQueryUnit();
    ret.add(qu);
    // Send-table index names are built with one argument, like the send table name, which also has
    // no period suffix.
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_1"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_2"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_3"));

    // The status index on SEND_STATUS, SCHEDULE_TYPE and SEND_DATE is added only when
    // isUsePkRange() returns false. With the option true, the list ends after the drops and the
    // table keeps only the index Informix builds for its primary key.
    if (!AgntOption.isUsePkRange()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_S_0")
          + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
    }
    // Count for this method: CREATE 1, RESERVED1 pair 2, RESERVED2 to RESERVED9 8, STD_ID pair 2
    // and drops 3 give 16 units when isUsePkRange() is true, and 17 when it is false.
    return ret;
  }

  /**
   * Returns the units for the type-1 report table belonging to the suffix derived from sendDate.
   * The table keeps most send-table columns and adds JOB_ID. The send-status columns are replaced
   * by success, failure, cancel and deliver counters, statuses and dates. MSG_ID is a plain BIGINT
   * primary key. REAL_JOB_ID appears in the CREATE text and in an ADD unit only when
   * isUseRealJobIdField() is true.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsReportQuery(String sendDate) {
    int messageType = 1;
    // getPeriodicSuffix turns sendDate into the suffix that goes into the table name and into
    // every index name below. Report tables for two different suffixes are therefore separate
    // objects with separate indexes.
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportTable + " ( ");
    // MSG_ID is plain BIGINT here, so rows get their key from the caller rather than from a
    // serial. The primary key rejects a second row with the same MSG_ID.
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    // JOB_ID is BIGINT with DEFAULT 0, so an insert without it stores 0. The MODIFY further down
    // restates this exact definition.
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , SMS_MSG VARCHAR(200) ");
    buf.appendln("   , CALLBACK_URL VARCHAR(200) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , RESERVED1 VARCHAR(64) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DELIVER_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , DELIVER_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID BIGINT ");
    // REAL_JOB_ID is written into the CREATE text only when isUseRealJobIdField() is true, and the
    // matching ADD unit below sits under the same check. A new table and an upgraded one therefore
    // get the column under the same setting.
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    // The RESERVED1 pair mirrors the send table: an ADD with a probe, then a probe-less MODIFY to
    // VARCHAR(64).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED1 VARCHAR(64) ");
    qu.makeTestQuery("RESERVED1", reportTable, keyField);
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY RESERVED1 VARCHAR(64) ");

    // The ADD units for RESERVED2 to RESERVED9 and STD_ID use the widths from the CREATE text
    // above, and their probes reuse keyField, MSG_ID.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", reportTable, keyField);

    // JOB_ID is restated in full, including DEFAULT 0 and NOT NULL. An Informix MODIFY replaces
    // the whole column definition, so leaving either out would strip it from an existing table.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY STD_ID BIGINT ");

    // With isUseRealJobIdField() true, the column is added and one more suffixed index name is
    // dropped. With the option false, neither unit is in the list.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_0", periodicSuffix));
    }

    // Five more index names for this suffix are dropped. None of them is created in this list, so
    // on a new table each DROP targets a name that does not exist.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_4", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_R_5", periodicSuffix));

    // The list ends by creating one index on (MSG_ID, JOB_ID). Its name is not among the dropped
    // ones, so the earlier drops do not remove it.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_S_R_6", periodicSuffix) + " ON "
        + reportTable + " (MSG_ID, JOB_ID) ");
    // Count for this method: CREATE 1, RESERVED1 pair 2, eight reserved ADDs, STD_ID ADD, two
    // MODIFY units, five drops and one index give 20 units, or 22 with the REAL_JOB_ID option.
    return ret;
  }

  /**
   * Returns the units for the type-1 report-detail table for the suffix derived from sendDate. Its
   * key is the pair (MSG_ID, SUBJOB_ID), yet the probes still name only MSG_ID as the key column.
   * Later units add TELCOINFO, TCS_RESULT, STATUS_TEXT and SEND_SPID, restate JOB_ID, and reshape
   * the suffixed indexes.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsReportDetailQuery(String sendDate) {
    int messageType = 1;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType,
        periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
    // MSG_ID is plain BIGINT and only half of the key, so the same value repeats across rows that
    // differ in SUBJOB_ID.
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID INT NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
    buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT INT ");
    // FEE is FLOAT here, while the type-4 detail table below declares FEE as INT.
    buf.appendln("   , FEE FLOAT ");
    buf.appendln("   , DELIVER_DATE VARCHAR(20) ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR(20) ");
    buf.appendln("   , MSG_SUBJOB_TYPE INT ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TELCOINFO VARCHAR(8) ");
    // When isUseRealJobIdField() is true, REAL_JOB_ID sits between TELCOINFO and STATUS_TEXT in a
    // new table. The Informix ADD unit below appends it after all existing columns of an upgraded
    // table, so code that relies on column position would see two different layouts.
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR(200) ");
    buf.appendln("   , SEND_SPID VARCHAR(100) ");
    // With the composite key, MSG_ID 100 may hold rows with SUBJOB_ID 1 and 2, but a second row
    // (100, 1) is rejected.
    buf.appendln("   , PRIMARY KEY (" + keyField + ", SUBJOB_ID) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    // The table probe passes MSG_ID alone, the first half of the composite key.
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // TELCOINFO, TCS_RESULT, STATUS_TEXT and SEND_SPID are each added with a probe on their own
    // column, using the types from the CREATE text.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD TELCOINFO VARCHAR(8) ");
    qu.makeTestQuery("TELCOINFO", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD TCS_RESULT INT ");
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD STATUS_TEXT VARCHAR(200) ");
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD SEND_SPID VARCHAR(100) ");
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

    // The JOB_ID MODIFY has no probe and restates the full column definition, as in the report
    // table.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");

    // The REAL_JOB_ID ADD and one suffixed index drop are present only when isUseRealJobIdField()
    // is true.
    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportDetailTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_0", periodicSuffix));
    }

    // Index names 1 to 5 for this suffix are dropped, and then index 6 is created on (STAT_STATUS,
    // SEND_DATE); 6 is not among the dropped names.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_4", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RD_5", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_S_RD_6", periodicSuffix) + " ON "
        + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");
    // Count for this method: CREATE, four ADDs, one MODIFY, five drops and one index give 12
    // units, or 14 when isUseRealJobIdField() is true.
    return ret;
  }

  /**
   * Returns the units for the type-1 receive table. Unlike the report tables, its name comes from
   * getRecvTable with the message type alone, so neither the table nor its index names take a
   * suffix. JOB_ID is the primary key and the key given to every probe. CALLBACK, ANI_NUMBER,
   * DEST_NUMBER, SMS_MSG and RECV_DATE are NOT NULL.
   */
  @Override
  public List<InstQueryUnit> getCreateSmsRecvQuery(String sendDate) {
    int messageType = 1;
    String recvTable = DbObjUtil.getRecvTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "JOB_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + recvTable + " ( ");
    // JOB_ID has DEFAULT 0 and is the primary key, so two inserts that both omit JOB_ID would both
    // get 0 and collide.
    buf.appendln("   JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
    buf.appendln("   , ANI_NUMBER VARCHAR(20) NOT NULL ");
    buf.appendln("   , DEST_NUMBER VARCHAR(20) NOT NULL ");
    buf.appendln("   , SMS_MSG VARCHAR(200) NOT NULL ");
    buf.appendln("   , RECV_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_PROC_TIME VARCHAR(20) ");
    buf.appendln("   , REPORT_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    // REAL_JOB_ID appears in the CREATE text only under isUseRealJobIdField(), and it is the only
    // column this method can add to an existing table.
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, recvTable, keyField);

    // JOB_ID is the primary key here: an Informix MODIFY redefines the column
    // and would have to restate the key, so it is left alone (as MSSQL does).
    if (AgntOption.isUseRealJobIdField()) {
      // The ADD is probed on REAL_JOB_ID and followed by a drop of index 0; both units exist only
      // with the option on.
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + recvTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_0"));
    }

    // An index on MSG_ID is created between the drops. Its name, index 1, is not among the dropped
    // names 0 and 2 to 6, so its place in the list does not expose it to a drop.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_S_RC_1") + " ON "
        + recvTable + " (MSG_ID) ");
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_2"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_3"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_4"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_5"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_S_RC_6"));
    // The last unit creates index 7 on (STAT_STATUS, RECV_DATE). With the option off, the list
    // holds 8 units: CREATE, index 1, five drops and index 7. With the option on, it holds 10.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_S_RC_7") + " ON "
        + recvTable + " (STAT_STATUS, RECV_DATE) ");
    return ret;
  }

  /**
   * Returns the units for the type-2 send table. It has the same layout as the type-1 send method:
   * ADD units, MODIFY units, three drops and an optional status index. The columns describe a
   * different message, with MSG_SUBTYPE, MENT_TYPE, VOICE_TYPE, reply and counselor settings,
   * header, tail and TTS text, and an attachment list. RESERVED1 is 50 wide here, not 64, and has
   * no MODIFY.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsSendQuery() {
    int messageType = 2;
    String sendTable = DbObjUtil.getSendTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + sendTable + " ( ");
    buf.appendln("   MSG_ID SERIAL8 NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    // MSG_SUBTYPE is NOT NULL with no default, so every insert into this table must supply it.
    buf.appendln("   , MSG_SUBTYPE INT NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MENT_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VOICE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , REPLY_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLY_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_DTMF INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_NUMBER VARCHAR(20) ");
    buf.appendln("   , RELISTEN_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , SMSPLUS_MSG VARCHAR(100) ");
    buf.appendln("   , HEADER_MSG VARCHAR(150) ");
    buf.appendln("   , TAIL_MSG VARCHAR(150) ");
    // TTS_MSG and ATTACH_FILE are nullable LVARCHAR(4000), while DEST_INFO of the same type is NOT
    // NULL.
    buf.appendln("   , TTS_MSG LVARCHAR(4000) ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE LVARCHAR(4000) ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR(20) ");
    buf.appendln("   , STD_ID BIGINT ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    // RESERVED1 to RESERVED9 are added with probes, all using the width 50 from the CREATE text.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    // STD_ID is added with a probe; its MODIFY comes after the header and tail MODIFY units.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", sendTable, keyField);
    // HEADER_MSG and TAIL_MSG are restated as VARCHAR(150), matching the CREATE text, so an
    // existing table with other widths for them is set to 150.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " MODIFY HEADER_MSG VARCHAR(150) ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY TAIL_MSG VARCHAR(150) ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY STD_ID BIGINT ");

    // Index names 1 to 3 of the type-2 send table are dropped, and index 0 is created only when
    // isUsePkRange() is false.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_1"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_2"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_3"));

    if (!AgntOption.isUsePkRange()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_S_0")
          + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
    }
    // Count for this method: CREATE, nine reserved ADDs, STD_ID ADD, three MODIFY units and three
    // drops give 17 units, or 18 with the status index.
    return ret;
  }

  /**
   * Returns the units for the type-2 report table for the suffix from sendDate. It holds the
   * type-2 send columns plus JOB_ID, success and failure counters and cancel fields; unlike type
   * 1, it has no deliver fields. The ALTER section adds the reserved columns, STD_ID and,
   * optionally, REAL_JOB_ID with probes, and restates HEADER_MSG, TAIL_MSG, JOB_ID and STD_ID with
   * MODIFY units.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsReportQuery(String sendDate) {
    int messageType = 2;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    // USER_ID has no NOT NULL in this table, while the type-1 report table requires it.
    buf.appendln("   , USER_ID VARCHAR(20) ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_SUBTYPE INT NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MENT_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VOICE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , REPLY_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLY_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_DTMF INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , COUNSELOR_NUMBER VARCHAR(20) ");
    buf.appendln("   , RELISTEN_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , SMSPLUS_MSG VARCHAR(100) ");
    buf.appendln("   , HEADER_MSG VARCHAR(150) ");
    buf.appendln("   , TAIL_MSG VARCHAR(150) ");
    buf.appendln("   , TTS_MSG LVARCHAR(4000) ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE LVARCHAR(4000) ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID BIGINT ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY HEADER_MSG VARCHAR(150) ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY TAIL_MSG VARCHAR(150) ");

    // JOB_ID keeps DEFAULT 0 NOT NULL in the MODIFY text for the same reason as in the type-1
    // report table; STD_ID follows as a plain BIGINT.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " MODIFY STD_ID BIGINT ");

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_0"));
    }

    // Suffixed index names 1 to 4 are dropped and index 5 is created on (MSG_ID, JOB_ID). That is
    // four drops here against five for type 1.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_R_4", periodicSuffix));

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_V_R_5", periodicSuffix) + " ON "
        + reportTable + " (MSG_ID, JOB_ID) ");
    // Count for this method: CREATE, nine reserved ADDs, STD_ID ADD, four MODIFY units, four drops
    // and one index give 20 units, or 22 when isUseRealJobIdField() is true.
    return ret;
  }

  /**
   * Returns the units for the type-2 report-detail table for the suffix from sendDate, keyed by
   * (MSG_ID, SUBJOB_ID). Besides the columns shared with the type-1 detail table, it records
   * STIME, RTIME, DURATION, the replied DTMF and file, and report status, count and dates. ADD
   * units cover TCS_RESULT, STATUS_TEXT and SEND_SPID, and the JOB_ID MODIFY sits between two of
   * those ADDs.
   */
  @Override
  public List<InstQueryUnit> getCreateVmsReportDetailQuery(String sendDate) {
    int messageType = 2;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType,
        periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID INT NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
    buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT INT ");
    buf.appendln("   , STIME VARCHAR(20) ");
    buf.appendln("   , RTIME VARCHAR(20) ");
    buf.appendln("   , FEE FLOAT ");
    // DURATION is an INT with DEFAULT 0 here, whereas the type-3 receive table stores DURATION as
    // VARCHAR(20).
    buf.appendln("   , DURATION INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLIED_DTMF INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPLIED_FILE VARCHAR(250) ");
    buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR(20) ");
    buf.appendln("   , MSG_SUBJOB_TYPE INT ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR(200) ");
    buf.appendln("   , SEND_SPID VARCHAR(100) ");
    // The key allows many rows per MSG_ID, one per distinct SUBJOB_ID.
    buf.appendln("   , PRIMARY KEY (" + keyField + ", SUBJOB_ID) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD TCS_RESULT INT ");
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD STATUS_TEXT VARCHAR(200) ");
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD SEND_SPID VARCHAR(100) ");
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportDetailTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_0"));
    }

    // Suffixed index names 1 to 6 are dropped, and then index 7 is created on (STAT_STATUS,
    // SEND_DATE), the same columns the type-1 detail table indexes.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_4", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_5", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_V_RD_6", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_V_RD_7", periodicSuffix) + " ON "
        + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");
    // Count for this method: CREATE, three ADDs, one MODIFY, six drops and one index give 12
    // units, or 14 with the REAL_JOB_ID option.
    return ret;
  }

  /**
   * Returns the units for the type-3 send table: the common send columns, with MSG_SUBTYPE
   * defaulting to 20 and an ATTACH_FILE list that is NOT NULL. RESERVED1 to RESERVED9 and STD_ID
   * are added with probes, and STD_ID is also restated. Three index drops follow, then the status
   * index when isUsePkRange() is false.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsSendQuery() {
    int messageType = 3;
    String sendTable = DbObjUtil.getSendTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + sendTable + " ( ");
    buf.appendln("   MSG_ID SERIAL8 NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    // MSG_SUBTYPE defaults to 20, so an insert that omits it stores 20; the type-2 table gives no
    // default and needs the value.
    buf.appendln("   , MSG_SUBTYPE INT DEFAULT 20 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    // ATTACH_FILE is NOT NULL in this table, unlike the nullable one in the type-2 tables, so
    // every type-3 send row needs a value.
    buf.appendln("   , ATTACH_FILE LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR(20) ");
    buf.appendln("   , STD_ID BIGINT ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    // STD_ID gets the usual pairing: an ADD with a probe, then a probe-less MODIFY to BIGINT.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", sendTable, keyField);
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY STD_ID BIGINT ");

    // Unsuffixed index names 1 to 3 are dropped, as in the other send tables.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_1"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_2"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_3"));

    if (!AgntOption.isUsePkRange()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_S_0")
          + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
    }
    // Count for this method: CREATE, nine reserved ADDs, the STD_ID pair and three drops give 15
    // units, or 16 with the status index.
    return ret;
  }

  /**
   * Returns the units for the type-3 report table for the suffix from sendDate: the type-3 send
   * columns plus JOB_ID and the success, failure and cancel fields. MSG_SUBTYPE keeps its default
   * of 20, and ATTACH_FILE stays NOT NULL. The ALTER units add the reserved columns and STD_ID,
   * restate JOB_ID and STD_ID, and add REAL_JOB_ID only under isUseRealJobIdField().
   */
  @Override
  public List<InstQueryUnit> getCreateFmsReportQuery(String sendDate) {
    int messageType = 3;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_SUBTYPE INT DEFAULT 20 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(50) ");
    buf.appendln("   , NOW_DATE VARCHAR(20) ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , ATTACH_FILE LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID BIGINT ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", reportTable, keyField);
    // JOB_ID is restated with its default and NOT NULL, followed by the plain STD_ID MODIFY.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
    + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY STD_ID BIGINT ");

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_0"));
    }

    // Suffixed index names 1 to 4 are dropped, and index 5 is then created on (MSG_ID, JOB_ID).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_R_4", periodicSuffix));

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_F_R_5", periodicSuffix) + " ON "
        + reportTable + " (MSG_ID, JOB_ID) ");
    // Count for this method: CREATE, nine reserved ADDs, STD_ID ADD, two MODIFY units, four drops
    // and one index give 18 units, or 20 with the REAL_JOB_ID option.
    return ret;
  }

  /**
   * Returns the units for the type-3 report-detail table for the suffix from sendDate, keyed by
   * (MSG_ID, SUBJOB_ID). Besides the shared detail columns, it holds DELIVER_DATE, FEE as FLOAT,
   * FAX_PAGE defaulting to 0, and report status, count and dates.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsReportDetailQuery(String sendDate) {
    int messageType = 3;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType,
        periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID INT NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
    buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
    buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
    buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT INT ");
    buf.appendln("   , DELIVER_DATE VARCHAR(20) ");
    buf.appendln("   , FEE FLOAT ");
    // FAX_PAGE is NOT NULL with DEFAULT 0, so a row inserted without a page count stores 0.
    buf.appendln("   , FAX_PAGE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , REPORT_REQ_DATE VARCHAR(20) ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR(20) ");
    buf.appendln("   , MSG_SUBJOB_TYPE INT ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR(200) ");
    buf.appendln("   , SEND_SPID VARCHAR(100) ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ", SUBJOB_ID) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // TCS_RESULT, STATUS_TEXT and SEND_SPID are added with probes on their own columns; the JOB_ID
    // MODIFY comes after them.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD TCS_RESULT INT ");
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD STATUS_TEXT VARCHAR(200) ");
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD SEND_SPID VARCHAR(100) ");
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

    // The JOB_ID MODIFY carries the full definition and no probe.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportDetailTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_0"));
    }

    // Suffixed index names 1 to 6 are dropped, and index 7 is created on (STAT_STATUS, SEND_DATE).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_4", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_5", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RD_6", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_F_RD_7", periodicSuffix) + " ON "
        + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");
    // Count for this method: CREATE, three ADDs, one MODIFY, six drops and one index give 12
    // units, or 14 when isUseRealJobIdField() is true.
    return ret;
  }

  /**
   * Returns the units for the type-3 receive table, keyed by JOB_ID and named without a suffix.
   * JOB_ID, RESULT, FAX_PAGE, MSG_ID and STAT_STATUS are NOT NULL with DEFAULT 0. All other
   * columns are nullable, including SUBJOB_ID and both numbers.
   */
  @Override
  public List<InstQueryUnit> getCreateFmsRecvQuery(String sendDate) {
    int messageType = 3;
    String recvTable = DbObjUtil.getRecvTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "JOB_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + recvTable + " ( ");
    buf.appendln("   JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID INT ");
    buf.appendln("   , ANI_NUMBER VARCHAR(20) ");
    buf.appendln("   , DEST_NUMBER VARCHAR(20) ");
    buf.appendln("   , FILE_NAME VARCHAR(250) ");
    buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT INT ");
    buf.appendln("   , STIME VARCHAR(20) ");
    buf.appendln("   , RTIME VARCHAR(20) ");
    buf.appendln("   , FEE FLOAT ");
    // DURATION is stored as VARCHAR(20) in this table, not as the INT used in the type-2 detail
    // table.
    buf.appendln("   , DURATION VARCHAR(20) ");
    buf.appendln("   , FAX_PAGE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , RECV_DATE VARCHAR(20) ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , UMS_MEMO VARCHAR(100) ");
    // DEL_TM is 14 characters wide, and its ADD unit below uses the same width.
    buf.appendln("   , DEL_TM VARCHAR(14) ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, recvTable, keyField);

    // TCS_RESULT, UMS_MEMO and DEL_TM are each added with a probe on their own column and JOB_ID
    // as key.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + recvTable + " ADD TCS_RESULT INT ");
    qu.makeTestQuery("TCS_RESULT", recvTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + recvTable + " ADD UMS_MEMO VARCHAR(100) ");
    qu.makeTestQuery("UMS_MEMO", recvTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + recvTable + " ADD DEL_TM VARCHAR(14) ");
    qu.makeTestQuery("DEL_TM", recvTable, keyField);

    // JOB_ID is the primary key here: an Informix MODIFY redefines the column
    // and would have to restate the key, so it is left alone (as MSSQL does).
    if (AgntOption.isUseRealJobIdField()) {
      // The REAL_JOB_ID ADD and the drop of index 0 exist only with the option on.
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + recvTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RC_0"));
    }

    // One old index name is dropped, and index 2 is created on (STAT_STATUS, RECV_DATE).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_F_RC_1"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_F_RC_2") + " ON "
        + recvTable + " (STAT_STATUS, RECV_DATE) ");
    // Count for this method: CREATE, three ADDs, one drop and one index give 6 units, or 8 with
    // the REAL_JOB_ID option.
    return ret;
  }

  /**
   * Returns the units for the type-4 send table. Its date columns are VARCHAR(16), narrower than
   * the 20 used by the other send tables, and NOW_DATE and CALLBACK are NOT NULL here. The message
   * body is the LVARCHAR MMS_MSG, alongside CONTENT_COUNT and CONTENT_DATA. MSG_TYPE defaults to 0
   * and is also added by an ALTER unit for existing tables.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsSendQuery() {
    int messageType = 4;
    String sendTable = DbObjUtil.getSendTable(messageType);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + sendTable + " ( ");
    buf.appendln("   MSG_ID SERIAL8 NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(64) ");
    // NOW_DATE and SEND_DATE accept at most 16 characters here, so a date string that fits a
    // type-1 table's 20 characters may be too long for this one.
    buf.appendln("   , NOW_DATE VARCHAR(16) NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR(16) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , MMS_MSG LVARCHAR(4000) ");
    buf.appendln("   , CONTENT_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CONTENT_DATA VARCHAR(250) ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SEND_PROC_TIME VARCHAR(20) ");
    buf.appendln("   , MSG_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID BIGINT ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendTable, keyField);

    // MSG_TYPE is added with DEFAULT 0 NOT NULL. The default gives rows already in the table the
    // value 0, so the NOT NULL rule holds for them.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD MSG_TYPE INT DEFAULT 0 NOT NULL ");
    qu.makeTestQuery("MSG_TYPE", sendTable, keyField);

    // SUBJECT is restated as VARCHAR(64), matching the CREATE text, and the MODIFY has no probe.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " MODIFY SUBJECT VARCHAR(64) ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", sendTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", sendTable, keyField);

    // STD_ID is added with a probe and then restated as BIGINT.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", sendTable, keyField);
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendTable + " MODIFY STD_ID BIGINT ");

    // Unsuffixed index names 1 to 3 of the type-4 send table are dropped.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_1"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_2"));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_3"));

    // The status index is added only when isUsePkRange() is false.
    if (!AgntOption.isUsePkRange()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" CREATE INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_S_0")
          + " ON " + sendTable + " (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ");
    }
    // Count for this method: CREATE, MSG_TYPE ADD, SUBJECT MODIFY, nine reserved ADDs, the STD_ID
    // pair and three drops give 17 units, or 18 with the status index.
    return ret;
  }

  /**
   * Returns the units for the type-4 report table for the suffix from sendDate. It keeps the
   * type-4 send columns with 16-character dates, adds JOB_ID and the success and failure counters,
   * and has no cancel or deliver fields. USER_ID and NOW_DATE are nullable here, unlike in the
   * send table.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsReportQuery(String sendDate) {
    int messageType = 4;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJECT VARCHAR(64) ");
    buf.appendln("   , NOW_DATE VARCHAR(16) ");
    buf.appendln("   , SEND_DATE VARCHAR(16) NOT NULL ");
    buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
    buf.appendln("   , MMS_MSG LVARCHAR(4000) ");
    buf.appendln("   , CONTENT_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , CONTENT_DATA VARCHAR(250) ");
    buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , DEST_INFO LVARCHAR(4000) NOT NULL ");
    buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) ");
    buf.appendln("   , CDR_ID VARCHAR(20) ");
    buf.appendln("   , RESERVED1 VARCHAR(50) ");
    buf.appendln("   , RESERVED2 VARCHAR(50) ");
    buf.appendln("   , RESERVED3 VARCHAR(50) ");
    buf.appendln("   , RESERVED4 VARCHAR(50) ");
    buf.appendln("   , RESERVED5 VARCHAR(50) ");
    buf.appendln("   , RESERVED6 VARCHAR(50) ");
    buf.appendln("   , RESERVED7 VARCHAR(50) ");
    buf.appendln("   , RESERVED8 VARCHAR(50) ");
    buf.appendln("   , RESERVED9 VARCHAR(50) ");
    buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MSG_TYPE INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STD_ID BIGINT ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , PRIMARY KEY (" + keyField + ") ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportTable, keyField);

    // MSG_TYPE is added with its default so that existing rows satisfy NOT NULL, as in the send
    // table.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD MSG_TYPE INT DEFAULT 0 NOT NULL ");
    qu.makeTestQuery("MSG_TYPE", reportTable, keyField);

    // The SUBJECT MODIFY brings an existing column to the 64 characters of the CREATE text.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY SUBJECT VARCHAR(64) ");

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED1 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED1", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED2 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED2", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED3 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED3", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED4 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED4", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED5 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED5", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED6 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED6", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED7 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED7", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED8 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED8", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " ADD RESERVED9 VARCHAR(50) ");
    qu.makeTestQuery("RESERVED9", reportTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable + " ADD STD_ID BIGINT ");
    qu.makeTestQuery("STD_ID", reportTable, keyField);
    // JOB_ID is restated with DEFAULT 0 NOT NULL, and then STD_ID is restated as BIGINT.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
    + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportTable
        + " MODIFY STD_ID BIGINT ");

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_0"));
    }

    // Suffixed index names 1 to 3 are dropped, and index 4 is created on (MSG_ID, JOB_ID).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_R_3", periodicSuffix));

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_M_R_4", periodicSuffix) + " ON "
        + reportTable + " (MSG_ID, JOB_ID) ");
    // Count for this method: CREATE, MSG_TYPE ADD, SUBJECT MODIFY, nine reserved ADDs, STD_ID ADD,
    // two MODIFY units, three drops and one index give 19 units, or 21 with the REAL_JOB_ID
    // option.
    return ret;
  }

  /**
   * Returns the units for the type-4 report-detail table for the suffix from sendDate, keyed by
   * (MSG_ID, SUBJOB_ID). Unlike the other detail tables, SEND_DATE, DEST_NAME and PHONE_NUMBER are
   * nullable, and FEE is INT. The table also adds READ_TIME, MOBILE_INFO and the 16-character
   * STIME and RTIME.
   */
  @Override
  public List<InstQueryUnit> getCreateMmsReportDetailQuery(String sendDate) {
    int messageType = 4;
    String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
    String reportDetailTable = DbObjUtil.getReportDetailTable(messageType,
        periodicSuffix);
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "MSG_ID";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(reportDetailTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + reportDetailTable + " ( ");
    buf.appendln("   MSG_ID BIGINT NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , JOB_ID BIGINT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SUBJOB_ID INT NOT NULL ");
    buf.appendln("   , SEND_DATE VARCHAR(16) ");
    buf.appendln("   , DEST_NAME VARCHAR(20) ");
    buf.appendln("   , PHONE_NUMBER VARCHAR(20) ");
    buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , TCS_RESULT INT ");
    buf.appendln("   , DELIVER_DATE VARCHAR(20) ");
    buf.appendln("   , READ_TIME VARCHAR(20) ");
    buf.appendln("   , MOBILE_INFO INT ");
    // FEE is INT here, so fractional values that fit the FLOAT FEE of the other detail tables
    // cannot be stored.
    buf.appendln("   , FEE INT ");
    buf.appendln("   , REPORT_RES_DATE VARCHAR(20) ");
    buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , STIME VARCHAR(16) ");
    buf.appendln("   , RTIME VARCHAR(16) ");
    if (AgntOption.isUseRealJobIdField()) {
      buf.appendln("   , REAL_JOB_ID VARCHAR(20) ");
    }
    buf.appendln("   , STATUS_TEXT VARCHAR(200) ");
    buf.appendln("   , SEND_SPID VARCHAR(100) ");
    buf.appendln("   , PRIMARY KEY (" + keyField + ", SUBJOB_ID) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, reportDetailTable, keyField);

    // STIME and RTIME are added with the 16-character width from the CREATE text, each probed on
    // its own column.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD STIME VARCHAR(16) ");
    qu.makeTestQuery("STIME", reportDetailTable, keyField);
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD RTIME VARCHAR(16) ");
    qu.makeTestQuery("RTIME", reportDetailTable, keyField);

    // READ_TIME, MOBILE_INFO, TCS_RESULT, STATUS_TEXT and SEND_SPID follow the same ADD-with-probe
    // block.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD READ_TIME VARCHAR(20) ");
    qu.makeTestQuery("READ_TIME", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD MOBILE_INFO INT ");
    qu.makeTestQuery("MOBILE_INFO", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD TCS_RESULT INT ");
    qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD STATUS_TEXT VARCHAR(200) ");
    qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " ADD SEND_SPID VARCHAR(100) ");
    qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

    // JOB_ID is restated in full after all the ADD units.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + reportDetailTable
        + " MODIFY JOB_ID BIGINT DEFAULT 0 NOT NULL ");

    if (AgntOption.isUseRealJobIdField()) {
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setField(true);
      qu.setQuery(" ALTER TABLE " + reportDetailTable
          + " ADD REAL_JOB_ID VARCHAR(20) ");
      qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);
      qu = new InstQueryUnit();
      ret.add(qu);
      qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_0"));
    }

    // Suffixed index names 1 to 5 are dropped, and index 6 is created on (STAT_STATUS, SEND_DATE).
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_1", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_2", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_3", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_4", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" DROP INDEX " + DbObjUtil.getDbObjName("IDX_SDK_M_RD_5", periodicSuffix));
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setQuery(" CREATE INDEX "
        + DbObjUtil.getDbObjName("IDX_SDK_M_RD_6", periodicSuffix) + " ON "
        + reportDetailTable + " (STAT_STATUS, SEND_DATE) ");
    // Count for this method: CREATE, seven ADDs, one MODIFY, five drops and one index give 15
    // units, or 17 with the REAL_JOB_ID option.
    return ret;
  }

  /**
   * Returns the units for the send statistics table, whose name takes no suffix and no message
   * type. Rows are keyed by year, month, day, hour and USER_ID, stored in fixed-width CHAR
   * columns. Each row holds a total and a success count for SMS, four VMS kinds, FMS and MMS, plus
   * THREAD_NO.
   */
  @Override
  public List<InstQueryUnit> getCreateSendStatQuery() {
    String sendStatTable = DbObjUtil.getSendStatTable();
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    // keyField is used only for the probes; the real primary key spans five columns.
    String keyField = "SEND_YEAR";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(sendStatTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + sendStatTable + " ( ");
    buf.appendln("   SEND_YEAR CHAR(4) NOT NULL ");
    // Month, day and hour are CHAR(2), so writers must agree on padding: '03' and '3' are
    // different key values.
    buf.appendln("   , SEND_MONTH CHAR(2) NOT NULL ");
    buf.appendln("   , SEND_DAY CHAR(2) NOT NULL ");
    buf.appendln("   , SEND_HOUR CHAR(2) NOT NULL ");
    buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
    buf.appendln("   , SMS_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , SMS_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_TTS_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_TTS_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_FILE_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_FILE_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_MSTG_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_MSTG_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_SP_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , VMS_SP_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MMS_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , MMS_SUCC INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , THREAD_NO INT DEFAULT 0 NOT NULL ");
    // The key allows one row per user per hour, so a second insert for the same user and hour is
    // rejected and the counts for that hour have to be updated in place.
    buf.appendln("   , PRIMARY KEY (SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, sendStatTable, keyField);

    // THREAD_NO is added with DEFAULT 0 NOT NULL so that existing rows take 0.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + sendStatTable
        + " ADD THREAD_NO INT DEFAULT 0 NOT NULL ");
    qu.makeTestQuery("THREAD_NO", sendStatTable, keyField);
    // The list holds two units: the CREATE and the THREAD_NO ADD.
    return ret;
  }

  /**
   * Returns the units for the receive statistics table: one row per year, month, day and hour,
   * with no user column. Each row holds SMS_TOTAL and FMS_TOTAL, for the two message types that
   * have receive tables in this class.
   */
  @Override
  public List<InstQueryUnit> getCreateRecvStatQuery() {
    String recvStatTable = DbObjUtil.getRecvStatTable();
    List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();
    InstQueryUnit qu;
    LineBuffer buf;
    String keyField = "RECV_YEAR";

    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setObjectName(recvStatTable);
    buf = new LineBuffer();
    buf.appendln(" CREATE TABLE " + recvStatTable + " ( ");
    buf.appendln("   RECV_YEAR CHAR(4) NOT NULL ");
    buf.appendln("   , RECV_MONTH CHAR(2) NOT NULL ");
    buf.appendln("   , RECV_DAY CHAR(2) NOT NULL ");
    buf.appendln("   , RECV_HOUR CHAR(2) NOT NULL ");
    buf.appendln("   , SMS_TOTAL INT DEFAULT 0 NOT NULL ");
    buf.appendln("   , FMS_TOTAL INT DEFAULT 0 NOT NULL ");
    // Without USER_ID in the key, all receipts in one hour share a single row.
    buf.appendln("   , PRIMARY KEY (RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR) ");
    buf.appendln(" ) LOCK MODE ROW ");
    qu.setQueryBuffer(buf);
    qu.setTable(true);
    qu.makeTestQuery(keyField, recvStatTable, keyField);

    // The only ADD unit is for SMS_TOTAL, probed on that column with RECV_YEAR as key.
    qu = new InstQueryUnit();
    ret.add(qu);
    qu.setField(true);
    qu.setQuery(" ALTER TABLE " + recvStatTable
        + " ADD SMS_TOTAL INT DEFAULT 0 NOT NULL ");
    qu.makeTestQuery("SMS_TOTAL", recvStatTable, keyField);
    // The list holds two units: the CREATE and the SMS_TOTAL ADD.
    return ret;
  }
}
