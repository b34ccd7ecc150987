/*
 * Carries a report request as table data tagged std_report_req, copying the request's send date
 * and result into the inherited fields.
 */
package agnt.std.dt.vo;

import agnt.dt.vo.msp.ReportReqE;
import agnt.std.dt.base.StdTableData;

public class StdReportReq extends StdTableData {
    private ReportReqE rptReq = null;

    public StdReportReq(int messageType, String stdId, ReportReqE rptReq) {
        super(messageType, stdId);
        setMethod("std_report_req");
        
        this.rptReq = rptReq;
        // A null rptReq throws NullPointerException here.
        setSendDate(rptReq.getSendDate());
        setResult(rptReq.getResult());
    }

    public ReportReqE getRptReq() {
        return rptReq;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // The request follows the inherited fields in the string form.
        sb.append(super.toString());
        sb.append(", rptReq=");
        sb.append(rptReq);
        sb.append("]");
        return sb.toString();
    }
}
