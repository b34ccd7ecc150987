/*
 * Builds the SQL text for three parallel sets of message tables, XSHOT_SMS_*, XSHOT_VMS_* and
 * XSHOT_FMS_*, and registers each statement with setQuery under a group number (1, 2 or 3) and a
 * name. The same names, such as Fetch or RemoveSend, therefore lead to different tables depending
 * on the group. Each group follows one cycle: Fetch reads waiting rows from the SEND table, the
 * CopyToLog statements copy a row into REPORT and add DETAIL rows per recipient, update statements
 * move SEND_STATUS and REPORT_STATUS, RemoveSend deletes the send row, and RecvReport writes
 * per-recipient results. Inherited dialect and option fields decide the row-limit syntax, lock
 * hints, time source and whether the report copy takes one statement or two. A single LineBuffer
 * is cleared and reused for every statement.
 */
package agnt.std.data.sql;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.main.AgntOption;
import agnt.main.qry.QryUtil;

/**
 * Adds no state of its own; all flags and the database type read below are fields from
 * JoinedQuery.
 */
public class ShotQueries extends JoinedQuery {

    public ShotQueries(String newDbType) {
        super(newDbType);
    }

    @Override
    protected void initQueries() {
        LineBuffer  buf = new LineBuffer();
        // Group key passed to setQuery: 1 while the SMS statements are built, then set to 2 and 3
        // before the VMS and FMS blocks, so the names used in each group can repeat.
        int         qt = 1;

        // Every statement starts with clear() because the buffer is shared; leaving one out would
        // prefix the new statement with the previous one's text.
        buf.clear();
        buf.appendln(" select ");
        // The Cache hint goes directly after select and before any top clause, so on a Cache
        // database the order is select, %NOLOCK, top $SNP1.
        if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
        // The row limit is always the token $SNP1, placed where each dialect expects it: after
        // select as top or first here, as a rownum condition for Oracle and Tibero, or as a
        // trailing limit for MySQL and MariaDB. A dbType that matches none of these checks gets no
        // limit in the text.
        if ( DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType) ) {
            buf.append(" top ").appendln("$SNP1");
        } else if ( DsUtil.isInformix(dbType) ) {
            buf.append(" first ").appendln("$SNP1");
        }
        // MSGID is exposed as STD_ID; every later statement in this group locates its rows by
        // MSGID, so the caller passes this value back as their MSGID parameter.
        buf.appendln("   MSGID as STD_ID ");
        // cdrIdField is placed into the select list exactly as written, so it may be any column
        // expression. When it is null or empty, the CDR_ID column is absent from the result set.
        if ( ! StringUtil.isNullOrEmpty(cdrIdField) ) {
            buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
        }
        buf.appendln("   , DEST_TYPE ");
        buf.appendln("   , SUBJECT ");
        buf.appendln("   , NOW_DATE ");
        buf.appendln("   , SEND_DATE ");
        buf.appendln("   , CALLBACK ");
        buf.appendln("   , KT_OFFICE_CODE ");
        buf.appendln("   , SMS_MSG ");
        buf.appendln("   , DEST_INFO ");
        // The three numeric extension columns become RESERVED1 to RESERVED3 and the three string
        // ones become RESERVED4 to RESERVED6, giving all three groups the same result names.
        buf.appendln("   , EXTENT_NUMBER1 as RESERVED1 ");
        buf.appendln("   , EXTENT_NUMBER2 as RESERVED2 ");
        buf.appendln("   , EXTENT_NUMBER3 as RESERVED3 ");
        buf.appendln("   , EXTENT_STRING1 as RESERVED4 ");
        buf.appendln("   , EXTENT_STRING2 as RESERVED5 ");
        buf.appendln("   , EXTENT_STRING3 as RESERVED6 ");
        // The table name is appended without a line end so that the MSSQL hint lands right after
        // it; both branches then end the line before the where clause begins.
        buf.append(" from XSHOT_SMS_SEND ");
        if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
        else buf.appendln();
        buf.append(" where ");
        // The optional MSGID >= 0 term is written before the mandatory status term, so its
        // trailing "and" always has a right-hand operand. With the option off, the clause begins
        // directly with SEND_STATUS = 0.
        if ( AgntOption.isUsePkRange() ) {
            buf.append(" MSGID >= 0 and ");
        }
        // Only rows still at status 0 are fetched; UpdateAfterFetch_S moves a row to 1, which
        // keeps it out of later fetches.
        buf.appendln(" SEND_STATUS = 0 ");
        // With useDbTime the upper bound is an SQL expression from QryUtil and the caller binds
        // nothing. Otherwise the caller binds the cut-off value to this ? as the first parameter
        // of Fetch.
        if ( useDbTime ) {
            buf.append("   and SEND_DATE <= ").appendln(QryUtil.get14ByNowQuery(dbType));
        } else {
            buf.appendln("   and SEND_DATE <= ? ");
        }
        // The lower bound is added only when expired messages are skipped. For example,
        // sendMsgExpireHour = 24 passes -24 to getDateByNowHourAddedQuery. Without useDbTime a
        // second ? appears, and the caller must bind the upper bound first and the lower bound
        // second.
        if ( skipExpiredSendMsg ) {
            if ( useDbTime ) {
                buf.append("   and SEND_DATE >= ").appendln(QryUtil.getDateByNowHourAddedQuery(dbType, (-1 * sendMsgExpireHour)));
            } else {
                buf.appendln("   and SEND_DATE >= ? ");
            }
        }
        // For Oracle and Tibero the limit is one more and-condition inside the where clause,
        // placed after the date terms.
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) {
            buf.append("   and rownum <= ").appendln("$SNP1");
        }
        // For MySQL and MariaDB the limit must be the last clause, so it is appended after every
        // condition.
        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) {
            buf.append(" limit ").appendln("$SNP1");
        }
        this.setQuery(qt, "Fetch", buf.toString());

        // Outside Informix the report copy is one insert-select that writes DEST_COUNT from a ? in
        // the select list. The caller binds the destination count first and MSGID second.
        if ( ! DsUtil.isInformix(dbType) ) {
            buf.clear();
            buf.appendln(" insert into XSHOT_SMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, SMS_MSG, KT_OFFICE_CODE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3, DEST_COUNT ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            // The same Cache hint applies to the select part of the insert-select.
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, SMS_MSG, KT_OFFICE_CODE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            // This ? fills DEST_COUNT, matching the last column in the insert list above; both
            // lists must stay aligned position by position.
            buf.appendln("   , EXTENT_STRING3, ? ");
            buf.append(" from XSHOT_SMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R", buf.toString());
        } else {
            // On Informix the copy is split in two. CopyToLog_R_I1 inserts without DEST_COUNT and
            // takes only MSGID. CopyToLog_R_I2 then sets DEST_COUNT. I1 must run first, because I2
            // updates only the row that I1 created.
            buf.clear();
            buf.appendln(" insert into XSHOT_SMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, SMS_MSG, KT_OFFICE_CODE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, SMS_MSG, KT_OFFICE_CODE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.append(" from XSHOT_SMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I1", buf.toString());

            // Binds the destination count first and MSGID second. Together with I1 it leaves the
            // same row contents that CopyToLog_R produces in one step.
            buf.clear();
            buf.appendln(" update XSHOT_SMS_REPORT set ");
            buf.appendln("   DEST_COUNT = ? ");
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I2", buf.toString());
        }

        // Adds one detail row per recipient, bound as MSGID, SEND_DATE, NAME, PHONE_NUMBER.
        // REPORT_STATUS is not supplied, so the column's default applies, and the status-0-guarded
        // updates below match only if that default is 0.
        buf.clear();
        buf.appendln(" insert into XSHOT_SMS_REPORT_DETAIL ( ");
        buf.appendln("   MSGID, SEND_DATE, NAME, PHONE_NUMBER ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ? ");
        buf.appendln(" ) ");
        this.setQuery(qt, "CopyToLog_RD", buf.toString());

        // The SEND_STATUS = 0 guard makes this affect zero rows once the row has already been
        // moved, so the update count shows whether this call made the change.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_SEND set ");
        buf.appendln("   SEND_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and SEND_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_S", buf.toString());

        // Moves the report row from 0 to 1 under the same guard; a row at any other status is left
        // alone.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_R", buf.toString());

        // Does for every detail row of the message what the statement above does for the report
        // row.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_RD", buf.toString());

        // Sets -4 only on a report row still at 0, so a row that has moved past 0 keeps its
        // status.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_R", buf.toString());

        // Detail version of the -4 update; it binds RESULT first and MSGID second, and it also
        // matches only rows still at 0.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_RD", buf.toString());

        // Unlike the fetch-error pair, this has no status guard: the bound status overwrites
        // whatever value the row holds. Parameters are status, then MSGID.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_R", buf.toString());

        // Binds status, RESULT and MSGID in that order, and updates every detail row of the
        // message regardless of its current status.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_RD", buf.toString());

        // Sets 3 with no status guard, so it applies whatever state the report row is in.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_R", buf.toString());

        // Detail counterpart of the status-3 update; it covers all recipients of the message at
        // once.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_RD", buf.toString());

        // Sets 4 on the report row, again without checking the previous status.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_R", buf.toString());

        // Sets 4 on every detail row of the message.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_RD", buf.toString());

        // Must run after the CopyToLog statements, which read the source row from this table by
        // MSGID. After this delete, a copy would find no row and insert nothing.
        buf.clear();
        buf.appendln(" delete from XSHOT_SMS_SEND where MSGID = ? ");
        this.setQuery(qt, "RemoveSend", buf.toString());

        // Sets 5 on the message-level report row; the per-recipient results are written by the
        // next statement.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvReport_R", buf.toString());

        // Updates one recipient, matched by MSGID and PHONE_NUMBER. Parameters are RESULT,
        // DELIVER_DATE, FEE, MSGID and PHONE_NUMBER. If a message holds the same number twice,
        // both detail rows receive the same values.
        buf.clear();
        buf.appendln(" update XSHOT_SMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , DELIVER_DATE = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln(" where MSGID = ? and PHONE_NUMBER = ? ");
        this.setQuery(qt, "RecvReport_RD", buf.toString());

        // VMS tables
        qt = 2;

        // Builds the same fetch shape as group 1 over XSHOT_VMS_SEND, with the same limit, hint,
        // status and date rules, but a wider column list.
        buf.clear();
        buf.appendln(" select ");
        if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
        if ( DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType) ) {
            buf.append(" top ").appendln("$SNP1");
        } else if ( DsUtil.isInformix(dbType) ) {
            buf.append(" first ").appendln("$SNP1");
        }
        buf.appendln("   MSGID as STD_ID ");
        if ( ! StringUtil.isNullOrEmpty(cdrIdField) ) {
            buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
        }
        // Unlike the SMS fetch, this one returns MSGTYPE, under the name MSG_SUBTYPE.
        buf.appendln("   , MSGTYPE as MSG_SUBTYPE ");
        buf.appendln("   , DEST_TYPE ");
        buf.appendln("   , MENT_TYPE ");
        buf.appendln("   , VOICE_TYPE ");
        buf.appendln("   , SUBJECT ");
        buf.appendln("   , NOW_DATE ");
        buf.appendln("   , SEND_DATE ");
        buf.appendln("   , CALLBACK ");
        buf.appendln("   , REPLY_TYPE ");
        buf.appendln("   , REPLY_COUNT ");
        // The two call-centre columns are renamed COUNSELOR_* only in this result set; the report
        // copy below still uses the CALLCENTER_* column names.
        buf.appendln("   , CALLCENTER_DTMF as COUNSELOR_DTMF ");
        buf.appendln("   , CALLCENTER_NUMBER as COUNSELOR_NUMBER ");
        buf.appendln("   , RELISTEN_COUNT ");
        buf.appendln("   , KT_OFFICE_CODE ");
        buf.appendln("   , SMSPLUS_MSG ");
        buf.appendln("   , HEADER_MSG ");
        buf.appendln("   , TAIL_MSG ");
        buf.appendln("   , TTS_MSG ");
        buf.appendln("   , DEST_INFO ");
        buf.appendln("   , ATTACH_FILE ");
        buf.appendln("   , EXTENT_NUMBER1 as RESERVED1 ");
        buf.appendln("   , EXTENT_NUMBER2 as RESERVED2 ");
        buf.appendln("   , EXTENT_NUMBER3 as RESERVED3 ");
        buf.appendln("   , EXTENT_STRING1 as RESERVED4 ");
        buf.appendln("   , EXTENT_STRING2 as RESERVED5 ");
        buf.appendln("   , EXTENT_STRING3 as RESERVED6 ");
        buf.append(" from XSHOT_VMS_SEND ");
        if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
        else buf.appendln();
        // The where clause is assembled as in group 1: optional MSGID term first, then status,
        // then the date bounds in the same binding order.
        buf.append(" where ");
        if ( AgntOption.isUsePkRange() ) {
            buf.append(" MSGID >= 0 and ");
        }
        buf.appendln(" SEND_STATUS = 0 ");
        if ( useDbTime ) {
            buf.append("   and SEND_DATE <= ").appendln(QryUtil.get14ByNowQuery(dbType));
        } else {
            buf.appendln("   and SEND_DATE <= ? ");
        }
        if ( skipExpiredSendMsg ) {
            if ( useDbTime ) {
                buf.append("   and SEND_DATE >= ").appendln(QryUtil.getDateByNowHourAddedQuery(dbType, (-1 * sendMsgExpireHour)));
            } else {
                buf.appendln("   and SEND_DATE >= ? ");
            }
        }
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) {
            buf.append("   and rownum <= ").appendln("$SNP1");
        }
        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) {
            buf.append(" limit ").appendln("$SNP1");
        }
        // Registered as Fetch under group 2, so it is kept apart from the group 1 Fetch.
        this.setQuery(qt, "Fetch", buf.toString());

        // The insert list and the select list must stay aligned position by position. Adding a
        // column means editing both lists here and both Informix lists below.
        if ( ! DsUtil.isInformix(dbType) ) {
            buf.clear();
            buf.appendln(" insert into XSHOT_VMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, MENT_TYPE, VOICE_TYPE ");
            buf.appendln("   , SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, REPLY_TYPE ");
            buf.appendln("   , REPLY_COUNT, CALLCENTER_DTMF, CALLCENTER_NUMBER, RELISTEN_COUNT, KT_OFFICE_CODE ");
            buf.appendln("   , SMSPLUS_MSG, HEADER_MSG, TAIL_MSG, TTS_MSG, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3, DEST_COUNT ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, MENT_TYPE, VOICE_TYPE ");
            buf.appendln("   , SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, REPLY_TYPE ");
            buf.appendln("   , REPLY_COUNT, CALLCENTER_DTMF, CALLCENTER_NUMBER, RELISTEN_COUNT, KT_OFFICE_CODE ");
            buf.appendln("   , SMSPLUS_MSG, HEADER_MSG, TAIL_MSG, TTS_MSG, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            // As in group 1, the destination count is the first bound parameter and MSGID the
            // second.
            buf.appendln("   , EXTENT_STRING3, ? ");
            buf.append(" from XSHOT_VMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R", buf.toString());
        } else {
            // The Informix split for VMS: run I1 (MSGID only) before I2 (count, then MSGID).
            buf.clear();
            buf.appendln(" insert into XSHOT_VMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, MENT_TYPE, VOICE_TYPE ");
            buf.appendln("   , SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, REPLY_TYPE ");
            buf.appendln("   , REPLY_COUNT, CALLCENTER_DTMF, CALLCENTER_NUMBER, RELISTEN_COUNT, KT_OFFICE_CODE ");
            buf.appendln("   , SMSPLUS_MSG, HEADER_MSG, TAIL_MSG, TTS_MSG, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, MENT_TYPE, VOICE_TYPE ");
            buf.appendln("   , SUBJECT, NOW_DATE, SEND_DATE, CALLBACK, REPLY_TYPE ");
            buf.appendln("   , REPLY_COUNT, CALLCENTER_DTMF, CALLCENTER_NUMBER, RELISTEN_COUNT, KT_OFFICE_CODE ");
            buf.appendln("   , SMSPLUS_MSG, HEADER_MSG, TAIL_MSG, TTS_MSG, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.append(" from XSHOT_VMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I1", buf.toString());

            buf.clear();
            buf.appendln(" update XSHOT_VMS_REPORT set ");
            buf.appendln("   DEST_COUNT = ? ");
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I2", buf.toString());
        }

        // Detail rows have the same four-parameter shape as in the SMS group.
        buf.clear();
        buf.appendln(" insert into XSHOT_VMS_REPORT_DETAIL ( ");
        buf.appendln("   MSGID, SEND_DATE, NAME, PHONE_NUMBER ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ? ");
        buf.appendln(" ) ");
        this.setQuery(qt, "CopyToLog_RD", buf.toString());

        // Guarded claim of the send row, 0 to 1; a zero update count means the row had already
        // left status 0.
        buf.clear();
        buf.appendln(" update XSHOT_VMS_SEND set ");
        buf.appendln("   SEND_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and SEND_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_S", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_RD", buf.toString());

        // As in group 1, -4 is written only over status 0; the detail variant also binds RESULT
        // before MSGID.
        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_RD", buf.toString());

        // Unguarded overwrite with a bound status value, used for both the report row and the
        // detail rows.
        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_RD", buf.toString());

        // The status 3, 4 and 5 updates mirror group 1 and check no previous status.
        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_RD", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_RD", buf.toString());

        // Same ordering rule as group 1: delete only after the report copy has read the send row.
        buf.clear();
        buf.appendln(" delete from XSHOT_VMS_SEND where MSGID = ? ");
        this.setQuery(qt, "RemoveSend", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvReport_R", buf.toString());

        // The VMS report carries eight parameters in this order: RESULT, DELIVER_DATE, FEE,
        // DURATION, REPLIED_DTMF, REPLIED_FILE, MSGID, PHONE_NUMBER.
        buf.clear();
        buf.appendln(" update XSHOT_VMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , DELIVER_DATE = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln("   , DURATION = ? ");
        buf.appendln("   , REPLIED_DTMF = ? ");
        buf.appendln("   , REPLIED_FILE = ? ");
        buf.appendln(" where MSGID = ? and PHONE_NUMBER = ? ");
        this.setQuery(qt, "RecvReport_RD", buf.toString());

        // FMS tables
        qt = 3;

        // FMS fetch: the same structure over XSHOT_FMS_SEND, with MSG_SUBTYPE and ATTACH_FILE but
        // none of the message-text columns of the other two groups.
        buf.clear();
        buf.appendln(" select ");
        if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
        if ( DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType) ) {
            buf.append(" top ").appendln("$SNP1");
        } else if ( DsUtil.isInformix(dbType) ) {
            buf.append(" first ").appendln("$SNP1");
        }
        buf.appendln("   MSGID as STD_ID ");
        if ( ! StringUtil.isNullOrEmpty(cdrIdField) ) {
            buf.append("   , ").append(cdrIdField).appendln(" as CDR_ID ");
        }
        buf.appendln("   , MSGTYPE as MSG_SUBTYPE ");
        buf.appendln("   , DEST_TYPE ");
        buf.appendln("   , SUBJECT ");
        buf.appendln("   , NOW_DATE ");
        buf.appendln("   , SEND_DATE ");
        buf.appendln("   , CALLBACK ");
        buf.appendln("   , KT_OFFICE_CODE ");
        buf.appendln("   , DEST_INFO ");
        buf.appendln("   , ATTACH_FILE ");
        buf.appendln("   , EXTENT_NUMBER1 as RESERVED1 ");
        buf.appendln("   , EXTENT_NUMBER2 as RESERVED2 ");
        buf.appendln("   , EXTENT_NUMBER3 as RESERVED3 ");
        buf.appendln("   , EXTENT_STRING1 as RESERVED4 ");
        buf.appendln("   , EXTENT_STRING2 as RESERVED5 ");
        buf.appendln("   , EXTENT_STRING3 as RESERVED6 ");
        buf.append(" from XSHOT_FMS_SEND ");
        if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
        else buf.appendln();
        // Where-clause order and parameter binding match the SMS and VMS fetches.
        buf.append(" where ");
        if ( AgntOption.isUsePkRange() ) {
            buf.append(" MSGID >= 0 and ");
        }
        buf.appendln(" SEND_STATUS = 0 ");
        if ( useDbTime ) {
            buf.append("   and SEND_DATE <= ").appendln(QryUtil.get14ByNowQuery(dbType));
        } else {
            buf.appendln("   and SEND_DATE <= ? ");
        }
        if ( skipExpiredSendMsg ) {
            if ( useDbTime ) {
                buf.append("   and SEND_DATE >= ").appendln(QryUtil.getDateByNowHourAddedQuery(dbType, (-1 * sendMsgExpireHour)));
            } else {
                buf.appendln("   and SEND_DATE >= ? ");
            }
        }
        if ( DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType) ) {
            buf.append("   and rownum <= ").appendln("$SNP1");
        }
        if ( DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType) ) {
            buf.append(" limit ").appendln("$SNP1");
        }
        this.setQuery(qt, "Fetch", buf.toString());

        // Same single-statement copy as the other groups; the FMS column set includes ATTACH_FILE
        // and leaves out the text columns.
        if ( ! DsUtil.isInformix(dbType) ) {
            buf.clear();
            buf.appendln(" insert into XSHOT_FMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, KT_OFFICE_CODE, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3, DEST_COUNT ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, KT_OFFICE_CODE, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            // The destination count is bound first, then MSGID.
            buf.appendln("   , EXTENT_STRING3, ? ");
            buf.append(" from XSHOT_FMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R", buf.toString());
        } else {
            // The Informix pair for FMS; I1 must precede I2.
            buf.clear();
            buf.appendln(" insert into XSHOT_FMS_REPORT ( ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, KT_OFFICE_CODE, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.appendln(" ) ");
            buf.appendln(" select ");
            if ( useCacheNolock ) buf.appendln(" %NOLOCK ");
            buf.appendln("   MSGID, MSGTYPE, DEST_TYPE, SUBJECT, NOW_DATE ");
            buf.appendln("   , SEND_DATE, CALLBACK, KT_OFFICE_CODE, ATTACH_FILE ");
            buf.appendln("   , EXTENT_NUMBER1, EXTENT_NUMBER2, EXTENT_NUMBER3, EXTENT_STRING1, EXTENT_STRING2 ");
            buf.appendln("   , EXTENT_STRING3 ");
            buf.append(" from XSHOT_FMS_SEND ");
            if ( useMssqlNolock ) buf.appendln(" with(nolock) ");
            else buf.appendln();
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I1", buf.toString());

            buf.clear();
            buf.appendln(" update XSHOT_FMS_REPORT set ");
            buf.appendln("   DEST_COUNT = ? ");
            buf.appendln(" where MSGID = ? ");
            this.setQuery(qt, "CopyToLog_R_I2", buf.toString());
        }

        // Detail insert, bound as MSGID, SEND_DATE, NAME, PHONE_NUMBER.
        buf.clear();
        buf.appendln(" insert into XSHOT_FMS_REPORT_DETAIL ( ");
        buf.appendln("   MSGID, SEND_DATE, NAME, PHONE_NUMBER ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ? ");
        buf.appendln(" ) ");
        this.setQuery(qt, "CopyToLog_RD", buf.toString());

        // Guarded 0 to 1 claim on the FMS send row, with the same zero-count meaning as in the
        // other groups.
        buf.clear();
        buf.appendln(" update XSHOT_FMS_SEND set ");
        buf.appendln("   SEND_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and SEND_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_S", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 1 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateAfterFetch_RD", buf.toString());

        // Fetch-error updates, which change only rows still at status 0.
        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = -4 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? and REPORT_STATUS = 0 ");
        this.setQuery(qt, "UpdateWhenFetchError_RD", buf.toString());

        // Unguarded error updates with a bound status value.
        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateWhenError_RD", buf.toString());

        // The status 3 and 4 updates for the report and detail tables carry no status guard.
        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 3 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "UpdateAfterSend_RD", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_R", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 4 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvSendMessageResSucc_RD", buf.toString());

        // Deletes the FMS send row; it must follow the report copy.
        buf.clear();
        buf.appendln(" delete from XSHOT_FMS_SEND where MSGID = ? ");
        this.setQuery(qt, "RemoveSend", buf.toString());

        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln(" where MSGID = ? ");
        this.setQuery(qt, "RecvReport_R", buf.toString());

        // The FMS report takes six parameters: RESULT, DELIVER_DATE, FEE, FAX_PAGE, MSGID,
        // PHONE_NUMBER.
        buf.clear();
        buf.appendln(" update XSHOT_FMS_REPORT_DETAIL set ");
        buf.appendln("   REPORT_STATUS = 5 ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , DELIVER_DATE = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln("   , FAX_PAGE = ? ");
        buf.appendln(" where MSGID = ? and PHONE_NUMBER = ? ");
        this.setQuery(qt, "RecvReport_RD", buf.toString());
    }
}
