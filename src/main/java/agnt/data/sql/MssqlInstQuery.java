/*
 * Generates SQL Server DDL that creates or upgrades the agent's tables: send, report,
 * report-detail and receive tables for message types 1 to 4 (labelled SMS, VMS, FMS and MMS in its
 * own comments), plus hourly send and receive statistics. Each getCreate method returns an ordered
 * list of InstQueryUnit. The first unit is a full CREATE TABLE, followed by ALTER TABLE units that
 * bring existing tables up to date, then index drops and creates. modifyJobIdColumnToBigint reads
 * the live catalog and converts JOB_ID to bigint, using getDefaultConstraintName to find the
 * default it must drop and restore.
 */
package agnt.data.sql;

import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.qry.AInstQuery;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.InstQueryUnit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; every method builds new units on each call. logPrefix and
 * getColumnType come from AInstQuery.
 */
public class MssqlInstQuery extends AInstQuery {

	@Override
	public List<InstQueryUnit> getCreateSmsSendQuery() {
		String sendTable = DbObjUtil.getSendTable(1);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		// MSG_ID is passed as the key column to every makeTestQuery call in this method, including
		// the one for the table unit itself.
		String keyField = "MSG_ID";

		// The unit is added to the list before it is filled; the list holds the reference, so the
		// later setters still reach the element in the list.
		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(sendTable).append(" ( ").toString());
		// IDENTITY makes SQL Server assign MSG_ID on insert. The report and detail tables declare
		// MSG_ID without IDENTITY, so whatever writes those rows must supply the value.
		buf.appendln("   MSG_ID BIGINT NOT NULL IDENTITY ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , SMS_MSG VARCHAR(200) NULL ");
		buf.appendln("   , CALLBACK_URL VARCHAR(200) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		// DEST_INFO is TEXT NOT NULL, so a send row cannot be inserted without destination data.
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		// RESERVED1 is 64 characters wide, while RESERVED2 to RESERVED9 are 50 in this table.
		buf.appendln("   , RESERVED1 VARCHAR(64) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_PROC_TIME VARCHAR(20) NULL ");
		// STD_ID is declared nullable here whether or not the STD option is on; MmsSql registers
		// its STD_ID field only when it is.
		buf.appendln("   , STD_ID BIGINT NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		// The table unit gets the table flag and a test query on the key column itself, a column
		// present from the CREATE onward.
		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendTable, keyField);

		// Each ADD unit is flagged as a field change and given a test query naming the column it
		// adds. These units serve tables created before a column was part of the CREATE.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED1 VARCHAR(64) NULL ").toString());
		qu.makeTestQuery("RESERVED1", sendTable, keyField);

		// Widens an existing RESERVED1 to the 64 characters the CREATE declares. Like every ALTER
		// COLUMN unit in this class, it has no test query, unlike the ADD units.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN RESERVED1 VARCHAR(64) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// STD_ID gets its own ADD with a test query, then an ALTER COLUMN that redeclares it as
		// BIGINT NULL, so an existing column of another type or nullability ends up matching the
		// CREATE.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		// Index drops set neither the field flag nor a test query. Their names go through
		// DbObjUtil.getDbObjName, the same call used when indexes are created.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_S_1")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_S_2")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_S_3")).append(" ON ").append(sendTable).toString());

		// The index on (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) is added only when PK-range mode is
		// off. With that mode on, this method leaves the send table with no secondary index, since
		// it only drops indexes 1 to 3.
		if (!AgntOption.isUsePkRange()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_S_0")).append(" ON ").append(sendTable).append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ").toString());
		}

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateSmsReportQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportTable = DbObjUtil.getReportTable(1, periodicSuffix);
		// The JOB_ID default constraint gets an explicit name: for a table T it is
		// DF_T_JOB_ID_DEFAULT. modifyJobIdColumnToBigint does not rebuild this string; it reads
		// the actual name from the catalog.
		String jobIdDefaultName = new StringBuilder("DF_").append(reportTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		// JOB_ID is BIGINT with default 0. A table whose JOB_ID has some other type is converted
		// by modifyJobIdColumnToBigint, not by the units in this list.
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , SMS_MSG VARCHAR(200) NULL ");
		buf.appendln("   , CALLBACK_URL VARCHAR(200) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(64) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		// The counters default to 0 and are NOT NULL, so an insert that omits them starts every
		// counter at zero.
		buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DELIVER_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DELIVER_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DELIVER_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , DELIVER_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");

		// REAL_JOB_ID is in the CREATE only with the real-job-id option. The same option guards
		// its ADD further down, so the column set depends on the option's value at the time of
		// each call.
		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		// A primary key on MSG_ID alone allows one report row per message.
		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportTable, keyField);

		// The nine reserved-column ADDs and the RESERVED1 widening repeat the send table's
		// pattern, so both tables end with the same reserved widths.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED1 VARCHAR(64) NULL ").toString());
		qu.makeTestQuery("RESERVED1", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN RESERVED1 VARCHAR(64) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", reportTable, keyField);

		// Makes an existing STD_ID nullable BIGINT, the same definition the CREATE uses.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		// With the option, the column is added and the suffixed index 0 is dropped; without it,
		// index 0 is left as it is.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_0", periodicSuffix)).append(" ON ").append(reportTable).toString());
		}

		// Indexes 1 to 5 carry this period's suffix, so only this period's indexes are dropped and
		// other periods' tables keep theirs.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_1", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_2", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_3", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_4", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_5", periodicSuffix)).append(" ON ").append(reportTable).toString());

		// IDX_SDK_S_R_6 on (MSG_ID, JOB_ID) is created in every case. modifyJobIdColumnToBigint
		// drops and rebuilds an index with this name and these columns when it converts JOB_ID.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_R_6", periodicSuffix)).append(" ON ").append(reportTable).append(" (MSG_ID, JOB_ID) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateSmsReportDetailQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportDetailTable = DbObjUtil.getReportDetailTable(1, periodicSuffix);
		// The constraint name is built from the detail table's own name, not the report table's.
		// SQL Server requires constraint names to be unique within a schema, so the two tables do
		// not clash.
		String jobIdDefaultName = new StringBuilder("DF_").append(reportDetailTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportDetailTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportDetailTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SUBJOB_ID INT NOT NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		// DEST_NAME and PHONE_NUMBER are NOT NULL VARCHAR(20) in this table; a null or longer
		// value is rejected unless the caller substitutes or truncates it.
		buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
		buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
		buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TCS_RESULT INT NULL ");
		buf.appendln("   , FEE FLOAT NULL ");
		buf.appendln("   , DELIVER_DATE VARCHAR(20) NULL ");
		buf.appendln("   , REPORT_RES_DATE VARCHAR(20) NULL ");
		buf.appendln("   , MSG_SUBJOB_TYPE INT NULL ");
		// STAT_STATUS defaults to 0 and is the leading column of the index created at the end of
		// this list.
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TELCOINFO VARCHAR(8) NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , STATUS_TEXT VARCHAR(200) NULL ");
		// SEND_SPID is 100 characters wide.
		buf.appendln("   , SEND_SPID VARCHAR(100) NULL ");
		// The composite key is the pair MmsSql's update uses in its WHERE clause, so each update
		// touches at most one row.
		buf.appendln("   , PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportDetailTable, keyField);

		// TELCOINFO, TCS_RESULT, STATUS_TEXT and SEND_SPID each get an ADD with a test query, so a
		// detail table made without them gains them.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD TELCOINFO VARCHAR(8) NULL ").toString());
		qu.makeTestQuery("TELCOINFO", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD TCS_RESULT INT NULL ").toString());
		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD STATUS_TEXT VARCHAR(200) NULL ").toString());
		qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD SEND_SPID VARCHAR(100) NULL ").toString());
		qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

		// With the option, REAL_JOB_ID is added and the suffixed detail index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_0", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());
		}

		// Drops of indexes 1 to 5, named with the period suffix, come before the create of index 6
		// so the create is the last unit.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_1", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_2", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_3", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_4", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_5", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		// The final index on (STAT_STATUS, SEND_DATE) is created in every case.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RD_6", periodicSuffix)).append(" ON ").append(reportDetailTable).append(" (STAT_STATUS, SEND_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateSmsRecvQuery(String sendDate) {
		String recvTable = DbObjUtil.getRecvTable(1);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		// JOB_ID is the key here because it, not MSG_ID, is this table's primary key.
		String keyField = "JOB_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(recvTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(recvTable).append(" ( ").toString());
		// This JOB_ID default is unnamed, so SQL Server generates its name.
		// modifyJobIdColumnToBigint does not touch receive tables. As the primary key, JOB_ID must
		// be distinct in every row.
		buf.appendln("   JOB_ID BIGINT NOT NULL DEFAULT 0 ");
		// MSG_ID is an IDENTITY column outside the key; it gets its own index further down.
		buf.appendln("   , MSG_ID BIGINT IDENTITY ");
		buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
		buf.appendln("   , ANI_NUMBER VARCHAR(20) NOT NULL ");
		buf.appendln("   , DEST_NUMBER VARCHAR(20) NOT NULL ");
		buf.appendln("   , SMS_MSG VARCHAR(200) NOT NULL ");
		buf.appendln("   , RECV_DATE VARCHAR(20) NOT NULL ");
		// REPORT_STATUS, REPORT_COUNT, REPORT_PROC_TIME and REPORT_RESULT default to 0 or NULL, so
		// a new row starts unprocessed.
		buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_PROC_TIME VARCHAR(20) NULL ");
		buf.appendln("   , REPORT_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , PRIMARY KEY (JOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, recvTable, keyField);

		// With the option, REAL_JOB_ID is added with a test query and index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_0")).append(" ON ").append(recvTable).toString());
		}

		// Index 1 on MSG_ID is created before indexes 2 to 6 are dropped, and index 7 on
		// (STAT_STATUS, RECV_DATE) after them, so this list leaves two secondary indexes.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_1")).append(" ON ").append(recvTable).append(" (MSG_ID) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_2")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_3")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_4")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_5")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_6")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_S_RC_7")).append(" ON ").append(recvTable).append(" (STAT_STATUS, RECV_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateVmsSendQuery() {
		String sendTable = DbObjUtil.getSendTable(2);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(sendTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL IDENTITY ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		// MSG_SUBTYPE is NOT NULL with no default, so every insert must supply a subtype. The FMS
		// tables instead default it to 20.
		buf.appendln("   , MSG_SUBTYPE INT NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , MENT_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , VOICE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , REPLY_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPLY_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , COUNSELOR_DTMF INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , COUNSELOR_NUMBER VARCHAR(20) NULL ");
		buf.appendln("   , RELISTEN_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , SMSPLUS_MSG VARCHAR(100) NULL ");
		buf.appendln("   , HEADER_MSG VARCHAR(150) NULL ");
		buf.appendln("   , TAIL_MSG VARCHAR(150) NULL ");
		// TTS_MSG and ATTACH_FILE are nullable TEXT here, while DEST_INFO stays NOT NULL.
		buf.appendln("   , TTS_MSG TEXT NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , ATTACH_FILE TEXT NULL ");
		// RESERVED1 is 50 characters in this table, so this method has no widening unit for it,
		// unlike the type 1 tables.
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_PROC_TIME VARCHAR(20) NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", sendTable, keyField);

		// HEADER_MSG and TAIL_MSG are widened to the 150 characters of the CREATE, so existing
		// tables with narrower columns match new ones.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN HEADER_MSG VARCHAR(150) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN TAIL_MSG VARCHAR(150) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_S_1")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_S_2")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_S_3")).append(" ON ").append(sendTable).toString());

		// Same PK-range condition as the type 1 send table, on the same three columns.
		if (!AgntOption.isUsePkRange()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_S_0")).append(" ON ").append(sendTable).append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ").toString());
		}

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateVmsReportQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportTable = DbObjUtil.getReportTable(2, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		// USER_ID is nullable here, unlike the other report tables in this class, which declare it
		// NOT NULL.
		buf.appendln("   , USER_ID VARCHAR(20) NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , MSG_SUBTYPE INT NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , MENT_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , VOICE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , REPLY_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPLY_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , COUNSELOR_DTMF INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , COUNSELOR_NUMBER VARCHAR(20) NULL ");
		buf.appendln("   , RELISTEN_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , SMSPLUS_MSG VARCHAR(100) NULL ");
		buf.appendln("   , HEADER_MSG VARCHAR(150) NULL ");
		buf.appendln("   , TAIL_MSG VARCHAR(150) NULL ");
		buf.appendln("   , TTS_MSG TEXT NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , ATTACH_FILE TEXT NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", reportTable, keyField);

		// The HEADER_MSG and TAIL_MSG widening is repeated for the report table, so both tables
		// accept the same lengths.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN HEADER_MSG VARCHAR(150) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN TAIL_MSG VARCHAR(150) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		// With the option, REAL_JOB_ID is added with a test query and an index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_0")).append(" ON ").append(reportTable).toString());
		}

		// Indexes 1 to 4 with the period suffix are dropped before index 5 on (MSG_ID, JOB_ID) is
		// created. modifyJobIdColumnToBigint rebuilds index 5 under that same name and on the same
		// columns.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_1", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_2", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_3", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_4", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_R_5", periodicSuffix)).append(" ON ").append(reportTable).append(" (MSG_ID, JOB_ID) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateVmsReportDetailQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportDetailTable = DbObjUtil.getReportDetailTable(2, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportDetailTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportDetailTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportDetailTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SUBJOB_ID INT NOT NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
		buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
		buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TCS_RESULT INT NULL ");
		buf.appendln("   , STIME VARCHAR(20) NULL ");
		buf.appendln("   , RTIME VARCHAR(20) NULL ");
		buf.appendln("   , FEE FLOAT NULL ");
		// DURATION is an INT defaulting to 0 here, while the FMS receive table stores DURATION as
		// VARCHAR(20).
		buf.appendln("   , DURATION INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPLIED_DTMF INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPLIED_FILE VARCHAR(250) NULL ");
		buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , REPORT_RES_DATE VARCHAR(20) NULL ");
		buf.appendln("   , MSG_SUBJOB_TYPE INT NULL ");
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , STATUS_TEXT VARCHAR(200) NULL ");
		buf.appendln("   , SEND_SPID VARCHAR(100) NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportDetailTable, keyField);

		// TCS_RESULT, STATUS_TEXT and SEND_SPID are the columns this list adds to an existing
		// table.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD TCS_RESULT INT NULL ").toString());
		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD STATUS_TEXT VARCHAR(200) NULL ").toString());
		qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD SEND_SPID VARCHAR(100) NULL ").toString());
		qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_0")).append(" ON ").append(reportDetailTable).toString());
		}

		// Six suffixed drops come before the single create of index 7 on (STAT_STATUS, SEND_DATE).
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_1", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_2", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_3", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_4", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_5", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_6", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_V_RD_7", periodicSuffix)).append(" ON ").append(reportDetailTable).append(" (STAT_STATUS, SEND_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateFmsSendQuery() {
		String sendTable = DbObjUtil.getSendTable(3);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(sendTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL IDENTITY ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		// MSG_SUBTYPE defaults to 20, so an insert that omits it stores 20.
		buf.appendln("   , MSG_SUBTYPE INT DEFAULT 20 NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		// ATTACH_FILE is TEXT NOT NULL here, so a fax send row must carry attachment data; the
		// voice table allows NULL.
		buf.appendln("   , ATTACH_FILE TEXT NOT NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_PROC_TIME VARCHAR(20) NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", sendTable, keyField);

		// STD_ID is added with a test query, then redeclared as nullable BIGINT to match the
		// CREATE.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_S_1")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_S_2")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_S_3")).append(" ON ").append(sendTable).toString());

		// The status index is guarded by the same PK-range option as the other send tables.
		if (!AgntOption.isUsePkRange()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_S_0")).append(" ON ").append(sendTable).append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ").toString());
		}

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateFmsReportQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportTable = DbObjUtil.getReportTable(3, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		// The report table keeps the send table's default subtype of 20.
		buf.appendln("   , MSG_SUBTYPE INT DEFAULT 20 NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(50) NULL ");
		buf.appendln("   , NOW_DATE VARCHAR(20) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , ATTACH_FILE TEXT NOT NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CANCEL_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , CANCEL_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", reportTable, keyField);

		// Makes an existing STD_ID nullable BIGINT, as in the CREATE.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		// With the option, REAL_JOB_ID is added and an index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_0")).append(" ON ").append(reportTable).toString());
		}

		// Suffixed indexes 1 to 4 are dropped and index 5 on (MSG_ID, JOB_ID) is created; the
		// JOB_ID migration rebuilds indexes 1 and 5 of this table.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_1", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_2", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_3", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_4", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_R_5", periodicSuffix)).append(" ON ").append(reportTable).append(" (MSG_ID, JOB_ID) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateFmsReportDetailQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportDetailTable = DbObjUtil.getReportDetailTable(3, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportDetailTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportDetailTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportDetailTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SUBJOB_ID INT NOT NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(20) NOT NULL ");
		buf.appendln("   , DEST_NAME VARCHAR(20) NOT NULL ");
		buf.appendln("   , PHONE_NUMBER VARCHAR(20) NOT NULL ");
		buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TCS_RESULT INT NULL ");
		buf.appendln("   , DELIVER_DATE VARCHAR(20) NULL ");
		buf.appendln("   , FEE FLOAT NULL ");
		// FAX_PAGE defaults to 0, so a row counts zero pages until a value is written.
		buf.appendln("   , FAX_PAGE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , REPORT_REQ_DATE VARCHAR(20) NULL ");
		buf.appendln("   , REPORT_RES_DATE VARCHAR(20) NULL ");
		buf.appendln("   , MSG_SUBJOB_TYPE INT NULL ");
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , STATUS_TEXT VARCHAR(200) NULL ");
		buf.appendln("   , SEND_SPID VARCHAR(100) NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportDetailTable, keyField);

		// The same three columns as the other detail tables are added to an existing table:
		// TCS_RESULT, STATUS_TEXT and SEND_SPID.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD TCS_RESULT INT NULL ").toString());
		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD STATUS_TEXT VARCHAR(200) NULL ").toString());
		qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD SEND_SPID VARCHAR(100) NULL ").toString());
		qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_0")).append(" ON ").append(reportDetailTable).toString());
		}

		// Drops 1 to 6 with the suffix come before the create of index 7 on (STAT_STATUS,
		// SEND_DATE).
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_1", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_2", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_3", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_4", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_5", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_6", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RD_7", periodicSuffix)).append(" ON ").append(reportDetailTable).append(" (STAT_STATUS, SEND_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateFmsRecvQuery(String sendDate) {
		String recvTable = DbObjUtil.getRecvTable(3);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "JOB_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(recvTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(recvTable).append(" ( ").toString());
		buf.appendln("   JOB_ID BIGINT NOT NULL DEFAULT 0 ");
		buf.appendln("   , SUBJOB_ID INT NULL ");
		buf.appendln("   , ANI_NUMBER VARCHAR(20) NULL ");
		buf.appendln("   , DEST_NUMBER VARCHAR(20) NULL ");
		buf.appendln("   , FILE_NAME VARCHAR(250) NULL ");
		buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TCS_RESULT INT NULL ");
		buf.appendln("   , STIME VARCHAR(20) NULL ");
		buf.appendln("   , RTIME VARCHAR(20) NULL ");
		buf.appendln("   , FEE FLOAT NULL ");
		buf.appendln("   , DURATION VARCHAR(20) NULL ");
		buf.appendln("   , FAX_PAGE INT DEFAULT 0 NOT NULL ");
		// MSG_ID is an IDENTITY column placed mid-table and kept outside the primary key.
		buf.appendln("   , MSG_ID BIGINT IDENTITY ");
		buf.appendln("   , RECV_DATE VARCHAR(20) NULL ");
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , UMS_MEMO VARCHAR(100) NULL ");
		// DEL_TM is limited to 14 characters.
		buf.appendln("   , DEL_TM VARCHAR(14) NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , PRIMARY KEY (JOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, recvTable, keyField);

		// TCS_RESULT, UMS_MEMO and DEL_TM each get an ADD with a test query, for receive tables
		// made without them.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvTable).append(" ADD TCS_RESULT INT NULL ").toString());
		qu.makeTestQuery("TCS_RESULT", recvTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvTable).append(" ADD UMS_MEMO VARCHAR(100) NULL ").toString());
		qu.makeTestQuery("UMS_MEMO", recvTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvTable).append(" ADD DEL_TM VARCHAR(14) NULL ").toString());
		qu.makeTestQuery("DEL_TM", recvTable, keyField);

		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", recvTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_0")).append(" ON ").append(recvTable).toString());
		}

		// Index 1 is dropped and index 2 on (STAT_STATUS, RECV_DATE) is created; neither name
		// takes a suffix, since the table has none.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_1")).append(" ON ").append(recvTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_F_RC_2")).append(" ON ").append(recvTable).append(" (STAT_STATUS, RECV_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateMmsSendQuery() {
		String sendTable = DbObjUtil.getSendTable(4);

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(sendTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL IDENTITY ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		// SUBJECT states neither NULL nor NOT NULL, so its nullability follows the connection's
		// ANSI null default setting in SQL Server.
		buf.appendln("   , SUBJECT VARCHAR(64) ");
		// NOW_DATE, SEND_DATE and CALLBACK are NOT NULL. NOW_DATE and SEND_DATE are only 16
		// characters here, against 20 in the other types' send tables.
		buf.appendln("   , NOW_DATE VARCHAR(16) NOT NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(16) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , MMS_MSG TEXT NULL ");
		// CONTENT_COUNT defaults to 0, the same default MmsSql gives the field.
		buf.appendln("   , CONTENT_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CONTENT_DATA VARCHAR(250) NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SEND_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SEND_PROC_TIME VARCHAR(20) NULL ");
		buf.appendln("   , MSG_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// Adding MSG_TYPE as NOT NULL with DEFAULT 0 makes SQL Server fill existing rows with 0,
		// so the ADD succeeds on a populated table.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD MSG_TYPE INT DEFAULT 0 NOT NULL ").toString());
		qu.makeTestQuery("MSG_TYPE", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// SUBJECT is widened to 64 characters so existing tables match the CREATE.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN SUBJECT VARCHAR(64) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", sendTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_S_1")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_S_2")).append(" ON ").append(sendTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_S_3")).append(" ON ").append(sendTable).toString());

		// The status index follows the same PK-range rule as the other send tables.
		if (!AgntOption.isUsePkRange()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_S_0")).append(" ON ").append(sendTable).append(" (SEND_STATUS, SCHEDULE_TYPE, SEND_DATE) ").toString());
		}

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateMmsReportQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportTable = DbObjUtil.getReportTable(4, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SCHEDULE_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , SUBJECT VARCHAR(64) ");
		// NOW_DATE is nullable here, though the MMS send table declares it NOT NULL.
		buf.appendln("   , NOW_DATE VARCHAR(16) NULL ");
		buf.appendln("   , SEND_DATE VARCHAR(16) NOT NULL ");
		buf.appendln("   , CALLBACK VARCHAR(20) NOT NULL ");
		buf.appendln("   , MMS_MSG TEXT NULL ");
		buf.appendln("   , CONTENT_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , CONTENT_DATA VARCHAR(250) NULL ");
		buf.appendln("   , DEST_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , DEST_INFO TEXT NOT NULL ");
		buf.appendln("   , KT_OFFICE_CODE VARCHAR(20) NULL ");
		buf.appendln("   , CDR_ID VARCHAR(20) NULL ");
		buf.appendln("   , RESERVED1 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED2 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED3 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED4 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED5 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED6 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED7 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED8 VARCHAR(50) NULL ");
		buf.appendln("   , RESERVED9 VARCHAR(50) NULL ");
		buf.appendln("   , SUCC_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , FAIL_COUNT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , MSG_TYPE INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STD_ID BIGINT NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , PRIMARY KEY (MSG_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// MSG_TYPE is added as NOT NULL with DEFAULT 0, so existing report rows are filled with 0.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD MSG_TYPE INT DEFAULT 0 NOT NULL ").toString());
		qu.makeTestQuery("MSG_TYPE", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// SUBJECT is widened to 64 characters, as in the send table.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN SUBJECT VARCHAR(64) ").toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED1 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED1", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED2 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED2", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED3 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED3", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED4 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED4", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED5 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED5", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED6 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED6", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED7 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED7", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED8 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED8", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD RESERVED9 VARCHAR(50) NULL ").toString());
		qu.makeTestQuery("RESERVED9", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD STD_ID BIGINT NULL ").toString());
		qu.makeTestQuery("STD_ID", reportTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ALTER COLUMN STD_ID BIGINT NULL ").toString());

		// With the option, REAL_JOB_ID is added with a test query and an index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_R_0")).append(" ON ").append(reportTable).toString());
		}

		// Suffixed indexes 1 to 3 are dropped before index 4 on (MSG_ID, JOB_ID) is created. The
		// JOB_ID migration rebuilds indexes 1 and 4 of this table.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_R_1", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_R_2", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_R_3", periodicSuffix)).append(" ON ").append(reportTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_R_4", periodicSuffix)).append(" ON ").append(reportTable).append(" (MSG_ID, JOB_ID) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateMmsReportDetailQuery(String sendDate) {
		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
		String reportDetailTable = DbObjUtil.getReportDetailTable(4, periodicSuffix);
		String jobIdDefaultName = new StringBuilder("DF_").append(reportDetailTable).append("_JOB_ID_DEFAULT").toString();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "MSG_ID";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(reportDetailTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(reportDetailTable).append(" ( ").toString());
		buf.appendln("   MSG_ID BIGINT NOT NULL ");
		buf.appendln("   , USER_ID VARCHAR(20) NOT NULL ");
		buf.appendln(new StringBuilder("   , JOB_ID BIGINT NOT NULL CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 ").toString());
		buf.appendln("   , SUBJOB_ID INT NOT NULL ");
		// SEND_DATE is 16 characters, and DEST_NAME and PHONE_NUMBER are nullable here, unlike the
		// other types' detail tables, where they are NOT NULL.
		buf.appendln("   , SEND_DATE VARCHAR(16) NULL ");
		buf.appendln("   , DEST_NAME VARCHAR(20) NULL ");
		buf.appendln("   , PHONE_NUMBER VARCHAR(20) NULL ");
		buf.appendln("   , RESULT INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , TCS_RESULT INT NULL ");
		buf.appendln("   , DELIVER_DATE VARCHAR(20) NULL ");
		// READ_TIME and MOBILE_INFO exist only in this detail table among the four types.
		buf.appendln("   , READ_TIME VARCHAR(20) NULL ");
		buf.appendln("   , MOBILE_INFO INT NULL ");
		// FEE is INT here, while the other detail tables use FLOAT; MmsSql binds fees with the
		// INTEGER type.
		buf.appendln("   , FEE INT NULL ");
		buf.appendln("   , REPORT_RES_DATE VARCHAR(20) NULL ");
		buf.appendln("   , STAT_STATUS INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , STIME VARCHAR(16) NULL ");
		buf.appendln("   , RTIME VARCHAR(16) NULL ");

		if (AgntOption.isUseRealJobIdField()) {
			buf.appendln("   , REAL_JOB_ID VARCHAR(20) NULL ");
		}

		buf.appendln("   , STATUS_TEXT VARCHAR(200) NULL ");
		buf.appendln("   , SEND_SPID VARCHAR(100) NULL ");
		buf.appendln("   , PRIMARY KEY (MSG_ID, SUBJOB_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, reportDetailTable, keyField);

		// STIME, RTIME, READ_TIME, MOBILE_INFO, TCS_RESULT, STATUS_TEXT and SEND_SPID are added to
		// existing tables. Each is a column MmsSql's report update sets, so the update depends on
		// these ADDs having run.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD STIME VARCHAR(16) NULL ").toString());
		qu.makeTestQuery("STIME", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD RTIME VARCHAR(16) NULL ").toString());
		qu.makeTestQuery("RTIME", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD READ_TIME VARCHAR(20) NULL ").toString());
		qu.makeTestQuery("READ_TIME", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD MOBILE_INFO INT NULL ").toString());
		qu.makeTestQuery("MOBILE_INFO", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD TCS_RESULT INT NULL ").toString());
		qu.makeTestQuery("TCS_RESULT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD STATUS_TEXT VARCHAR(200) NULL ").toString());
		qu.makeTestQuery("STATUS_TEXT", reportDetailTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD SEND_SPID VARCHAR(100) NULL ").toString());
		qu.makeTestQuery("SEND_SPID", reportDetailTable, keyField);

		// With the option, REAL_JOB_ID is added and index 0 is dropped.
		if (AgntOption.isUseRealJobIdField()) {
			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setField(true);
			qu.setQuery(new StringBuilder(" ALTER TABLE ").append(reportDetailTable).append(" ADD REAL_JOB_ID VARCHAR(20) NULL ").toString());
			qu.makeTestQuery("REAL_JOB_ID", reportDetailTable, keyField);

			qu = new InstQueryUnit();
			ret.add(qu);
			qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_0")).append(" ON ").append(reportDetailTable).toString());
		}

		// Suffixed indexes 1 to 5 are dropped, then index 6 on (STAT_STATUS, SEND_DATE) is
		// created.
		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_1", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_2", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_3", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_4", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" drop INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_5", periodicSuffix)).append(" ON ").append(reportDetailTable).toString());

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setQuery(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(DbObjUtil.getDbObjName("IDX_SDK_M_RD_6", periodicSuffix)).append(" ON ").append(reportDetailTable).append(" (STAT_STATUS, SEND_DATE) ").toString());

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateSendStatQuery() {
		String sendStatTable = DbObjUtil.getSendStatTable();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "SEND_YEAR";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(sendStatTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(sendStatTable).append(" ( ").toString());
		// Year is four characters and month, day and hour two each, as fixed-width CHAR keys.
		buf.appendln("   SEND_YEAR CHAR(4) NOT NULL ");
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
		// The five-part key allows at most one row for each user in each hour.
		buf.appendln("   , PRIMARY KEY (SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, sendStatTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// THREAD_NO is added as NOT NULL with DEFAULT 0, which fills existing statistics rows with
		// 0.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(sendStatTable).append(" ADD THREAD_NO INT DEFAULT 0 NOT NULL ").toString());
		qu.makeTestQuery("THREAD_NO", sendStatTable, keyField);

		return ret;
	}

	@Override
	public List<InstQueryUnit> getCreateRecvStatQuery() {
		String recvStatTable = DbObjUtil.getRecvStatTable();

		List<InstQueryUnit> ret = new ArrayList<InstQueryUnit>();

		String keyField = "RECV_YEAR";

		InstQueryUnit qu = new InstQueryUnit();
		ret.add(qu);
		qu.setObjectName(recvStatTable);

		LineBuffer buf = new LineBuffer();

		buf.appendln(new StringBuilder(" CREATE TABLE ").append(recvStatTable).append(" ( ").toString());
		buf.appendln("   RECV_YEAR CHAR(4) NOT NULL ");
		buf.appendln("   , RECV_MONTH CHAR(2) NOT NULL ");
		buf.appendln("   , RECV_DAY CHAR(2) NOT NULL ");
		buf.appendln("   , RECV_HOUR CHAR(2) NOT NULL ");
		buf.appendln("   , SMS_TOTAL INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , FMS_TOTAL INT DEFAULT 0 NOT NULL ");
		buf.appendln("   , PRIMARY KEY (RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR) ");
		buf.appendln(" ) ");

		qu.setQueryBuffer(buf);
		qu.setTable(true);
		qu.makeTestQuery(keyField, recvStatTable, keyField);

		qu = new InstQueryUnit();
		ret.add(qu);
		qu.setField(true);
		// SMS_TOTAL gets an ADD with a test query, for receive statistics tables made without it.
		qu.setQuery(new StringBuilder(" ALTER TABLE ").append(recvStatTable).append(" ADD SMS_TOTAL INT DEFAULT 0 NOT NULL ").toString());
		qu.makeTestQuery("SMS_TOTAL", recvStatTable, keyField);

		return ret;
	}

	@Override
	public void modifyJobIdColumnToBigint(Connection conn, String sendDate) throws Exception {
		List<String> sqls = new ArrayList<String>();

		String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

		// These locals are overwritten for each of the six tables in turn; no value carries from
		// one block into the next.
		int messageType;
		String tableName;
		String dataType;

		String jobIdDefaultName;
		String indexName1;
		String indexName2;

		// SMS 레포트 테이블 - JOB_ID 컬럼 타입 변경
		messageType = 1;
		tableName = DbObjUtil.getReportTable(messageType, periodicSuffix);
		// getColumnType is inherited; its result is compared with the exact lowercase string
		// "bigint".
		dataType = getColumnType(conn, tableName, "JOB_ID");

		// Any other result, including null, queues the conversion for this table.
		if (!"bigint".equals(dataType)) {
			// The constraint name is looked up before anything is queued, because the same name is
			// used to drop the constraint and to re-create it.
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			// These are the two indexes on this report table that include JOB_ID; both must be
			// dropped before the column can change.
			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_S_R_1", periodicSuffix);
			indexName2 = DbObjUtil.getDbObjName("IDX_SDK_S_R_6", periodicSuffix);

			// SQL Server rejects ALTER COLUMN on a column that a default constraint or an index
			// depends on. The constraint and both indexes are therefore dropped first.
			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName2).append(" ON ").append(tableName).append(" ").toString());

			// NOT NULL is stated again so the converted column keeps the nullability of the
			// CREATE.
			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			// The default is restored under its former name, so JOB_ID defaults to 0 again and the
			// constraint can be found the same way next time.
			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			// Index 1 is rebuilt on JOB_ID alone and index 6 on (MSG_ID, JOB_ID), after the column
			// has its new type.
			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName2).append(" ON ").append(tableName).append(" (MSG_ID, JOB_ID) ").toString());
		}

		// SMS 레포트상세 테이블 - JOB_ID 컬럼 타입 변경
		tableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
		// The type 1 detail table has one JOB_ID index, so its block queues five statements
		// against the report block's seven.
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_S_RD_1", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
		}

		// VMS 레포트 테이블 - JOB_ID 컬럼 타입 변경
		messageType = 2;
		// Same seven-step sequence for the type 2 report table, with indexes V_R_1 and V_R_5.
		tableName = DbObjUtil.getReportTable(messageType, periodicSuffix);
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_V_R_1", periodicSuffix);
			indexName2 = DbObjUtil.getDbObjName("IDX_SDK_V_R_5", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName2).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName2).append(" ON ").append(tableName).append(" (MSG_ID, JOB_ID) ").toString());
		}

		// VMS 레포트상세 테이블 - JOB_ID 컬럼 타입 변경
		tableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
		// Type 2 detail table: five statements, with index V_RD_1 rebuilt on JOB_ID.
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_V_RD_1", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
		}

		// FMS 레포트 테이블 - JOB_ID 컬럼 타입 변경
		messageType = 3;
		// Type 3 report table: indexes F_R_1 and F_R_5 are dropped and rebuilt around the type
		// change.
		tableName = DbObjUtil.getReportTable(messageType, periodicSuffix);
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_F_R_1", periodicSuffix);
			indexName2 = DbObjUtil.getDbObjName("IDX_SDK_F_R_5", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName2).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName2).append(" ON ").append(tableName).append(" (MSG_ID, JOB_ID) ").toString());
		}

		// FMS 레포트상세 테이블 - JOB_ID 컬럼 타입 변경
		tableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
		// Type 3 detail table: index F_RD_1 is the only one dropped and rebuilt.
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_F_RD_1", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
		}

		// MMS 레포트 테이블 - JOB_ID 컬럼 타입 변경
		messageType = 4;
		// Type 4 report table: indexes M_R_1 and M_R_4 are dropped and rebuilt.
		tableName = DbObjUtil.getReportTable(messageType, periodicSuffix);
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_M_R_1", periodicSuffix);
			indexName2 = DbObjUtil.getDbObjName("IDX_SDK_M_R_4", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName2).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName2).append(" ON ").append(tableName).append(" (MSG_ID, JOB_ID) ").toString());
		}

		// MMS 레포트상세 테이블 - JOB_ID 컬럼 타입 변경
		tableName = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
		// Type 4 detail table: index M_RD_1 is the only one dropped and rebuilt.
		dataType = getColumnType(conn, tableName, "JOB_ID");

		if (!"bigint".equals(dataType)) {
			jobIdDefaultName = getDefaultConstraintName(conn, tableName, "JOB_ID");

			indexName1 = DbObjUtil.getDbObjName("IDX_SDK_M_RD_1", periodicSuffix);

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" DROP CONSTRAINT ").append(jobIdDefaultName).append(" ").toString());
			sqls.add(new StringBuilder(" DROP INDEX ").append(indexName1).append(" ON ").append(tableName).append(" ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ALTER COLUMN JOB_ID bigint NOT NULL ").toString());

			sqls.add(new StringBuilder(" ALTER TABLE ").append(tableName).append(" ADD CONSTRAINT ").append(jobIdDefaultName).append(" DEFAULT 0 FOR JOB_ID ").toString());

			sqls.add(new StringBuilder(" CREATE NONCLUSTERED INDEX ").append(indexName1).append(" ON ").append(tableName).append(" (JOB_ID) ").toString());
		}

		// Logs how many statements were queued. A report table adds 7 and a detail table 5, so if
		// all six tables need converting the size is 3 × 7 + 3 × 5 = 36; if none do, it is 0.
		LgUtil.inlogger().debug(new StringBuilder(String.valueOf(logPrefix)).append(".modifyJobIdColumnToBigint: sqls size=").append(sqls.size()).toString());

		// With an empty list, no Statement is created and nothing runs.
		if (sqls.size() > 0) {
			Statement stmt = null;

			try {
				// One Statement runs every queued SQL in list order, so the steps for each table
				// keep their drop, alter, restore and rebuild order.
				stmt = conn.createStatement();

				for (String sql : sqls) {
					// Each statement has its own try. A failure is logged with its SQL text and
					// the loop moves on, so one failed step does not stop the remaining ones,
					// including those for other tables.
					try {
						stmt.executeUpdate(sql);
					} catch (Exception e) {
						LgUtil.inlogger().error(new StringBuilder(String.valueOf(logPrefix)).append(".modifyJobIdColumnToBigint: sql=[").append(sql).append("]").toString(), e);
					}
				}
			} finally {
				// The Statement is closed in finally, whether the loop completes or an exception
				// leaves it.
				CmnUtil.closeObj(stmt);
			}
		}
	}

	/**
	 * Returns the name of the default constraint bound to the given column, taken from the first
	 * matching catalog row. The name is trimmed and upper-cased. The method returns null when no
	 * row matches or the query fails; the failure is logged, not thrown.
	 */
	private String getDefaultConstraintName(Connection conn, String tableName, String columnName) {
		String constraintName = null;

		LineBuffer sqlbuf = new LineBuffer();

		sqlbuf.appendln(" SELECT default_constraints.name ");
		// Joins the catalog views for columns, tables, schemas and default constraints. The WHERE
		// clause filters only on table and column name, so the schema join does not narrow the
		// match.
		sqlbuf.appendln(" FROM sys.all_columns all_columns INNER JOIN sys.tables tables ON all_columns.object_id = tables.object_id ");
		sqlbuf.appendln("   INNER JOIN  sys.schemas schemas ON tables.schema_id = schemas.schema_id ");
		// The inner join on default_object_id drops columns that have no default, so such a column
		// yields no row and the method returns null.
		sqlbuf.appendln("   INNER JOIN sys.default_constraints default_constraints ON all_columns.default_object_id = default_constraints.object_id ");
		sqlbuf.appendln(" WHERE tables.name = ? AND all_columns.name = ? ");

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = conn.prepareStatement(sqlbuf.toString());

			// Table and column names are bound as parameters rather than concatenated into the SQL
			// text.
			pstmt.setString(1, tableName);
			pstmt.setString(2, columnName);

			rs = pstmt.executeQuery();

			// Only the first row is read; any further matches are ignored.
			if (rs.next()) {
				constraintName = rs.getString(1);

				// Trimming and upper-casing happen here, before the name reaches the DROP
				// CONSTRAINT and ADD CONSTRAINT statements.
				constraintName = constraintName.trim().toUpperCase();
			}
		} catch (Exception e) {
			// The exception is logged under this class's log prefix and not rethrown, so the
			// caller receives null.
			LgUtil.inlogger().error(new StringBuilder(String.valueOf(logPrefix)).append(".getDefaultConstraintName").toString(), e);
		} finally {
			CmnUtil.closeObj(rs);
			CmnUtil.closeObj(pstmt);
		}

		return constraintName;
	}

}
