/*
 * Supplies SQL text and parameter binding for message type 1: the data-part fields registered with
 * MessageQueryBuilder, the UPDATE that writes a delivery report into the periodic report-detail
 * table, and INSERT and COUNT statements for the receive table. JDBC placeholders are positional,
 * so each query builder and its binder must include the same optional columns under the same
 * conditions. Every builder logs the finished SQL when AgntOption.isPrintQuery() is true.
 */
package agnt.data.sql;

import java.sql.Types;

import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ReportReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.qry.DbObjUtil;
import agnt.std.main.StdUtil;

public class SmsSql extends MessageQueryBuilder
{
    public SmsSql() {
        super(1);
    }
    
    /*
     * 가공 테이블에 사용되는 query FACTORY
     */
    
    @Override
    protected void initFields() 
    {
        // Registers the data-part columns in order. The four-argument form adds a flag and a
        // default: SCHEDULE_TYPE and DEST_TYPE default to "0", USER_ID to "nullval", and
        // SEND_DATE, MSG_ID and DEST_INFO to null.
        this.addDataPartFiled("USER_ID", true, "nullval", Types.VARCHAR);
        this.addDataPartFiled("SCHEDULE_TYPE", true, "0", Types.INTEGER);
        this.addDataPartFiled("SUBJECT", Types.VARCHAR);
        this.addDataPartFiled("SMS_MSG", Types.VARCHAR);
        this.addDataPartFiled("CALLBACK_URL", Types.VARCHAR);
        this.addDataPartFiled("NOW_DATE", Types.VARCHAR);
        this.addDataPartFiled("SEND_DATE", true, null, Types.VARCHAR);
        this.addDataPartFiled("CALLBACK", Types.VARCHAR);
        this.addDataPartFiled("KT_OFFICE_CODE", Types.VARCHAR);
        this.addDataPartFiled("CDR_ID", Types.VARCHAR);
        this.addDataPartFiled("DEST_TYPE", true, "0", Types.INTEGER);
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
        // STD_ID is registered only when StdUtil.isUseStd() is true, although the send table DDL
        // always has an STD_ID column.
        if(StdUtil.isUseStd()) {
            this.addDataPartFiled("STD_ID", Types.BIGINT);
        }
        this.addDataPartFiled("DEST_INFO", true, null, Types.LONGVARCHAR);
    }
   
