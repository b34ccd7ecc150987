/*
 * Takes batches of standard-table items from a multi-item queue and routes each one by its runtime
 * type to a database handler method. processItems passes the batch to handleItems. handleItems
 * opens one connection for the whole batch, then calls one of six process methods for each item,
 * which concrete workers implement. prepareWorker must run before any batch, because it sets
 * dbType, queries, logTableType and useTx from the handler. A failure on one item is logged and
 * the loop moves on. The commit, when used, and the close both happen once at the end of the
 * batch.
 */
package agnt.std.qu;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.dt.TypeUtil;
import agnt.dt.vo.base.TranData;
import agnt.lg.LgUtil;
import agnt.main.MainUtil;
import agnt.qu.base.MultiItemQueueWorker;
import agnt.std.dt.base.StdTableData;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.main.StdUtil;
import agnt.std.main.qry.StdQuery;

import java.util.List;

/**
 * Transaction 데이타를 처리하기위한 queue 에서 작업을 수행하기위한 기본 multi item worker
 */
public abstract class BaseStdTableQW extends MultiItemQueueWorker<StdTableData> {

    protected int        messageType  = 0;
    protected StdHandler handler      = null;

    protected String    dbType      = null;
    protected StdQuery  queries     = null;
    protected String    logTableType = null;
    protected boolean   useTx       = true;

    public BaseStdTableQW(int messageType, StdHandler handler, int itemListSizeLimit) {
        super(itemListSizeLimit);

        this.messageType = messageType;
        this.handler     = handler;
    }

    /**
     * An exception that escapes handleItems, such as a failure while getting the connection, is
     * logged here and returns 0, because cnt is never assigned.
     */
    protected int processItems(List<StdTableData> itemList) {
        int cnt=0;
        try {
            cnt = handleItems(itemList);
        }
        catch(Exception e) {
            LgUtil.sslogger().error(logPrefix, e);
        }
        return cnt;
    }

    protected void prepareWorker() {
        super.prepareWorker();

        dbType  = handler.getStdDbType();
        queries = handler.getStdQuery();
        logTableType = StdUtil.getStdLogTableType(handler.getStdType());
        // useTx is true only when the database type supports transactions and the no-logging
        // option is off. When it is false, auto-commit is left as the connection has it and no
        // final commit is made.
        useTx   = MainUtil.isTxAvailable(dbType) && !CfgUtil.getConfig().isIfxNoLogging();
    }

    private int handleItems(List<StdTableData> itemList) throws Exception {
        int cnt = 0;
        HanConnection hconn = null;

        try {
            for (StdTableData stdata : itemList) {

                // Every item is counted, including ones that match no branch or whose handler
                // throws. For example, three items where the second throws still return 3.
                cnt++;

                TranData tdata = (TranData)stdata;

                // The connection is opened only when the first item arrives, so an empty list
                // never opens one. All later items share the same connection and, when useTx is
                // set, the same transaction.
                if (hconn == null) {
                    // DB 연결
                    hconn = DsUtil.getStdHanConnection();
                    if (useTx) hconn.setAutoCommit(false);
                }

                try {
                    if (TypeUtil.isStdSndMsgReq(tdata)) {
                        StdSendMessageReq stdSndMsgReq = (StdSendMessageReq)tdata;
                        processStdSndMsgReq(hconn, stdSndMsgReq);
                    } else
                    if (TypeUtil.isStdFetchError(tdata)) {
                        StdFetchError stdFtchErr = (StdFetchError)tdata;
                        processStdFtchErr(hconn, stdFtchErr);
                    } else
                    if (TypeUtil.isStdWhnErrBfrSnd(tdata)) {
                        StdWhenErrorBeforeSend stdWhnErrBfrSnd = (StdWhenErrorBeforeSend)tdata;
                        processStdWhnErrBfrSnd(hconn, stdWhnErrBfrSnd);
                    } else
                    if (TypeUtil.isStdAftrSndMsg(tdata)) {
                        StdAfterSendMsg stdAftrSndMsg = (StdAfterSendMsg)tdata;
                        processStdAftrSndMsg(hconn, stdAftrSndMsg);
                    } else
                    if (TypeUtil.isStdSndMsgRes(tdata)) {
                        StdSendMessageRes stdSndMsgRes = (StdSendMessageRes)tdata;
                        processSndMsgRes(hconn, stdSndMsgRes);
                    } else
                    if (TypeUtil.isStdRptReq(tdata)) {
                        StdReportReq stdRptReq = (StdReportReq)tdata;
                        processRptReq(hconn, stdRptReq);
                    }
                } catch (Exception e) {
                    LgUtil.sslogger().error("", e);
                }
            }
        }
        finally {
            // There is a single commit for the whole batch, and it runs even if the loop exits
            // early.
            if (useTx) DsUtil.commit(hconn);
            CmnUtil.closeObj(hconn);
        }

        return cnt;
    }

    /**
     * This is a no-op by default, unlike the five abstract methods below. A worker that does not
     * override it quietly skips send-request items, though they are still counted.
     */
    protected void processStdSndMsgReq(HanConnection hconn, StdSendMessageReq stdSndMsgReq) throws Exception {}
    protected abstract void processStdFtchErr(HanConnection hconn, StdFetchError stdFtchErr) throws Exception;
    protected abstract void processStdWhnErrBfrSnd(HanConnection hconn, StdWhenErrorBeforeSend stdWhnErrBfrSnd) throws Exception;
    protected abstract void processStdAftrSndMsg(HanConnection hconn, StdAfterSendMsg stdAftrSndMsg) throws Exception;
    protected abstract void processSndMsgRes(HanConnection hconn, StdSendMessageRes stdSndMsgRes) throws Exception;
    protected abstract void processRptReq(HanConnection hconn, StdReportReq stdRptReq) throws Exception;
}
