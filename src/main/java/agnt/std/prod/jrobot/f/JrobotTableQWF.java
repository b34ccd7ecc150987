/*
 * Report-request handler built with code 3 that runs the base handling first, then writes the
 * request's outcome with the RecvReport_RD query for this message type. The six parameters are
 * bound in query order: standard result, time, fee, finish page, standard id and receive number.
 */
package agnt.std.prod.jrobot.f;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.main.StdHandler;
import agnt.std.prod.jrobot.base.JrobotTableQW;

public class JrobotTableQWF extends JrobotTableQW {

	public JrobotTableQWF(StdHandler handler) {
		super(3, handler);
	}

	protected void processRptReq(HanConnection hconn, StdReportReq stdRptReq) throws Exception {
		super.processRptReq(hconn, stdRptReq);

		ReportReqE rptReq = stdRptReq.getRptReq();
		
		HanPreparedStatement hpstmt= null;
		try{
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "RecvReport_RD"));
			hpstmt.setObject(1, stdRptReq.getStdResult(), Types.INTEGER );
			hpstmt.setObject(2, rptReq.getTime(), Types.VARCHAR );
			hpstmt.setObject(3, rptReq.getFee(), Types.INTEGER );
			hpstmt.setObject(4, rptReq.getFinishPage(), Types.INTEGER );
			hpstmt.setObject(5, stdRptReq.getStdId(), Types.BIGINT );
			hpstmt.setObject(6, rptReq.getReceiveNumber(), Types.VARCHAR );
			hpstmt.executeUpdate();
		}
		finally{
			// Closing in finally releases the statement even when preparing, binding or the update
			// throws.
			CmnUtil.closeObj(hpstmt);
		}
		
	}
}
