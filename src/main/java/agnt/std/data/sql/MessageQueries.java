/*
 * Builds the SQL text for the message rows kept in em_tran and registers each statement under a
 * name with setQuery, all keyed by message type 1. initQueries branches on the DsUtil predicates
 * for dbType and on flags inherited from ExtendedQuery, so one instance holds text for one
 * database kind. The statements move a row through tran_status values: '1' is fetched and marked
 * '2', then set to '3' by an error or a report, copied into the log table and deleted from
 * em_tran, and the log copy is later marked '6' once counted into em_monthly_stat.
 * getQueriesOnInstall returns schema-change statements, and getLogTableForQuery picks the log
 * table name.
 */
package agnt.std.data.sql;

import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;
import agnt.main.qry.QryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sql query holder class for sms messages.
 */
public class MessageQueries extends ExtendedQuery {

	/**
	 * Hands dbType to ExtendedQuery, and every dbType branch in this class reads that inherited
	 * field.
	 */
	public MessageQueries(String dbType) {
		super(dbType);
	}

	/**
	 * Registers each statement under a name with setQuery. Row limits and, for the monthly log
	 * table, the table suffix stay as the literal tokens $SNP1 and $SNP2 in the stored text. One
	 * LineBuffer is reused, so each statement must be followed by clear(), or the next statement
	 * would be appended after the previous text.
	 */
	@Override
	protected void initQueries() {

		// Every setQuery call below uses this key, and it is also passed to getLogTableForQuery.
		int messageType = 1;
		String logTableQuery = getLogTableForQuery(messageType);

		LineBuffer buf = new LineBuffer();

		buf.appendln(" select ");
		// %NOLOCK has to follow the select keyword directly, so this check comes before the
		// row-limit prefix and the column list.
		if (useCacheNolock)
			buf.appendln(" %NOLOCK ");

		// Row limits are placed in one of three ways: a top or first prefix here, rownum inside
		// the where clause, or limit at the end. For a dbType matching none of these predicates,
		// the statement has no row limit.
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		buf.appendln("   tran_pr as STD_ID ");
		// Passes nullval as the replacement when tran_id is null, so USER_ID is not left empty for
		// rows with no tran_id.
		buf.append("   , ").append(QryUtil.getNvlQuery(dbType, "tran_id", "nullval")).appendln(" as USER_ID ");
		// The CDR_ID column is added only when cdrIdField names a column, so the number of
		// selected columns depends on configuration.
		if(!StringUtil.isNullOrEmpty(cdrIdField)) {
			buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
		}
		buf.appendln("   , tran_phone as DEST_INFO ");
		buf.appendln("   , tran_callback as CALLBACK ");
		// SEND_DATE is the output of get14ByDateFieldQuery, the same expression used in the date
		// filters below, so bound date parameters must use the form that this expression produces.
		buf.append("   , ").append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" as SEND_DATE ");
		buf.appendln("   , tran_type as TYPE ");
		// The message text is returned through getLeftBytesQuery with a limit of 198, not as the
		// raw column.
		buf.append("   , ").append(QryUtil.getLeftBytesQuery(dbType, "tran_msg", 198)).appendln(" as SMS_MSG ");
		buf.appendln("   , tran_etc1 as RESERVED1 ");
		buf.appendln("   , tran_etc2 as RESERVED2 ");
		buf.appendln("   , tran_etc3 as RESERVED3 ");
		buf.appendln("   , tran_etc4 as RESERVED4 ");
		buf.append(" from em_tran ");
		// Without with(nolock), the empty appendln still ends the from line, so the where clause
		// starts on a new line.
		if (useMssqlNolock)
			buf.appendln(" with(nolock) ");
		else
			buf.appendln();
		buf.append(" where ");
		// When the option is on, a tran_pr >= 0 condition comes before the status test, and the
		// same pattern is repeated in the stat and adjust selects.
		if (AgntOption.isUsePkRange())
			buf.append(" tran_pr >= 0 and ");
		buf.appendln(" tran_status = '1' ");
		// With useDbTime the upper bound comes from the database clock and binds nothing.
		// Otherwise the caller binds one date parameter, compared against the converted tran_date.
		if (useDbTime) {
			buf.append("   and tran_date <= ").appendln(QryUtil.getDateByNowQuery(dbType));
		} else {
			buf.append("   and ").append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" <= ? ");
		}
		// Rows older than the expiry window are left out. With useDbTime no parameter is added.
		// Otherwise a second ? is added after the upper bound, so the bind order is upper then
		// lower.
		if (skipExpiredSendMsg) {
			if (useDbTime) {
				// The hour count is negated before being passed. For example, a sendMsgExpireHour
				// of 24 passes -24, which keeps rows whose tran_date is no earlier than that
				// offset from now.
				buf.append("   and tran_date >= ").appendln(QryUtil.getDateByNowHourAddedQuery(dbType, -1 * sendMsgExpireHour));
			} else {
				buf.append("   and ").append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" >= ? ");
			}
		}

		// rownum is joined with and, which works because the where clause above always holds at
		// least the status condition.
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		// limit is placed after the whole where clause. No order by is emitted, so which rows fall
		// inside the limit is up to the database.
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		this.setQuery(messageType, "Fetch", buf.toString());
		buf.clear();

		// The tran_status = '1' guard makes a second call for the same tran_pr match zero rows, so
		// only one fetcher claims a row.
		buf.appendln(" update em_tran set ");
		buf.appendln("   tran_status = '2' ");
		buf.appendln(" where tran_pr = ? and tran_status = '1' ");
		this.setQuery(messageType, "UpdateAfterFetch", buf.toString());
		buf.clear();

		// Parameters are the result first and tran_pr second. Rows already at '3' or later are not
		// touched.
		buf.appendln(" update em_tran set ");
		buf.appendln("   tran_status = '3' ");
		buf.appendln("   , tran_rslt = ? ");
		buf.appendln(" where tran_pr = ? and tran_status in ('1', '2') ");
		this.setQuery(messageType, "UpdateWhenError", buf.toString());
		buf.clear();

		// Five parameters in order: result, result date, telco info, report date, tran_pr. There
		// is no status guard, so a report overwrites a row in any status.
		buf.appendln(" update em_tran set ");
		buf.appendln("   tran_status = '3' ");
		buf.appendln("   , tran_rslt = ? ");
		buf.append("   , tran_rsltdate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
		buf.appendln("   , tran_telcoinfo = ? ");
		buf.append("   , tran_reportdate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
		buf.appendln(" where tran_pr = ? ");
		this.setQuery(messageType, "RecvReport", buf.toString());
		buf.clear();

		// Runs getLogTableForQuery's name through the column body below. That body lists the same
		// columns, in the same order, as the CopyToLog insert.
		buf.append(" create table ").append(logTableQuery).appendln(" ( ");
		this.getCreateLogBodyQuery(buf);
		this.setQuery(messageType, "CreateLog", buf.toString());
		buf.clear();

		// Copies only finished rows ('3' or '6'). This must run before RemoveSend, which deletes
		// by the same status filter, or the row would be gone before it is copied.
		buf.append(" insert into ").append(logTableQuery).appendln(" ( ");
		buf.appendln("   TRAN_PR, TRAN_REFKEY, TRAN_ID, TRAN_PHONE, TRAN_CALLBACK ");
		buf.appendln("   , TRAN_STATUS, TRAN_DATE, TRAN_RSLTDATE, TRAN_REPORTDATE, TRAN_RSLT ");
		buf.appendln("   , TRAN_NET, TRAN_MSG, TRAN_ETC1, TRAN_ETC2, TRAN_ETC3 ");
		buf.appendln("   , TRAN_ETC4, TRAN_TYPE, TRAN_TELCOINFO ");
		buf.appendln(" ) ");
		buf.appendln(" select ");
		if (useCacheNolock)
			buf.appendln(" %NOLOCK ");

		buf.append("   tran_pr, tran_refkey, ").append(QryUtil.getNvlQuery(dbType, "tran_id", "nullval")).appendln(", tran_phone, tran_callback ");
		buf.appendln("   , tran_status, tran_date, tran_rsltdate, tran_reportdate, tran_rslt ");
		buf.appendln("   , tran_net, tran_msg, tran_etc1, tran_etc2, tran_etc3 ");
		buf.appendln("   , tran_etc4, tran_type, tran_telcoinfo ");
		buf.append(" from em_tran ");
		if (useMssqlNolock)
			buf.appendln(" with(nolock) ");
		else
			buf.appendln();
		// Both CopyToLog and RemoveSend filter on tran_pr and statuses '3' and '6', so a row that
		// is not yet finished is neither copied nor deleted.
		buf.appendln(" where tran_pr = ? and tran_status in ('3','6') ");
		this.setQuery(messageType, "CopyToLog", buf.toString());
		buf.clear();

		buf.appendln(" delete from em_tran where tran_pr = ? and tran_status in ('3','6') ");
		this.setQuery(messageType, "RemoveSend", buf.toString());
		buf.clear();

		// for stat
		buf.appendln(" select ");
		if (useCacheNolock)
			buf.appendln(" %NOLOCK ");
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP2");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP2");
		}
		// Reads log rows in a bound date window: the lower bound is bound first and the upper
		// bound second, both compared against the converted TRAN_DATE.
		buf.append("   TRAN_PR, ").append(QryUtil.get14ByDateFieldQuery(dbType, "TRAN_DATE")).appendln(" as SEND_DATE, TRAN_ID, TRAN_RSLT, TRAN_STATUS ");
		buf.append(" from ").append(logTableQuery);
		if (useMssqlNolock)
			buf.appendln(" with(nolock) ");
		else
			buf.appendln();
		buf.append(" where ");
		if (AgntOption.isUsePkRange())
			buf.append(" TRAN_PR >= 0 and ");
		buf.append(QryUtil.get14ByDateFieldQuery(dbType, "TRAN_DATE")).appendln(" >= ? ");
		buf.append("   and ").append(QryUtil.get14ByDateFieldQuery(dbType, "TRAN_DATE")).appendln(" <= ? ");
		// Status '6' marks rows already counted, so excluding it stops a row from being added to
		// em_monthly_stat twice.
		buf.appendln("   and TRAN_STATUS <> '6' ");
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP2");
		}
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP2");
		}
		this.setQuery(messageType, "SelectLogForStat", buf.toString());
		buf.clear();

		// appendln after " update " places the table name on its own line, and SQL treats that
		// line break as whitespace.
		buf.appendln(" update ").append(logTableQuery).appendln(" set ");
		buf.appendln("   TRAN_STATUS = '6' ");
		buf.appendln(" where TRAN_PR = ? ");
		this.setQuery(messageType, "UpdateLogForStat", buf.toString());
		buf.clear();

		// Binds year, month, day, stat_id, success and failure, in that order.
		buf.appendln(" insert into em_monthly_stat ( ");
		buf.appendln("   stat_year, stat_month, stat_day, stat_id ");
		buf.appendln("   , stat_success, stat_failure ");
		buf.appendln(" ) values ( ");
		buf.appendln("   ?, ?, ?, ? ");
		buf.appendln("   , ?, ? ");
		buf.appendln(" ) ");
		this.setQuery(messageType, "InsertStat", buf.toString());
		buf.clear();

		// Adds to the existing counters. The success and failure deltas are bound before the four
		// key columns, which is the reverse of InsertStat's order.
		buf.appendln(" update em_monthly_stat set ");
		buf.appendln("   stat_success = stat_success + ? ");
		buf.appendln("   , stat_failure = stat_failure + ? ");
		buf.appendln(" where stat_year = ? and stat_month = ? and stat_day = ? and stat_id = ? ");
		this.setQuery(messageType, "UpdateStat", buf.toString());
		buf.clear();

		// for sendAdjust

		buf.appendln(" select ");
		if (useCacheNolock)
			buf.appendln(" %NOLOCK ");
		if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
			buf.append(" top ").appendln("$SNP1");
		} else if (DsUtil.isInformix(dbType)) {
			buf.append(" first ").appendln("$SNP1");
		}
		// Finds em_tran rows in a date window that are already finished ('3' or '6') but still
		// present, so they can be checked against the log.
		buf.append("   tran_pr, ").append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" as SEND_DATE ");
		buf.append(" from em_tran ");
		if (useMssqlNolock)
			buf.appendln(" with(nolock) ");
		else
			buf.appendln();
		buf.append(" where ");
		if (AgntOption.isUsePkRange())
			buf.append(" tran_pr >= 0 and ");
		buf.append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" >= ? ");
		buf.append("   and ").append(QryUtil.get14ByDateFieldQuery(dbType, "tran_date")).appendln(" <= ? ");
		buf.appendln("   and tran_status in ('3','6') ");
		if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.append("   and rownum <= ").appendln("$SNP1");
		}
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			buf.append(" limit ").appendln("$SNP1");
		}
		this.setQuery(messageType, "SelectSendForAdjust", buf.toString());
		buf.clear();

		buf.appendln(" select ");
		if (useCacheNolock)
			buf.appendln(" %NOLOCK ");
		// Counts log rows for one tran_pr, which lets a caller tell whether CopyToLog already
		// wrote that row.
		buf.appendln(" count(*) ");
		buf.append(" from ").append(logTableQuery);
		if (useMssqlNolock)
			buf.appendln(" with(nolock) ");
		else
			buf.appendln();
		buf.appendln(" where tran_pr = ? ");
		this.setQuery(messageType, "SelectLogForAdjust", buf.toString());

	}

	/**
	 * Appends the column list and the closing parenthesis after the "create table ... (" already
	 * in buf. When no dbType predicate matches, nothing is appended.
	 */
	private void getCreateLogBodyQuery(LineBuffer buf) {
		// check supported dbType base is mysql
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {

			buf.appendln("   TRAN_PR int(11) not null ");
			buf.appendln("   , TRAN_REFKEY varchar(40) null ");
			buf.appendln("   , TRAN_ID varchar(20) null ");
			buf.appendln("   , TRAN_PHONE varchar(15) null ");
			buf.appendln("   , TRAN_CALLBACK varchar(15) null ");
			buf.appendln("   , TRAN_STATUS char(1) null ");
			buf.appendln("   , TRAN_DATE datetime null ");
			buf.appendln("   , TRAN_RSLTDATE datetime null ");
			buf.appendln("   , TRAN_REPORTDATE datetime null ");
			buf.appendln("   , TRAN_RSLT char(1) null ");
			buf.appendln("   , TRAN_NET char(3) null ");
			buf.appendln("   , TRAN_MSG varchar(255) null ");
			buf.appendln("   , TRAN_ETC1 varchar(64) null ");
			buf.appendln("   , TRAN_ETC2 varchar(16) null ");
			buf.appendln("   , TRAN_ETC3 varchar(16) null ");
			buf.appendln("   , TRAN_ETC4 int(10) null ");
			buf.appendln("   , TRAN_TYPE int(5) null ");
			buf.appendln("   , TRAN_TELCOINFO varchar(8) null ");
			buf.appendln("   , primary key (TRAN_PR) ");
			buf.appendln(" ) ");
		} else if (DsUtil.isMssql(dbType)) {

			buf.appendln("   TRAN_PR int not null ");
			buf.appendln("   , TRAN_REFKEY varchar(40) null ");
			buf.appendln("   , TRAN_ID varchar(20) null ");
			buf.appendln("   , TRAN_PHONE varchar(15) null ");
			buf.appendln("   , TRAN_CALLBACK varchar(15) null ");
			buf.appendln("   , TRAN_STATUS char(1) null ");
			buf.appendln("   , TRAN_DATE datetime null ");
			buf.appendln("   , TRAN_RSLTDATE datetime null ");
			buf.appendln("   , TRAN_REPORTDATE datetime null ");
			buf.appendln("   , TRAN_RSLT char(1) collate Korean_Wansung_CS_AI null ");
			buf.appendln("   , TRAN_NET char(3) null ");
			buf.appendln("   , TRAN_MSG varchar(255) null ");
			buf.appendln("   , TRAN_ETC1 varchar(64) null ");
			buf.appendln("   , TRAN_ETC2 varchar(16) null ");
			buf.appendln("   , TRAN_ETC3 varchar(16) null ");
			buf.appendln("   , TRAN_ETC4 int null ");
			buf.appendln("   , TRAN_TYPE int null ");
			buf.appendln("   , TRAN_TELCOINFO varchar(8) null ");
			buf.appendln("   , primary key (TRAN_PR) ");
			buf.appendln(" ) ");
		} else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			buf.appendln("   TRAN_PR number(11) not null ");
			buf.appendln("   , TRAN_REFKEY varchar2(40) null ");
			buf.appendln("   , TRAN_ID varchar2(20) null ");
			buf.appendln("   , TRAN_PHONE varchar2(15) null ");
			buf.appendln("   , TRAN_CALLBACK varchar2(15) null ");
			buf.appendln("   , TRAN_STATUS char(1) null ");
			buf.appendln("   , TRAN_DATE date null ");
			buf.appendln("   , TRAN_RSLTDATE date null ");
			buf.appendln("   , TRAN_REPORTDATE date null ");
			buf.appendln("   , TRAN_RSLT char(1) null ");
			buf.appendln("   , TRAN_NET char(3) null ");
			buf.appendln("   , TRAN_MSG varchar2(255) null ");
			buf.appendln("   , TRAN_ETC1 varchar2(64) null ");
			buf.appendln("   , TRAN_ETC2 varchar2(16) null ");
			buf.appendln("   , TRAN_ETC3 varchar2(16) null ");
			buf.appendln("   , TRAN_ETC4 number(10) null ");
			buf.appendln("   , TRAN_TYPE number(5) null ");
			buf.appendln("   , TRAN_TELCOINFO varchar2(8) null ");
			buf.appendln("   , primary key (TRAN_PR) ");
			buf.appendln(" ) ");
		} else if (DsUtil.isInformix(dbType)) {
			buf.appendln("   TRAN_PR int(11) not null ");
			buf.appendln("   , TRAN_REFKEY varchar(40) ");
			buf.appendln("   , TRAN_ID varchar(20) ");
			buf.appendln("   , TRAN_PHONE varchar(15) ");
			buf.appendln("   , TRAN_CALLBACK varchar(15) ");
			buf.appendln("   , TRAN_STATUS char(1) ");
			buf.appendln("   , TRAN_DATE datetime ");
			buf.appendln("   , TRAN_RSLTDATE datetime ");
			buf.appendln("   , TRAN_REPORTDATE datetime ");
			buf.appendln("   , TRAN_RSLT char(1) ");
			buf.appendln("   , TRAN_NET char(3) ");
			buf.appendln("   , TRAN_MSG varchar(255) ");
			buf.appendln("   , TRAN_ETC1 varchar(64) ");
			buf.appendln("   , TRAN_ETC2 varchar(16) ");
			buf.appendln("   , TRAN_ETC3 varchar(16) ");
			buf.appendln("   , TRAN_ETC4 int(10) ");
			buf.appendln("   , TRAN_TYPE int(5) ");
			buf.appendln("   , TRAN_TELCOINFO varchar(8) ");
			buf.appendln("   , primary key (TRAN_PR) ");
			// For this dbType branch the columns carry no null keyword, and the table is created
			// with row-level locking.
			buf.appendln(" ) LOCK MODE ROW ");
		} else if (DsUtil.isSybase(dbType)) {
			buf.appendln("   TRAN_PR int(11) not null ");
			buf.appendln("   , TRAN_REFKEY varchar(40) null ");
			buf.appendln("   , TRAN_ID varchar(20) null ");
			buf.appendln("   , TRAN_PHONE varchar(15) null ");
			buf.appendln("   , TRAN_CALLBACK varchar(15) null ");
			buf.appendln("   , TRAN_STATUS char(1) null ");
			buf.appendln("   , TRAN_DATE datetime null ");
			buf.appendln("   , TRAN_RSLTDATE datetime null ");
			buf.appendln("   , TRAN_REPORTDATE datetime null ");
			buf.appendln("   , TRAN_RSLT char(1) null ");
			buf.appendln("   , TRAN_NET char(3) null ");
			buf.appendln("   , TRAN_MSG varchar(255) null ");
			buf.appendln("   , TRAN_ETC1 varchar(64) null ");
			buf.appendln("   , TRAN_ETC2 varchar(16) null ");
			buf.appendln("   , TRAN_ETC3 varchar(16) null ");
			buf.appendln("   , TRAN_ETC4 int(10) null ");
			buf.appendln("   , TRAN_TYPE int(5) null ");
			buf.appendln("   , TRAN_TELCOINFO varchar(8) null ");
			buf.appendln("   , primary key (TRAN_PR) ");
			// Row locking is added only when the option is enabled. Otherwise the statement closes
			// like the other branches.
			if (AgntOption.isUseSybaseRowLock()) {
				buf.appendln(" ) LOCK DATAROWS ");
			} else {
				buf.appendln(" ) ");
			}
		} else if (DsUtil.isCache(dbType)) {
			buf.appendln("   TRAN_PR int not null ");
			buf.appendln("   , TRAN_REFKEY varchar(40) null ");
			buf.appendln("   , TRAN_ID varchar(20) null ");
			buf.appendln("   , TRAN_PHONE varchar(15) null ");
			buf.appendln("   , TRAN_CALLBACK varchar(15) null ");
			buf.appendln("   , TRAN_STATUS char(1) null ");
			buf.appendln("   , TRAN_DATE datetime null ");
			buf.appendln("   , TRAN_RSLTDATE datetime null ");
			buf.appendln("   , TRAN_REPORTDATE datetime null ");
			buf.appendln("   , TRAN_RSLT char(1) null ");
			buf.appendln("   , TRAN_NET char(3) null ");
			buf.appendln("   , TRAN_MSG varchar(255) null ");
			buf.appendln("   , TRAN_ETC1 varchar(64) null ");
			buf.appendln("   , TRAN_ETC2 varchar(16) null ");
			buf.appendln("   , TRAN_ETC3 varchar(16) null ");
			buf.appendln("   , TRAN_ETC4 int null ");
			buf.appendln("   , TRAN_TYPE int null ");
			buf.appendln("   , TRAN_TELCOINFO varchar(8) null ");
			buf.appendln("   , primary key (TRAN_PR) ");
			buf.appendln(" ) ");
		}
	}

	/**
	 * Returns a list that is empty when dbType matches no branch. Callers run each statement
	 * independently.
	 */
	@Override
	public List<String> getQueriesOnInstall() {
		List<String> ret = new ArrayList<String>();

		// Only the current month's log table, em_log_ followed by this value, is altered. Log
		// tables for other months keep their columns.
		String thisMonth6 = DateUtil.getThisMonth6();

		// IDX_SDK_EM2 covers the tran_status and tran_date filters used by Fetch. IDX_SDK_EM3
		// covers the four key columns that UpdateStat matches on.
		if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
			ret.add(" alter table em_tran add tran_net char(3) null ");
			ret.add(" alter table em_tran add tran_telcoinfo varchar(8) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_NET char(3) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_TELCOINFO varchar(8) null ");
			ret.add(" alter table em_monthly_stat modify stat_invalid2 int(11) default 0 ");
			ret.add(" alter table em_monthly_stat modify stat_remained int(11) default 0 ");
			ret.add(" create index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		} else if (DsUtil.isMssql(dbType)) {
			ret.add(" alter table em_tran add tran_net char(3) null ");
			ret.add(" alter table em_tran add tran_telcoinfo varchar(8) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_NET char(3) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_TELCOINFO varchar(8) null ");
			// This branch adds default constraints instead of modifying the column, and the
			// isCache branch below emits the same statements.
			ret.add(" alter table em_monthly_stat add constraint DF_stat_invalid2 default 0 FOR stat_invalid2 ");
			ret.add(" alter table em_monthly_stat add constraint DF_stat_remained default 0 FOR stat_remained ");
			ret.add(" create nonclustered index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create nonclustered index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create nonclustered index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		} else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
			ret.add(" alter table em_tran add ( tran_net char(3) null ) ");
			ret.add(" alter table em_tran add ( tran_telcoinfo varchar2(8) null ) ");
			ret.add(" alter table em_log_" + thisMonth6 + " add ( TRAN_NET char(3) null ) ");
			ret.add(" alter table em_log_" + thisMonth6 + " add ( TRAN_TELCOINFO varchar2(8) null ) ");
			ret.add(" alter table em_monthly_stat modify ( stat_invalid2 number(11) default 0 ) ");
			ret.add(" alter table em_monthly_stat modify ( stat_remained number(11) default 0 ) ");
			ret.add(" create index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		} else if (DsUtil.isInformix(dbType)) {
			ret.add(" alter table em_tran add tran_net char(3) ");
			ret.add(" alter table em_tran add tran_telcoinfo varchar(8) ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_NET char(3) ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_TELCOINFO varchar(8) ");
			ret.add(" alter table em_monthly_stat modify stat_invalid2 int(11) default 0 ");
			ret.add(" alter table em_monthly_stat modify stat_remained int(11) default 0 ");
			ret.add(" create index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		} else if (DsUtil.isSybase(dbType)) {
			ret.add(" alter table em_tran add tran_net char(3) null ");
			ret.add(" alter table em_tran add tran_telcoinfo varchar(8) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_NET char(3) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_TELCOINFO varchar(8) null ");
			ret.add(" alter table em_monthly_stat modify stat_invalid2 int(11) default 0 ");
			ret.add(" alter table em_monthly_stat modify stat_remained int(11) default 0 ");
			ret.add(" create index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		} else if (DsUtil.isCache(dbType)) {
			ret.add(" alter table em_tran add tran_net char(3) null ");
			ret.add(" alter table em_tran add tran_telcoinfo varchar(8) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_NET char(3) null ");
			ret.add(" alter table em_log_" + thisMonth6 + " add TRAN_TELCOINFO varchar(8) null ");
			ret.add(" alter table em_monthly_stat add constraint DF_stat_invalid2 default 0 FOR stat_invalid2 ");
			ret.add(" alter table em_monthly_stat add constraint DF_stat_remained default 0 FOR stat_remained ");
			ret.add(" create nonclustered index IDX_SDK_EM1 on em_tran (tran_status) ");
			ret.add(" create nonclustered index IDX_SDK_EM2 on em_tran (tran_status, tran_date) ");
			ret.add(" create nonclustered index IDX_SDK_EM3 on em_monthly_stat (stat_year, stat_month, stat_day, stat_id) ");
		}

		return ret;
	}

	/**
	 * messageType is not read. The name depends only on logTableType: "F" gives em_log, "M" gives
	 * a name ending in the $SNP1 token, and any other value, including null, returns null.
	 */
	@Override
	public String getLogTableForQuery(int messageType) {
		String ret = null;
		if ("F".equals(logTableType)) {
			ret = "em_log";
		} else if ("M".equals(logTableType)) {
			ret = "em_log_$SNP1";
		}
		return ret;
	}
}
