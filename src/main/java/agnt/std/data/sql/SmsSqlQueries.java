/*
 * Builds the dialect-specific SQL that moves SMS rows in sms_msg through a status lifecycle and
 * archives them into a log table, and the schema-upgrade statements for those tables. initQueries
 * registers each statement under messageType 1 with a name through setQuery, reusing one
 * LineBuffer that is cleared between statements. The statuses in the SQL imply this order: Fetch
 * selects rows in status '0' or '9', UpdateAfterFetch claims them as '1', UpdateAfterSend stamps
 * send dates, and UpdateWhenError or RecvReport closes them as '2'. CopyToLog then copies closed
 * rows to the log table and RemoveSend deletes them from sms_msg.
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
 * Dialect branches test dbType through DsUtil, and the flags read here (useCacheNolock,
 * useMssqlNolock, useDbTime, skipExpiredSendMsg, spExtEtc, cdrIdField, logTableType,
 * sendMsgExpireHour) come from IndexedQuery, so they must be set before initQueries runs.
 */
public class SmsSqlQueries extends IndexedQuery {

	/**
	 * Only hands the database type string to IndexedQuery; every branch below compares against it.
	 */
	public SmsSqlQueries(String dbType) {
        super(dbType);
    }

    @Override
    protected void initQueries() {
        // Every statement in this class is registered under this single message type, and
        // getLogTableForQuery receives it as well.
        int messageType = 1;

        // Resolved once and used by both CreateLog and CopyToLog, so the created table and the
        // insert target always carry the same name.
        String logTableQuery = getLogTableForQuery(messageType);

        // One buffer serves every statement; each setQuery must be followed by clear, or the next
        // statement would start with the previous SQL text.
        LineBuffer buf = new LineBuffer();
        /**
         * Fetch
         */
        buf.appendln(" select ");
        // The %NOLOCK keyword goes right after select, so it is appended before any top or first
        // clause.
        if ( useCacheNolock )
            buf.appendln(" %NOLOCK ");
        // Dialects differ in where the row cap goes: top or first directly after select here,
        // rownum in the where clause for Oracle and Tibero, limit at the end for MySQL and
        // MariaDB; in each case the token $SNP1 sits where the count belongs. A dbType matching
        // none of these branches gets no row cap.
        if ( DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType) )
            buf.append(" top ").appendln("$SNP1");
        else if ( DsUtil.isInformix(dbType) )
            buf.append(" first ").appendln("$SNP1");
        // Callers read the result by these aliases, so renaming an alias changes the column the
        // fetching code sees.
        buf.appendln("   msgkey as STD_ID ");
        // A null id is replaced through QryUtil's NVL helper with the literal 'nullval', so
        // USER_ID is not returned as SQL NULL.
        buf.append("   , ").append(QryUtil.getNvlQuery(dbType, "id", "nullval")).appendln(" as USER_ID ");
        // CDR_ID is added only when cdrIdField holds a column expression; it is appended verbatim,
        // so the field must be valid SQL for this dbType.
        if ( !StringUtil.isNullOrEmpty(cdrIdField) )
            buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
        buf.appendln("   , phone as DEST_INFO ");
        buf.appendln("   , callback as CALLBACK ");
        // SEND_DATE is not the raw reqdate column but the expression QryUtil.get14ByDateFieldQuery
        // builds from it; the where clause compares reqdate through the same helper when bound
        // parameters are used.
        buf.append("   , ").append(QryUtil.get14ByDateFieldQuery(dbType, "reqdate")).appendln(" as SEND_DATE ");
        buf.appendln("   , type as TYPE ");
        // The message body goes through QryUtil's left-bytes helper with a limit of 198, so
        // SMS_MSG can be shorter than the stored msg column, which allows 255.
        buf.append("   , ").append(QryUtil.getLeftBytesQuery(dbType, "msg", 198)).appendln(" as SMS_MSG ");
        buf.appendln("   , etc1 as RESERVED1 ");
        buf.appendln("   , etc2 as RESERVED2 ");
        buf.appendln("   , etc3 as RESERVED3 ");
        buf.appendln("   , etc4 as RESERVED4 ");
        // etc5 and etc6 are selected only when spExtEtc is on; the same flag guards these columns
        // in CopyToLog, the log DDL and the install alters, so all of them stay in step.
        if ( spExtEtc ) {
        	buf.appendln("   , etc5 as RESERVED5 ");
        	buf.appendln("   , etc6 as RESERVED6 ");
        }
        // The SQL Server nolock hint has to follow the table name; appendln with no argument still
        // ends the line when the hint is off.
        buf.append(" from sms_msg ");
        if ( useMssqlNolock )
            buf.appendln(" with(nolock) ");
        else
            buf.appendln();
        // Number of bound parameters: none when useDbTime is on; one (the upper time bound) when
        // it is off; two (upper, then lower) when it is off and skipExpiredSendMsg is on.
        buf.append(" where ");
        // When the PK-range option is set, the predicate msgkey >= 0 is prefixed, and the trailing
        // and joins it to the time condition that follows.
        if ( AgntOption.isUsePkRange() )
            buf.append(" msgkey >= 0 and ");
        // With useDbTime, the cutoff is the database's own current time from QryUtil; otherwise
        // the caller binds the cutoff as the first parameter.
        if ( useDbTime )
            buf.append(" reqdate <= ").appendln(QryUtil.getDateByNowQuery(dbType));
        else
            buf.append(QryUtil.get14ByDateFieldQuery(dbType, "reqdate")).appendln(" <= ? ");
        // Adds a lower bound on reqdate so rows older than the expiry window are not fetched. With
        // useDbTime and sendMsgExpireHour = 24, QryUtil receives -24, meaning now minus 24 hours;
        // without useDbTime this bound becomes the second bound parameter.
        if ( skipExpiredSendMsg ) {
            if ( useDbTime )
                buf.append("   and reqdate >= ").appendln(QryUtil.getDateByNowHourAddedQuery(dbType, -1 * sendMsgExpireHour));
            else
                buf.append("   and ").append(QryUtil.get14ByDateFieldQuery(dbType, "reqdate")).appendln(" >= ? ");
        }
        // Only statuses '0' and '9' are fetchable; UpdateAfterFetch and UpdateWhenError repeat
        // this set in their own where clauses.
        buf.appendln("   and status in ('0', '9') ");
        // rownum is applied inside the where clause, so it caps the rows matched rather than
        // imposing any ordering.
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) )
            buf.append("   and rownum <= ").appendln("$SNP1");
        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) )
            buf.append(" limit ").appendln("$SNP1");
        // The fetch SQL is registered under the name Fetch; the other statements are registered
        // the same way, each under its own name.
        setQuery(messageType, "Fetch", buf.toString());
        buf.clear();
        /**
         * Fetch
         */

        /**
         * UpdateAfterFetch
         */
        buf.appendln(" update sms_msg set ");
        // Moving a fetched row to '1' takes it out of the Fetch set, so a later fetch does not
        // pick up the same message again.
        buf.appendln("   status = '1' ");
        // The status guard makes this update affect zero rows if the row was already claimed or
        // closed, which the caller can detect through the affected-row count.
        buf.appendln(" where msgkey = ? and status in ('0', '9') ");
        setQuery(messageType, "UpdateAfterFetch", buf.toString());
        buf.clear();
        /**
         * UpdateAfterFetch
         */

        /**
         * UpdateWhenError
         */
        buf.appendln(" update sms_msg set ");
        // Error closes the row directly as '2' with the result code bound first and msgkey second,
        // which makes it eligible for CopyToLog and RemoveSend.
        buf.appendln("   status = '2' ");
        buf.appendln("   , rslt = ? ");
        // Unlike UpdateAfterFetch, status '1' is also accepted here, so a message can be failed
        // both before and after it was claimed.
        buf.appendln(" where msgkey = ? and status in ('0', '9', '1') ");
        setQuery(messageType, "UpdateWhenError", buf.toString());
        buf.clear();
        /**
         * UpdateWhenError
         */

        /**
         * UpdateAfterSend
         */
        buf.appendln(" update sms_msg set ");
        // Both dates are built by QryUtil.getDateByAbsFieldQuery around a bound parameter, so the
        // caller binds rsltdate, then sentdate, then msgkey.
        buf.append("   rsltdate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
        buf.append("   , sentdate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
        // Only claimed rows in status '1' are stamped; a row already closed as '2' is left
        // unchanged.
        buf.appendln(" where msgkey = ? and status = '1' ");
        setQuery(messageType, "UpdateAfterSend", buf.toString());
        buf.clear();
        /**
         * UpdateAfterSend
         */

        /**
         * RecvReport
         */
        buf.appendln(" update sms_msg set ");
        // Bind order is rslt, reportdate, terminateddate, telcoinfo, then msgkey.
        buf.appendln("   status = '2' ");
        buf.appendln("   , rslt = ? ");
        buf.append("   , reportdate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
        buf.append("   , terminateddate = ").appendln(QryUtil.getDateByAbsFieldQuery(dbType, "?"));
        buf.appendln("   , telcoinfo = ? ");
        // No status filter: a report closes the row as '2' whatever its current status.
        buf.appendln(" where msgkey = ? ");
        setQuery(messageType, "RecvReport", buf.toString());
        buf.clear();
        /**
         * RecvReport
         */

        /**
         * CreateLog
         */
        buf.append(" create table ").append(logTableQuery).appendln(" ( ");
        // The body closes the parenthesis opened on the line above; for a dbType that matches no
        // branch the body stays empty.
        getCreateLogBodyQuery(buf);
        setQuery(messageType, "CreateLog", buf.toString());
        buf.clear();
        /**
         * CreateLog
         */

        /**
         * CopyToLog
         */
        buf.append(" insert into ").append(logTableQuery).appendln(" ( ");
        // Insert and select lists must keep the same 21 columns in the same order (23 with
        // spExtEtc), since values are matched by position.
        buf.appendln("   msgkey, compkey, id, phone, callback ");
        buf.appendln("   , status, reqdate, rsltdate, reportdate, terminateddate ");
        buf.appendln("   , expiretime, rslt, msg, type, sendcnt ");
        buf.appendln("   , sentdate, telcoinfo, etc1, etc2, etc3 ");
        buf.appendln("   , etc4 ");
        // Both this list and the select list below are guarded by spExtEtc so their counts stay
        // equal.
        if ( spExtEtc )
            buf.appendln("   , etc5, etc6 ");
        buf.appendln(" ) ");
        buf.appendln(" select ");
        if ( useCacheNolock )
            buf.appendln(" %NOLOCK ");
        // The NVL on id stores 'nullval' instead of NULL in the log, matching what Fetch reports
        // as USER_ID.
        buf.append("   msgkey, compkey, ").append(QryUtil.getNvlQuery(dbType, "id", "nullval")).appendln(", phone, callback ");
        buf.appendln("   , status, reqdate, rsltdate, reportdate, terminateddate ");
        buf.appendln("   , expiretime, rslt, msg, type, sendcnt ");
        buf.appendln("   , sentdate, telcoinfo, etc1, etc2, etc3 ");
        buf.appendln("   , etc4 ");
        if ( spExtEtc )
            buf.appendln("   , etc5, etc6 ");
        buf.append(" from sms_msg ");
        if ( useMssqlNolock )
            buf.appendln(" with(nolock) ");
        else
            buf.appendln();
        // Only rows closed as '2' are copied, and RemoveSend uses the same condition; running
        // RemoveSend first would delete the row before it was logged.
        buf.appendln(" where msgkey = ? and status = '2' ");
        setQuery(messageType, "CopyToLog", buf.toString());
        buf.clear();
        /**
         * CopyToLog
         */

        /**
         * RemoveSend
         */
        buf.appendln(" delete from sms_msg where msgkey = ? and status = '2' ");
        // The last statement is not followed by clear; the buffer is local to initQueries, so
        // nothing reuses it afterward.
        setQuery(messageType, "RemoveSend", buf.toString());
        /**
         * RemoveSend
         */
    }

    /**
     * Appends the column list and closing parenthesis of the log table DDL for the current dbType,
     * returning after the first matching dialect. The columns mirror those copied by CopyToLog,
     * with msgkey as the primary key.
     */
    private void getCreateLogBodyQuery(LineBuffer buf) {
        // MySQL/MariaDB, SQL Server, Sybase and Cache use the same column definitions; they differ
        // only in the trailing clause after the closing parenthesis.
        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) {
            buf.appendln("   msgkey int not null ");
            buf.appendln("   , compkey varchar(40) null ");
            buf.appendln("   , id varchar(40) null ");
            buf.appendln("   , phone varchar(30) not null ");
            buf.appendln("   , callback varchar(30) null ");
            buf.appendln("   , status varchar(4) not null default '0' ");
            buf.appendln("   , reqdate datetime not null ");
            buf.appendln("   , rsltdate datetime null ");
            buf.appendln("   , reportdate datetime null ");
            buf.appendln("   , terminateddate datetime null ");
            buf.appendln("   , expiretime varchar(10) not null default '0' ");
            buf.appendln("   , rslt varchar(4) null ");
            buf.appendln("   , msg varchar(255) null ");
            buf.appendln("   , type varchar(4) not null default '0' ");
            buf.appendln("   , sendcnt int not null default 0 ");
            buf.appendln("   , sentdate datetime null ");
            buf.appendln("   , telcoinfo varchar(10) null ");
            buf.appendln("   , etc1 varchar(64) null ");
            buf.appendln("   , etc2 varchar(16) null ");
            buf.appendln("   , etc3 varchar(16) null ");
            buf.appendln("   , etc4 int null ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar(50) null ");
            	buf.appendln("   , etc6 varchar(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            buf.appendln(" ) ");
            return;
        }
        if ( DsUtil.isMssql(dbType) ) {
            buf.appendln("   msgkey int not null ");
            buf.appendln("   , compkey varchar(40) null ");
            buf.appendln("   , id varchar(40) null ");
            buf.appendln("   , phone varchar(30) not null ");
            buf.appendln("   , callback varchar(30) null ");
            buf.appendln("   , status varchar(4) not null default '0' ");
            buf.appendln("   , reqdate datetime not null ");
            buf.appendln("   , rsltdate datetime null ");
            buf.appendln("   , reportdate datetime null ");
            buf.appendln("   , terminateddate datetime null ");
            buf.appendln("   , expiretime varchar(10) not null default '0' ");
            buf.appendln("   , rslt varchar(4) null ");
            buf.appendln("   , msg varchar(255) null ");
            buf.appendln("   , type varchar(4) not null default '0' ");
            buf.appendln("   , sendcnt int not null default 0 ");
            buf.appendln("   , sentdate datetime null ");
            buf.appendln("   , telcoinfo varchar(10) null ");
            buf.appendln("   , etc1 varchar(64) null ");
            buf.appendln("   , etc2 varchar(16) null ");
            buf.appendln("   , etc3 varchar(16) null ");
            buf.appendln("   , etc4 int null ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar(50) null ");
            	buf.appendln("   , etc6 varchar(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            buf.appendln(" ) ");
            return;
        }
        // Oracle and Tibero use varchar2, number and date, and place default before not null.
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) {
            buf.appendln("   msgkey number not null ");
            buf.appendln("   , compkey varchar2(40) null ");
            buf.appendln("   , id varchar2(40) null ");
            buf.appendln("   , phone varchar2(30) not null ");
            buf.appendln("   , callback varchar2(30) null ");
            buf.appendln("   , status varchar2(4) default '0' not null ");
            buf.appendln("   , reqdate date not null ");
            buf.appendln("   , rsltdate date null ");
            buf.appendln("   , reportdate date null ");
            buf.appendln("   , terminateddate date null ");
            buf.appendln("   , expiretime varchar2(10) default '0' not null ");
            buf.appendln("   , rslt varchar2(4) null ");
            buf.appendln("   , msg varchar2(255) null ");
            buf.appendln("   , type varchar2(4) default '0' not null ");
            buf.appendln("   , sendcnt number default 0 not null ");
            buf.appendln("   , sentdate date null ");
            buf.appendln("   , telcoinfo varchar2(10) null ");
            buf.appendln("   , etc1 varchar2(64) null ");
            buf.appendln("   , etc2 varchar2(16) null ");
            buf.appendln("   , etc3 varchar2(16) null ");
            buf.appendln("   , etc4 number null ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar2(50) null ");
            	buf.appendln("   , etc6 varchar2(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            buf.appendln(" ) ");
            return;
        }
        // Informix omits the explicit null keyword on nullable columns, except on etc5 and etc6,
        // and requests row-level locking after the closing parenthesis.
        if ( DsUtil.isInformix(dbType) ) {
            buf.appendln("   msgkey int not null ");
            buf.appendln("   , compkey varchar(40) ");
            buf.appendln("   , id varchar(40) ");
            buf.appendln("   , phone varchar(30) not null ");
            buf.appendln("   , callback varchar(30) ");
            buf.appendln("   , status varchar(4) not null default '0' ");
            buf.appendln("   , reqdate datetime not null ");
            buf.appendln("   , rsltdate datetime ");
            buf.appendln("   , reportdate datetime ");
            buf.appendln("   , terminateddate datetime ");
            buf.appendln("   , expiretime varchar(10) not null default '0' ");
            buf.appendln("   , rslt varchar(4) ");
            buf.appendln("   , msg varchar(255) ");
            buf.appendln("   , type varchar(4) not null default '0' ");
            buf.appendln("   , sendcnt int not null default 0 ");
            buf.appendln("   , sentdate datetime ");
            buf.appendln("   , telcoinfo varchar(10) ");
            buf.appendln("   , etc1 varchar(64) ");
            buf.appendln("   , etc2 varchar(16) ");
            buf.appendln("   , etc3 varchar(16) ");
            buf.appendln("   , etc4 int ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar(50) null ");
            	buf.appendln("   , etc6 varchar(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            // LOCK MODE ROW follows the closing parenthesis as a table option of the create
            // statement.
            buf.appendln(" ) LOCK MODE ROW ");
            return;
        }
        if ( DsUtil.isSybase(dbType) ) {
            buf.appendln("   msgkey int not null ");
            buf.appendln("   , compkey varchar(40) null ");
            buf.appendln("   , id varchar(40) null ");
            buf.appendln("   , phone varchar(30) not null ");
            buf.appendln("   , callback varchar(30) null ");
            buf.appendln("   , status varchar(4) not null default '0' ");
            buf.appendln("   , reqdate datetime not null ");
            buf.appendln("   , rsltdate datetime null ");
            buf.appendln("   , reportdate datetime null ");
            buf.appendln("   , terminateddate datetime null ");
            buf.appendln("   , expiretime varchar(10) not null default '0' ");
            buf.appendln("   , rslt varchar(4) null ");
            buf.appendln("   , msg varchar(255) null ");
            buf.appendln("   , type varchar(4) not null default '0' ");
            buf.appendln("   , sendcnt int not null default 0 ");
            buf.appendln("   , sentdate datetime null ");
            buf.appendln("   , telcoinfo varchar(10) null ");
            buf.appendln("   , etc1 varchar(64) null ");
            buf.appendln("   , etc2 varchar(16) null ");
            buf.appendln("   , etc3 varchar(16) null ");
            buf.appendln("   , etc4 int null ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar(50) null ");
            	buf.appendln("   , etc6 varchar(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            // Row-level locking on Sybase is added only when AgntOption enables it.
            if ( AgntOption.isUseSybaseRowLock() )
                buf.appendln(" ) LOCK DATAROWS ");
            else
                buf.appendln(" ) ");
            return;
        }
        if ( DsUtil.isCache(dbType) ) {
            buf.appendln("   msgkey int not null ");
            buf.appendln("   , compkey varchar(40) null ");
            buf.appendln("   , id varchar(40) null ");
            buf.appendln("   , phone varchar(30) not null ");
            buf.appendln("   , callback varchar(30) null ");
            buf.appendln("   , status varchar(4) not null default '0' ");
            buf.appendln("   , reqdate datetime not null ");
            buf.appendln("   , rsltdate datetime null ");
            buf.appendln("   , reportdate datetime null ");
            buf.appendln("   , terminateddate datetime null ");
            buf.appendln("   , expiretime varchar(10) not null default '0' ");
            buf.appendln("   , rslt varchar(4) null ");
            buf.appendln("   , msg varchar(255) null ");
            buf.appendln("   , type varchar(4) not null default '0' ");
            buf.appendln("   , sendcnt int not null default 0 ");
            buf.appendln("   , sentdate datetime null ");
            buf.appendln("   , telcoinfo varchar(10) null ");
            buf.appendln("   , etc1 varchar(64) null ");
            buf.appendln("   , etc2 varchar(16) null ");
            buf.appendln("   , etc3 varchar(16) null ");
            buf.appendln("   , etc4 int null ");
            if ( spExtEtc ) {
            	buf.appendln("   , etc5 varchar(50) null ");
            	buf.appendln("   , etc6 varchar(50) null ");
            }
            buf.appendln("   , primary key (msgkey) ");
            buf.appendln(" ) ");
            return;
        }
    }

    /**
     * Returns schema upgrade statements: telcoinfo and reportdate are added to sms_msg, sms_log
     * and the current month's sms_log table, and an index is created on sms_msg(reqdate, status).
     * That gives 7 statements per supported dialect, or 13 with spExtEtc; an unmatched dbType gets
     * an empty list.
     */
    @Override
    public List<String> getQueriesOnInstall() {
        List<String> ret = new ArrayList<String>();
        // Used as the suffix of the monthly table name; only the current month's table is altered,
        // not earlier monthly tables.
        String thisMonth6 = DateUtil.getThisMonth6();

        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) {
            ret.add(" alter table sms_msg add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_msg add reportdate datetime null ");
            ret.add(" alter table sms_log add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log add reportdate datetime null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add reportdate datetime null ");
            // The index columns match the Fetch filter, which ranges on reqdate and tests status.
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            // The etc5 and etc6 alters run only with spExtEtc, matching the columns that Fetch and
            // CopyToLog then use.
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add etc5 varchar(50) null ");
            	ret.add(" alter table sms_msg add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc6 varchar(50) null ");
            }
            return ret;
        }
        if ( DsUtil.isMssql(dbType) ) {
            ret.add(" alter table sms_msg add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_msg add reportdate datetime null ");
            ret.add(" alter table sms_log add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log add reportdate datetime null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add reportdate datetime null ");
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add etc5 varchar(50) null ");
            	ret.add(" alter table sms_msg add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc6 varchar(50) null ");
            }
            return ret;
        }
        // Oracle and Tibero wrap each added column in parentheses and use varchar2 and date.
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) {
            ret.add(" alter table sms_msg add ( telcoinfo varchar2(10) null ) ");
            ret.add(" alter table sms_msg add ( reportdate date null ) ");
            ret.add(" alter table sms_log add ( telcoinfo varchar2(10) null ) ");
            ret.add(" alter table sms_log add ( reportdate date null ) ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add ( telcoinfo varchar2(10) null ) ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add ( reportdate date null ) ");
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add ( etc5 varchar2(50) null ) ");
            	ret.add(" alter table sms_msg add ( etc6 varchar2(50) null ) ");
            	ret.add(" alter table sms_log add ( etc5 varchar2(50) null ) ");
            	ret.add(" alter table sms_log add ( etc6 varchar2(50) null ) ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add ( etc5 varchar2(50) null ) ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add ( etc6 varchar2(50) null ) ");
            }
            return ret;
        }
        // Informix column adds carry no null keyword, the same as its create table body.
        if ( DsUtil.isInformix(dbType) ) {
            ret.add(" alter table sms_msg add telcoinfo varchar(10) ");
            ret.add(" alter table sms_msg add reportdate datetime ");
            ret.add(" alter table sms_log add telcoinfo varchar(10) ");
            ret.add(" alter table sms_log add reportdate datetime ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add telcoinfo varchar(10) ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add reportdate datetime ");
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add etc5 varchar(50) ");
            	ret.add(" alter table sms_msg add etc6 varchar(50) ");
            	ret.add(" alter table sms_log add etc5 varchar(50) ");
            	ret.add(" alter table sms_log add etc6 varchar(50) ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc5 varchar(50) ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc6 varchar(50) ");
            }
            return ret;
        }
        if ( DsUtil.isSybase(dbType) ) {
            ret.add(" alter table sms_msg add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_msg add reportdate datetime null ");
            ret.add(" alter table sms_log add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log add reportdate datetime null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add reportdate datetime null ");
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add etc5 varchar(50) null ");
            	ret.add(" alter table sms_msg add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc6 varchar(50) null ");
            }
            return ret;
        }
        if ( DsUtil.isCache(dbType) ) {
            ret.add(" alter table sms_msg add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_msg add reportdate datetime null ");
            ret.add(" alter table sms_log add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log add reportdate datetime null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add telcoinfo varchar(10) null ");
            ret.add(" alter table sms_log_" + thisMonth6 + " add reportdate datetime null ");
            ret.add(" create index sms_msg_idx1 on sms_msg (reqdate, status) ");
            if ( spExtEtc ) {
            	ret.add(" alter table sms_msg add etc5 varchar(50) null ");
            	ret.add(" alter table sms_msg add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log add etc6 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc5 varchar(50) null ");
            	ret.add(" alter table sms_log_" + thisMonth6 + " add etc6 varchar(50) null ");
            }
            return ret;
        }
        // Reached only when no dialect branch matched, so the list is empty.
        return ret;
    }
    
    /**
     * Maps logTableType to a table name: "F" gives sms_log, "M" gives sms_log_$SNP1 for monthly
     * tables, and any other value, including null, gives null. The messageType argument does not
     * affect the result.
     */
    @Override
    public String getLogTableForQuery(int messageType) {
        String ret = null;
        // equals is called on the literal, so a null logTableType is compared without a
        // NullPointerException and simply falls through.
        if ( "F".equals(logTableType) )
            ret = "sms_log";
        else if ( "M".equals(logTableType) )
            ret = "sms_log_$SNP1";
        // A null result reaches initQueries unchecked and is appended into both CreateLog and
        // CopyToLog.
        return ret;
    }
}
