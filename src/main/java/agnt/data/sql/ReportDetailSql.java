/*
 * Builds the SQL and binds the parameters for report-detail rows: an insert when a message goes to
 * a receiver, and an update when that receiver's delivery report arrives. Each query builder pairs
 * with a binder whose positional order must match the placeholders it emits. Both queries take
 * their table from the message type and a periodic suffix derived from the send date. The update
 * adds columns only when option flags are on, so building and binding must read the same flags and
 * the same spId.
 */
package agnt.data.sql;

import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.DtUtil;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.QryUtil;
import agnt.secu.SecureFieldHelper;
import agnt.std.main.StdUtil;

import java.sql.Types;

public class ReportDetailSql extends MessageQueryBuilder {

    public ReportDetailSql() {
        super(2);
    }

    @Override
    protected void initFields() {

        // Fields given a flag and a default here use the same fallbacks the binders pass to
        // checkNotNull, such as "nullval" for USER_ID.
        addDataPartFiled("USER_ID", true, "nullval", Types.VARCHAR);
        addDataPartFiled("MSG_SUBTYPE", true, null, Types.INTEGER);
        addDataPartFiled("SCHEDULE_TYPE", true, "0", Types.INTEGER);
        addDataPartFiled("DEST_TYPE", true, "0", Types.INTEGER);
        addDataPartFiled("MENT_TYPE", true, "0", Types.INTEGER);
        addDataPartFiled("VOICE_TYPE", true, "0", Types.INTEGER);
        addDataPartFiled("SUBJECT", Types.VARCHAR);
        addDataPartFiled("NOW_DATE", Types.VARCHAR);
        addDataPartFiled("SEND_DATE", true, null, Types.VARCHAR);
        addDataPartFiled("CALLBACK", Types.VARCHAR);
        addDataPartFiled("REPLY_TYPE", true, "0", Types.INTEGER);
        addDataPartFiled("REPLY_COUNT", true, "0", Types.INTEGER);
        addDataPartFiled("COUNSELOR_DTMF", true, "0", Types.INTEGER);
        addDataPartFiled("COUNSELOR_NUMBER", Types.VARCHAR);
        addDataPartFiled("RELISTEN_COUNT", true, "0", Types.INTEGER);
        addDataPartFiled("KT_OFFICE_CODE", Types.VARCHAR);
        addDataPartFiled("CDR_ID", Types.VARCHAR);
        addDataPartFiled("SMSPLUS_MSG", Types.VARCHAR);
        addDataPartFiled("HEADER_MSG", Types.VARCHAR);
        addDataPartFiled("TAIL_MSG", Types.VARCHAR);
        addDataPartFiled("TTS_MSG", Types.LONGVARCHAR);
        addDataPartFiled("ATTACH_FILE", Types.LONGVARCHAR);
        addDataPartFiled("RESERVED1", Types.VARCHAR);
        addDataPartFiled("RESERVED2", Types.VARCHAR);
        addDataPartFiled("RESERVED3", Types.VARCHAR);
        addDataPartFiled("RESERVED4", Types.VARCHAR);
        addDataPartFiled("RESERVED5", Types.VARCHAR);
        addDataPartFiled("RESERVED6", Types.VARCHAR);
        addDataPartFiled("RESERVED7", Types.VARCHAR);
        addDataPartFiled("RESERVED8", Types.VARCHAR);
        addDataPartFiled("RESERVED9", Types.VARCHAR);

        addDataPartFiled("MSG_ID", true, null, Types.BIGINT);
        // STD_ID is registered only when StdUtil.isUseStd() is true, so the field list changes
        // with that setting.
        if (StdUtil.isUseStd()) {
            addDataPartFiled("STD_ID", Types.BIGINT);
        }

        addDataPartFiled("DEST_INFO", true, null, Types.LONGVARCHAR);

    }

