/*
 * Builds the MMS SQL for report-detail rows, one row per receiver: an INSERT written when a
 * message is accepted, and an UPDATE applied when its delivery report arrives. Each query builder
 * has a matching setter that binds values in the same placeholder order. Builder and setter test
 * the same option flags, so a column added to one must be added to the other. init reads
 * useMmsResult2 from configuration, so init must run before the insert query is built. The target
 * table comes from the send date's periodic suffix.
 */
package agnt.data.sql;

import java.sql.Types;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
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

public class MmsSql extends MessageQueryBuilder
{
    /**
     * When true, the insert also writes the RESULT column; the value is set only in init, so it is
     * false until init has run.
     */
    private boolean useMmsResult2;

    public MmsSql() {
        // Passes message type 4, the number MssqlInstQuery uses for the MMS tables, so the
        // inherited table-name lookups resolve to the MMS tables.
        super(4);
    }

    @Override
    public void init() {
        AgntConfig config = CfgUtil.getConfig();
        // The flag is stored before super.init() runs, so any setup the parent does during init
        // already sees the configured value.
        useMmsResult2 = config.isUseMmsResult2();
        super.init();
    }

    /*
     * 가공 테이블에 사용되는 query FACTORY
     */

    @Override
    protected void initFields() {
        // The "nullval" default for USER_ID is the same placeholder the insert setter substitutes
        // for a null user id.
        this.addDataPartFiled("USER_ID", true, "nullval", Types.VARCHAR);
        this.addDataPartFiled("SCHEDULE_TYPE", true, "20", Types.INTEGER);
        this.addDataPartFiled("SUBJECT", Types.VARCHAR);
        this.addDataPartFiled("NOW_DATE", true, null, Types.VARCHAR);
        this.addDataPartFiled("SEND_DATE", true, null, Types.VARCHAR);
        this.addDataPartFiled("CALLBACK", true, null, Types.VARCHAR);
        this.addDataPartFiled("MSG_TYPE", true, "0", Types.INTEGER);
        this.addDataPartFiled("MMS_MSG", Types.LONGVARCHAR);
        this.addDataPartFiled("CONTENT_COUNT", true, "0", Types.INTEGER);
        this.addDataPartFiled("CONTENT_DATA", Types.VARCHAR);
        this.addDataPartFiled("KT_OFFICE_CODE", Types.VARCHAR);
        this.addDataPartFiled("CDR_ID", Types.VARCHAR);
        this.addDataPartFiled("RESERVED1", Types.VARCHAR);
        this.addDataPartFiled("RESERVED2", Types.VARCHAR);
        this.addDataPartFiled("RESERVED3", Types.VARCHAR);
        this.addDataPartFiled("RESERVED4", Types.VARCHAR);
        this.addDataPartFiled("RESERVED5", Types.VARCHAR);
        this.addDataPartFiled("RESERVED6", Types.VARCHAR);
        this.addDataPartFiled("RESERVED7", Types.VARCHAR);
        this.addDataPartFiled("RESERVED8", Types.VARCHAR);
        this.addDataPartFiled("RESERVED9", Types.VARCHAR);
        this.addDataPartFiled("MSG_ID", true, null, Types.BIGINT);
        // STD_ID is registered only when the STD feature is on, so the field list is one shorter
        // without it, even though the MMS tables always have the column.
        if (StdUtil.isUseStd()) {
            this.addDataPartFiled("STD_ID", Types.BIGINT);
        }
        this.addDataPartFiled("DEST_INFO", true, null, Types.LONGVARCHAR);
    }

