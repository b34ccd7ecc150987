/*
 * Stores a received report for one job through the caller's database connection. The RecvReport
 * query saves the report's result, fee, duration, finish page and receive number. RemoveSend then
 * deletes by the same std id.
 */
package agnt.std.prod.dw.f;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.main.StdHandler;
import agnt.std.prod.dw.base.DwTableQW;

public class DwTableQWF extends DwTableQW {

    public DwTableQWF(StdHandler stdHandler) {
        super(3, stdHandler);
    }


    /**
     * RecvReport runs before RemoveSend on one shared connection. This method neither commits nor
     * rolls back, so if RemoveSend throws, the caller decides what happens to the first update.
     */
    @Override
    protected void processRptReq(HanConnection hconn, StdReportReq stdRptReq) throws Exception {
        ReportReqE rptReq = stdRptReq.getRptReq();
        String jobIdForDb = rptReq.getJobId();
        
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(
                    hconn, queries.getQuery(messageType, "RecvReport"));
            hpstmt.setObject(1, jobIdForDb, Types.BIGINT);
            hpstmt.setObject(2, stdRptReq.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(3, rptReq.getFee(), Types.INTEGER);
            hpstmt.setObject(4, rptReq.getDuration(), Types.INTEGER);
            hpstmt.setObject(5, rptReq.getFinishPage(), Types.INTEGER);
            // The std id fills parameter 6 here and parameter 1 of RemoveSend, which ties the two
            // statements to one record.
            hpstmt.setObject(6, stdRptReq.getStdId(), Types.BIGINT);
            hpstmt.setObject(7, rptReq.getReceiveNumber(), Types.VARCHAR);
            hpstmt.executeUpdate();
            
            hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RemoveSend"));
            hpstmt2.setObject(1, stdRptReq.getStdId(), Types.BIGINT);
            hpstmt2.executeUpdate();
        } finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
        }
    }
    
}
