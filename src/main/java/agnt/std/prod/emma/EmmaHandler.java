/*
 * Supplies the handler's SMS-only building blocks by overriding StdHandler's factory methods: a
 * fetch job, two table queue workers, a stat job and a daily adjust-send-table job. The fetch job
 * and both workers are created only when DtUtil.isSmsMessage accepts the message type, and are
 * otherwise null. The handler also rewrites destination info with a fixed prefix and maps report
 * carrier codes to carrier names.
 */
package agnt.std.prod.emma;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ReportReqE;
import agnt.std.data.sql.MessageQueries;
import agnt.std.ftch.BaseStdAdjustSendTableJob;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.qry.StdQuery;
import agnt.std.prod.emma.s.EmmaAdjustSendTableJobS;
import agnt.std.prod.emma.s.EmmaFtchJobS;
import agnt.std.prod.emma.s.EmmaStatJobS;
import agnt.std.prod.emma.s.EmmaTable1QWS;
import agnt.std.prod.emma.s.EmmaTableQWS;
import agnt.std.qu.BaseStdTable1QW;
import agnt.std.qu.BaseStdTableQW;
import agnt.std.stt.BaseStdStatJob;

import org.quartz.Job;

/**
 * emma handler
 * 
 */
public class EmmaHandler extends StdHandler {

    /**
     * isUseStdSms
     */
    @Override
    protected boolean isUseStdSms() {
        return true;
    }

    /**
     * create std query
     */
    @Override
    protected StdQuery createStdQuery() {
        // The handler's database type is passed in so the queries MessageQueries builds match that
        // type.
        return new MessageQueries(getStdDbType());
    }

    /**
     * get fetch job
     */
    @Override
    public BaseStdFtchJob getFtchJob(int messageType) {
        // Stays null unless the type is an SMS type, so callers must handle a null job for any
        // other message type.
        BaseStdFtchJob ret = null;
        if (DtUtil.isSmsMessage(messageType)) {
            ret = new EmmaFtchJobS();
        }
        return ret;
    }

    /**
     * create table qw
     */
    @Override
    public BaseStdTableQW createTableQW(int messageType) {
        // Same SMS-only rule as the fetch job: any other type yields null.
        BaseStdTableQW worker = null;
        if (DtUtil.isSmsMessage(messageType)) {
            worker = new EmmaTableQWS(this);
        }
        return worker;
    }

    /**
     * create table 1qw
     */
    @Override
    public BaseStdTable1QW createTable1QW(int messageType) {
        // Same SMS-only rule: any other type yields null.
        BaseStdTable1QW worker = null;
        if (DtUtil.isSmsMessage(messageType)) {
            worker = new EmmaTable1QWS(this);
        }
        return worker;
    }

    /**
     * to agent dest info
     */
    @Override
    public String toAgentDestInfo(String stdDestInfo) {
        // Prepends a fixed name and caret, so "01012345678" becomes "EmptyName^01012345678".
        return new StringBuilder("EmptyName^").append(stdDestInfo).toString();
    }

    /**
     * get std stat job
     */
    @Override
    public BaseStdStatJob getStatJob() {
        return new EmmaStatJobS();
    }

    /**
     * get statjob class
     */
    @Override
    public Class<? extends Job> getStatJobClass() {
        // Must name the same class that getStatJob instantiates, so jobs scheduled by class and by
        // instance behave alike.
        return EmmaStatJobS.class;
    }

    /**
     * get std adjust send table job
     */
    @Override
    public BaseStdAdjustSendTableJob getAdjustSendTableDailyJob() {
        return new EmmaAdjustSendTableJobS();
    }

    /**
     * get TEL_CO_INFO
     * 1 -> SKT, 2 -> KTF, 3 -> LGT, other -> ETC
     */
    @Override
    public String getTelCoInfo(ReportReqE rptReq) {
        final String telCoInfo = rptReq.getTelCoInfo();
        // Matches exact strings only, so null, "01" or " 1" all fall through to "ETC".
        if ("1".equals(telCoInfo)) {
            return "SKT";
        } else if ("2".equals(telCoInfo)) {
            return "KTF";
        } else if ("3".equals(telCoInfo)) {
            return "LGT";
        } else {
            return "ETC";
        }
    }

}