    /**
     * The table name comes from the periodic suffix of sendDate, the same
     * DbObjUtil.getPeriodicSuffix call that names the report-detail table when it is created.
     * REAL_JOB_ID and SEND_SPID are optional SET columns, so the placeholder count varies.
     */
    @Override
    public String getUpdateReportDetailQuery(String sendDate, String spId)
    {
        LineBuffer buf = new LineBuffer();

        String postfix = DbObjUtil.getPeriodicSuffix(sendDate);
        buf.append(" UPDATE ").append(DbObjUtil.getReportDetailTable(messageType, postfix)).appendln(" SET ");
        buf.appendln("   JOB_ID = ? ");
        buf.appendln("   , RESULT = ? ");
        buf.appendln("   , TCS_RESULT = ? ");
        buf.appendln("   , FEE = ? ");
        buf.appendln("   , REPORT_RES_DATE = ? ");
        buf.appendln("   , DELIVER_DATE = ? ");
        buf.appendln("   , TELCOINFO = ? ");
        if(AgntOption.isUseRealJobIdField()) buf.appendln("   , REAL_JOB_ID = ? ");
        buf.appendln("   , STATUS_TEXT = ? ");
        if(useMultiMas&&spId!=null) buf.appendln("   , SEND_SPID = ? ");

        buf.appendln(" WHERE ");
        // MSG_ID and SUBJOB_ID together form the report-detail primary key in the table DDL, so at
        // most one row matches.
        buf.appendln("   MSG_ID = ? AND SUBJOB_ID = ? ");
        if(AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: "+buf.toString());
        return buf.toString();
    }

    /**
     * Binds in exactly the placeholder order of getUpdateReportDetailQuery, with i advancing after
     * each value. With both options off there are 10 positions: 1–8 fill the SET list and 9–10 the
     * WHERE keys. With the real-job-id option on and a spId under useMultiMas there are 12.
     */
    @Override
    public void setUpdateReportDetailParam(HanPreparedStatement hpstmt, ReportReqE rptReq, String spId) throws Exception
    {
        String jobId = rptReq.getJobId();
        // RESULT gets the SDK code that DtUtil derives from the integer result, while TCS_RESULT
        // keeps rptReq.getResult() unchanged.
        String sdkResult = DtUtil.getSdkResult(messageType, rptReq.getResultInt());
        int i = 1;
        hpstmt.setObject(i++, StringUtil.checkNotNull(jobId, true, "0"), Types.BIGINT);
        hpstmt.setObject(i++, sdkResult, Types.INTEGER);
        hpstmt.setObject(i++, rptReq.getResult(), Types.INTEGER);
        hpstmt.setObject(i++, rptReq.getFee(), Types.FLOAT);
        hpstmt.setObject(i++, DateUtil.getNow14(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getTime(), Types.VARCHAR);
        hpstmt.setObject(i++, DtUtil.getTelCoInfo(rptReq), Types.VARCHAR);
        if(AgntOption.isUseRealJobIdField()) hpstmt.setObject(i++, rptReq.getJobId(), Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getStatusText(), Types.VARCHAR);
        if(useMultiMas&&spId!=null) hpstmt.setObject(i++, spId, Types.VARCHAR);
        hpstmt.setObject(i++, rptReq.getMsgId(), Types.BIGINT);
        hpstmt.setObject(i++, rptReq.getSequenceNumber(), Types.INTEGER);
    }
    
    @Override
    public String getInsertToRecvQuery() 
    {
        LineBuffer buf = new LineBuffer();
        buf.append(" INSERT INTO  ").append(recvTable).appendln(" ( ");

        buf.appendln("   JOB_ID ");
        buf.appendln("   , CALLBACK ");
        buf.appendln("   , ANI_NUMBER ");
        buf.appendln("   , DEST_NUMBER ");
        buf.appendln("   , SMS_MSG ");
        buf.appendln("   , RECV_DATE ");
        // On Oracle or Tibero, MSG_ID is filled by recvSeq.nextval in the VALUES list instead of a
        // placeholder, so callers still bind six values, or seven with REAL_JOB_ID. The nextval
        // sits at MSG_ID's column position, which keeps the REAL_JOB_ID placeholder aligned.
        if(DsUtil.isOracle(dbType)||DsUtil.isTibero(dbType)) buf.appendln("   , MSG_ID ");
        if(AgntOption.isUseRealJobIdField()) buf.appendln("   , REAL_JOB_ID ");
        
        buf.appendln(" ) VALUES ( ");        
        
        buf.appendln("   ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        if(DsUtil.isOracle(dbType)||DsUtil.isTibero(dbType)) buf.append("   , ").append(recvSeq).appendln(".nextval ");
        if(AgntOption.isUseRealJobIdField()) buf.appendln("   , ? ");
        
        buf.appendln(" ) ");                
        if(AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: "+buf.toString());
        return buf.toString();
    }    

    /**
     * This variant writes the id into MSG_ID where the standard insert writes JOB_ID, and it has
     * no sequence and no REAL_JOB_ID, so it always takes exactly six values.
     */
    @Override
    public String getInsertToRecvQueryForMapoMssql() 
    {
        LineBuffer buf = new LineBuffer();
        buf.append(" INSERT INTO  ").append(recvTable).appendln(" ( ");

        buf.appendln("   MSG_ID ");
        buf.appendln("   , CALLBACK ");
        buf.appendln("   , ANI_NUMBER ");
        buf.appendln("   , DEST_NUMBER ");
        buf.appendln("   , SMS_MSG ");
        buf.appendln("   , RECV_DATE ");
        
        buf.appendln(" ) VALUES ( ");        
        
        buf.appendln("   ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        buf.appendln("   , ? ");
        
        buf.appendln(" ) ");                
        if(AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: "+buf.toString());
        return buf.toString();
    }
    
    /*
     * Report 수신 시에 사용되는 query FACTORY
     */
    @Override
    public String getCheckRecvQuery()
    {
        // JOB_ID is the receive table's primary key in the DDL, so the count is 0 or 1.
        LineBuffer buf = new LineBuffer();
        buf.append(" SELECT COUNT(JOB_ID) FROM ").append(recvTable).appendln(" WHERE JOB_ID = ? ");
        if(AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: "+buf.toString());
        return buf.toString();
    }

    /**
     * Counterpart of the MSSQL insert variant, checking the MSG_ID column that variant writes.
     */
    @Override
    public String getCheckRecvQueryForMapoMssql()
    {
        LineBuffer buf = new LineBuffer();
        buf.append(" SELECT COUNT(MSG_ID) FROM ").append(recvTable).appendln(" WHERE MSG_ID = ? ");
        if(AgntOption.isPrintQuery()) LgUtil.dglogger().debug("[query]: "+buf.toString());
        return buf.toString();
    }
    
}
