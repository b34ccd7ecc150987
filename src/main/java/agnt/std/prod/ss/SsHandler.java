/*
 * Configures the standard-table handler for SMS: it switches on standard SMS use and supplies
 * `SmsSendSqlQueries` built for the configured database type. For SMS message types it creates the
 * fetch job and the two queue workers, and it returns null for any other type. It also formats
 * destination info for the agent table and turns a delivery report's carrier code into a label.
 */
package agnt.std.prod.ss;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.data.sql.SmsSendSqlQueries;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.ss.s.SsFtchJobS;
import agnt.std.prod.ss.s.SsTable1QWS;
import agnt.std.prod.ss.s.SsTableQWS;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;

public class SsHandler extends StdHandler {
    /**
     * Result codes bound into the submit-result column through the "UpdateWithSubmit" query;
     * `SsFtchJobS` writes "010" for a row it could not move.
     */
    public static final String SUBMIT_RESULT_SUCCESS = "000";
    public static final String SUBMIT_RESULT_FETCH_ERROR = "010";
    /**
     * Written by `SsTableQWS` once a message has been sent; it has the same value as
     * `SUBMIT_RESULT_SUCCESS`.
     */
    public static final String SUBMIT_RESULT_AFTER_FETCH = "000";
    
    @Override
    protected boolean isUseStdSms() {
        return true;
    }

    @Override
    protected StdQuery createStdQuery() {
        return new SmsSendSqlQueries(getStdDbType());
    }

    @Override
    public BaseStdFtchJob getFtchJob(int messageType) {
        // Stays null for non-SMS types, so callers get no job for them.
        BaseStdFtchJob ret = null;
        if(DtUtil.isSmsMessage(messageType)) {
            ret = new SsFtchJobS();
        }
        return ret;
    }

    @Override
    public BaseStdTableQW createTableQW(int messageType) {
        BaseStdTableQW worker = null;
        if(DtUtil.isSmsMessage(messageType)) {
            worker = new SsTableQWS(this);
        }
        return worker;
    }

    @Override
    public BaseStdTable1QW createTable1QW(int messageType) {
        BaseStdTable1QW worker = null;
        if(DtUtil.isSmsMessage(messageType)) {
            worker = new SsTable1QWS(this);
        }
        return worker;
    }

    @Override
    public String toAgentDestInfo(String stdDestInfo) {
        // Adds a fixed "EmptyName^" field in front of the standard destination, e.g. "123" becomes
        // "EmptyName^123"; a null input becomes "EmptyName^null" through `StringBuilder.append`.
        return new StringBuilder("EmptyName^").append(stdDestInfo).toString();
    }

    @Override
    public String getTelCoInfo(ReportReqE rptReq) {
        // Codes "1", "2" and "3" map to the three labels below, and any other value, null
        // included, maps to a single space; `processRptReq` stores the result as the report's
        // destination.
        String telCoInfo = rptReq.getTelCoInfo();
        if("1".equals(telCoInfo)) {
            return "SKT";
        }
        else if("2".equals(telCoInfo)) {
            return "KTF";   
        }
        else if("3".equals(telCoInfo)) {
            return "LGT";
        }
        else {
            return " ";    
        }
    }
}