    @Override
    public String getInsertToReportDetailQuery(String sendDate) {
        LineBuffer buf = new LineBuffer();

        String postfix = DbObjUtil.getPeriodicSuffix(sendDate);
        buf.append(" INSERT INTO ").appendln(DbObjUtil.getReportDetailTable(messageType, postfix)).append(" ( ");
        buf.appendln("   MSG_ID ");
        buf.appendln("   , SUBJOB_ID ");
        buf.appendln("   , USER_ID ");
        buf.appendln("   , SEND_DATE ");
        buf.appendln("   , DEST_NAME ");
        buf.appendln("   , PHONE_NUMBER ");
        buf.appendln("   , TCS_RESULT ");
        if (useMmsResult2) buf.appendln("   , RESULT ");

        buf.appendln(" ) VALUES ( ");
        buf.appendln("   ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        // The DEST_NAME placeholder is wrapped in the dialect's left-bytes expression with a limit
        // of 20, matching the VARCHAR(20) DEST_NAME columns, so the database cuts a long name
        // instead of rejecting it.
        buf.append("   , ").append(QryUtil.getLeftBytesQuery(dbType, "?", 20)).appendln(" ");
        buf.appendln("   , ? ");
        buf.appendln("   , -2 ");
        if (useMmsResult2) buf.appendln("   , 2 ");
        buf.appendln(" ) ");
        if (AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: " + buf.toString());
        return buf.toString();
    }

    @Override
    public void setParamForInsertToReportDetail(HanPreparedStatement hpstmt, SendMessage2ReqE sndMsgReq, int seqNo, Receiver receiver, SecureFieldHelper sfhelper)
            throws Exception {
        String receiveName = receiver.getReceiveName();
        String receiveNumber = receiver.getReceiveNumber();
        // With a helper, both the name and the number pass through the secure-field conversion
        // under the DEST_INFO key; without one, the raw values are bound.
        if (sfhelper != null) {
            receiveName = sfhelper.getValueForSecureField(receiveName, "DEST_INFO");
            receiveNumber = sfhelper.getValueForSecureField(receiveNumber, "DEST_INFO");
        }
        hpstmt.setObject(1, sndMsgReq.getMsgId(), Types.BIGINT);
        hpstmt.setObject(2, seqNo, Types.INTEGER);
        hpstmt.setObject(3, StringUtil.checkNotNull(sndMsgReq.getUserId(), true, "nullval"), Types.VARCHAR);
        hpstmt.setObject(4, sndMsgReq.getSendDate(), Types.VARCHAR);
        hpstmt.setObject(5, StringUtil.checkNotNull(receiveName, true, "nullval"), Types.VARCHAR);
        hpstmt.setObject(6, StringUtil.checkNotNull(receiveNumber, true, "nullval"), Types.VARCHAR);
    }

    @Override
    public String getUpdateReportDetailQuery(String sendDate, String spId) {
        LineBuffer buf = new LineBuffer();

        String postfix = DbObjUtil.getPeriodicSuffix(sendDate);
        buf.append(" UPDATE ").append(DbObjUtil.getReportDetailTable(messageType, postfix)).appendln(" SET ");
        buf.appendln("   JOB_ID = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , TCS_RESULT = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln("   , REPORT_RES_DATE = ? ");
        buf.appendln("   , DELIVER_DATE = ? ");
        buf.appendln("   , STIME = ? ");
        buf.appendln("   , RTIME = ? ");
        buf.appendln("   , READ_TIME = ? ");
        buf.appendln("   , MOBILE_INFO = ? ");
        if (AgntOption.isUseRealJobIdField()) buf.appendln("   , REAL_JOB_ID = ? ");
        buf.appendln("   , STATUS_TEXT = ? ");
        if (useMultiMas && spId != null) buf.appendln("   , SEND_SPID = ? ");

        buf.appendln(" WHERE ");
        buf.appendln("   MSG_ID = ? AND SUBJOB_ID = ? ");
        if (AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: " + buf.toString());
        return buf.toString();
    }

    @Override
    public void setUpdateReportDetailParam(HanPreparedStatement hpstmt, ReportReqE rptReq, String spId) throws Exception {
        String jobId = rptReq.getJobId();
        String sdkResult = DtUtil.getSdkResult(messageType, rptReq.getResultInt());
        int i = 1;
        // A null job id is bound as "0" with BIGINT type, the same value as the column's default.
        hpstmt.setObject(i++, StringUtil.checkNotNull(jobId, true, "0"), Types.BIGINT);
        // RESULT gets the result mapped by DtUtil.getSdkResult for this message type, while
        // TCS_RESULT keeps the raw reported value.
        hpstmt.setObject(i++, sdkResult, Types.INTEGER);
        hpstmt.setObject(i++, rptReq.getResult(), Types.INTEGER);
        hpstmt.setObject(i++, rptReq.getFee(), Types.INTEGER);
        hpstmt.setObject(i++, DateUtil.getNow14(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getTime(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getSTime(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getRTime(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getDuration(), Types.VARCHAR);
        hpstmt.setObject(i++, DtUtil.getMobileInfo(rptReq), Types.INTEGER);
        if (AgntOption.isUseRealJobIdField()) hpstmt.setObject(i++, rptReq.getJobId(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getStatusText(), Types.VARCHAR);
        if (useMultiMas && spId != null) hpstmt.setObject(i++, spId, Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getMsgId(), Types.BIGINT);
        hpstmt.setObject(i++, rptReq.getSequenceNumber(), Types.INTEGER);
    }

}