    /**
     * The table name depends on sendDate through DbObjUtil.getPeriodicSuffix, so a later update
     * must be built with the same send date to reach the inserted row.
     */
    @Override
    public String getInsertToReportDetailQuery(String sendDate) {

        LineBuffer buf = new LineBuffer();

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        buf.append(" INSERT INTO ").append(
            DbObjUtil.getReportDetailTable(messageType, periodicSuffix)).appendln(
            " ( ");

        buf.appendln("   MSG_ID ");
        buf.appendln("   , SUBJOB_ID ");
        buf.appendln("   , USER_ID ");
        buf.appendln("   , SEND_DATE ");
        buf.appendln("   , DEST_NAME ");
        buf.appendln("   , PHONE_NUMBER ");
        buf.appendln("   , MSG_SUBJOB_TYPE ");
        buf.appendln("   , REPLIED_FILE ");
        buf.appendln("   , TCS_RESULT ");
        buf.appendln(" ) VALUES ( ");
        buf.appendln("   ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        // DEST_NAME's placeholder is wrapped in a database-specific left-bytes expression, so the
        // name bound to parameter 5 is cut to 20 bytes by the database, not in Java.
        buf.append("   , ").append(
            QryUtil.getLeftBytesQuery(dbType, "?", 20)).appendln(" ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        // TCS_RESULT is a literal -2 rather than a placeholder, so the query has exactly eight
        // parameters, the ones bound as 1 to 8 below.
        buf.appendln("   , -2 ");
        buf.appendln(" ) ");

        if (AgntOption.isPrintQuery()) {
            LgUtil.dglogger().debug("[query]: " + buf.toString());
        }

        return buf.toString();
    }

    /**
     * Binds the eight insert parameters in column order; seqNo becomes SUBJOB_ID, which the update
     * later uses with MSG_ID to find this row.
     */
    @Override
    public void setParamForInsertToReportDetail(HanPreparedStatement hpstmt,
            SendMessage2ReqE sndMsgReq, int seqNo, Receiver receiver,
            SecureFieldHelper sfhelper) throws Exception {


        String receiveName = receiver.getReceiveName();
        String receiveNumber = receiver.getReceiveNumber();
        // When a helper is given, the receiver name and number are passed through it under the
        // DEST_INFO field before binding; with a null helper the raw values are stored.
        if (sfhelper != null) {
            receiveName = sfhelper.getValueForSecureField(receiveName,
                "DEST_INFO");
            receiveNumber = sfhelper.getValueForSecureField(receiveNumber,
                "DEST_INFO");
        }

        hpstmt.setObject(1, sndMsgReq.getMsgId(), Types.BIGINT);
        hpstmt.setObject(2, seqNo, Types.INTEGER);
        // A null user ID, name or number is stored as "nullval", while a null send date stays
        // null.
        hpstmt.setObject(3, StringUtil.checkNotNull(sndMsgReq.getUserId(), true,
            "nullval"), Types.VARCHAR);
        hpstmt.setObject(4, StringUtil.checkNotNull(sndMsgReq.getSendDate(),
            true, null), Types.VARCHAR);
        hpstmt.setObject(5, StringUtil.checkNotNull(receiveName, true,
            "nullval"), Types.VARCHAR);
        hpstmt.setObject(6, StringUtil.checkNotNull(receiveNumber, true,
            "nullval"), Types.VARCHAR);
        hpstmt.setObject(7, sndMsgReq.getMsgSubjobType(), Types.INTEGER);

        // A scenario reply count seeds REPLIED_FILE, e.g. 3 becomes "M:3|", and -1 binds null; the
        // update appends report data after this prefix.
        int replyCountOfScenario = sndMsgReq.getReplyCountOfScenario();
        hpstmt.setObject(8, replyCountOfScenario != -1 ? "M:"
            + replyCountOfScenario + "|" : null, Types.VARCHAR);

    }

    /**
     * Placeholder order is the ten SET columns, then REAL_JOB_ID if enabled, STATUS_TEXT,
     * SEND_SPID if enabled, then MSG_ID and SUBJOB_ID; setUpdateReportDetailParam must follow
     * exactly this order.
     */
    @Override
    public String getUpdateReportDetailQuery(String sendDate, String spId) {

        LineBuffer buf = new LineBuffer();

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

        buf.append(" UPDATE ").append(
            DbObjUtil.getReportDetailTable(messageType, periodicSuffix)).appendln(
            " SET ");
        buf.appendln("   JOB_ID = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , TCS_RESULT = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln("   , REPORT_RES_DATE = ? ");
        buf.appendln("   , STIME = ? ");
        buf.appendln("   , RTIME = ? ");
        buf.appendln("   , DURATION = ? ");
        buf.appendln("   , REPLIED_DTMF = ? ");
        buf.appendln("   , REPLIED_FILE = ");
        // append to the existing value with the database's concatenation syntax
        if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
            // COALESCE keeps a null stored value from making the whole concatenation null, so the
            // bound text is still saved.
            buf.appendln("concat(COALESCE(REPLIED_FILE, ''), ?) ");
        } else if (DsUtil.isMssql(dbType)) {
            buf.appendln("COALESCE(REPLIED_FILE, '') + ? ");
        } else if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
            buf.appendln("REPLIED_FILE || ? ");
        } else if (DsUtil.isInformix(dbType)) {
            buf.appendln("NVL(REPLIED_FILE, '') || ? ");
        } else if (DsUtil.isSybase(dbType)) {
            buf.appendln("REPLIED_FILE || ? ");
        } else if (DsUtil.isCache(dbType)) {
            buf.appendln("string(REPLIED_FILE, ?) ");
        }

        // The binder checks the same option at the same position, so changing it between building
        // and binding would shift every later parameter.
        if (AgntOption.isUseRealJobIdField()) {
            buf.appendln("   , REAL_JOB_ID = ? ");
        }

        buf.appendln("   , STATUS_TEXT = ? ");

        // SEND_SPID is written only with multi-MAS enabled and a non-null spId; the binder tests
        // the same condition with the same spId.
        if (useMultiMas && spId != null) {
            buf.appendln("   , SEND_SPID = ? ");
        }

        buf.appendln(" WHERE ");
        buf.appendln("   MSG_ID = ? AND SUBJOB_ID = ? ");

        if (AgntOption.isPrintQuery()) {
            LgUtil.dglogger().debug("[query]: " + buf.toString());
        }

        return buf.toString();
    }

    @Override
    public void setUpdateReportDetailParam(HanPreparedStatement hpstmt,
            ReportReqE rptReq, String spId) throws Exception {


        String jobIdForDb = rptReq.getJobId();
        // RESULT gets the result mapped through DtUtil.getSdkResult for this message type, while
        // TCS_RESULT gets the raw reported result and replaces the -2 written at insert.
        String sdkResult = DtUtil.getSdkResult(messageType,
            rptReq.getResultInt());

        // seq advances with every bind, so the optional parameters move the MSG_ID and SUBJOB_ID
        // positions without hard-coded indexes.
        int seq = 1;

        // A null job ID binds "0" to the BIGINT JOB_ID column, while REAL_JOB_ID gets the job ID
        // string unchanged.
        hpstmt.setObject(seq++, StringUtil.checkNotNull(jobIdForDb, true, "0"),
            Types.BIGINT);
        hpstmt.setObject(seq++, sdkResult, Types.INTEGER);
        hpstmt.setObject(seq++, rptReq.getResult(), Types.INTEGER);
        hpstmt.setObject(seq++, rptReq.getFee(), Types.FLOAT);
        // REPORT_RES_DATE is stamped with the current time when the parameters are bound, not with
        // a time taken from the report.
        hpstmt.setObject(seq++, DateUtil.getNow14(), Types.VARCHAR);
        hpstmt.setObject(seq++, rptReq.getSTime(), Types.VARCHAR);
        hpstmt.setObject(seq++, rptReq.getRTime(), Types.VARCHAR);
        hpstmt.setObject(seq++, rptReq.getDuration(), Types.INTEGER);
        hpstmt.setObject(seq++, rptReq.getRepliedDtmf(), Types.INTEGER);
        // This value is appended to the stored REPLIED_FILE, e.g. after an insert prefix of
        // "M:3|".
        hpstmt.setObject(seq++, rptReq.getRepliedFile(), Types.VARCHAR);

        if (AgntOption.isUseRealJobIdField()) {
            hpstmt.setObject(seq++, rptReq.getJobId(), Types.VARCHAR);
        }
        
        hpstmt.setObject(seq++, rptReq.getStatusText(), Types.VARCHAR);

        if (useMultiMas && spId != null) {
            hpstmt.setObject(seq++, spId, Types.VARCHAR);
        }

        hpstmt.setObject(seq++, rptReq.getMsgId(), Types.BIGINT);
        // The report's sequence number must equal the seqNo used at insert, or the WHERE clause
        // matches no row.
        hpstmt.setObject(seq++, rptReq.getSequenceNumber(), Types.INTEGER);

    }
}
