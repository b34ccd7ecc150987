/*
 * Runs as a Quartz job that pulls pending send rows for one message type from the agent database
 * and turns them into send requests on the outbound queues. prepareJob records the scheduler and
 * job key and loads settings through prepare. executeIntenral hands off to doJobExecute, which
 * skips overlapping runs, asks isFetchable whether any throttle applies, and then calls fetch.
 * fetch selects rows, maps each one, copies it or queues it for lazy copy, marks it fetched and
 * offers it to the request queue. Failed rows go to handleError, which writes report records and
 * deletes the row, or to handleFatalError, which only sets an error status. delayCnt is the one
 * value carried between fetch and isFetchable.
 */
package agnt.ftch;

import agnt.cch.CchMngr;
import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.MsgTypeMap;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.dt.DataFactory;
import agnt.dt.DtUtil;
import agnt.dt.rm.ARowMapper;
import agnt.dt.rm.RowMapperFactory;
import agnt.data.sql.MessageQueryBuilder;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;
import agnt.main.RsltCode;
import agnt.main.ex.FetchException;
import agnt.main.ex.FetchFatalException;
import agnt.main.ex.InvalidAttachSizeException;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.QryUtil;
import agnt.main.qry.QueryFactory;
import agnt.main.rtn.BaseJob;
import agnt.qu.QuMngr;
import agnt.secu.SecureFieldHelper;
import agnt.std.dt.vo.StdSendMessageReq;
import agnt.std.main.StdUtil;

import java.io.FileNotFoundException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

/**
 * Subclasses choose the message type through the constructor; the fetch steps are private and are
 * the same for every type.
 */
public abstract class BaseFetchJob extends BaseJob {
    /**
     * Status logs in isFetchable are written only on every fifth call, for example when the
     * counter reaches 5, 10 or 15.
     */
    private static final int FETCHING_LOG_COUNT_PERIOD = 5;
    /**
     * Once the per-type fetch counter passes this cap on a logging call, it is set back to zero.
     */
    private static final int FETCHING_LOG_COUNT_MAX = 2147482647;

    /*
     * QuartzJob interface
     */

    protected Scheduler sche = null;
    /**
     * isDeleted checks this key against the scheduler to see whether the job has been removed
     * while it is running.
     */
    protected JobKey jobKey = null;
    /**
     * Built in prepareJob as "(k:" plus the job name plus ")", and used only in the periodic
     * status logs.
     */
    protected String logPrefix2 = null;

    public BaseFetchJob(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Must run before executeIntenral, because isDeleted needs sche and jobKey and fetch needs
     * everything that prepare loads.
     */
    @Override
    protected void prepareJob(final JobExecutionContext ctx)
            throws Exception {
        this.sche = ctx.getScheduler();
        this.jobKey = ctx.getJobDetail().getKey();
        this.logPrefix2 = new StringBuilder("(k:").append(this.jobKey.getName()).append(")").toString();
        this.prepare();
    }

    @Override
    protected void executeIntenral(final JobExecutionContext ctx)
            throws Exception {
        this.doJobExecute();
    }

    /**
     * Returns true when the scheduler no longer has this job's key. A SchedulerException is also
     * taken as deleted, so the heavy-fetch cancel checks in fetch stop early when the scheduler
     * cannot answer.
     */
    protected boolean isDeleted() {
        try {
            return this.sche.checkExists(this.jobKey) ? false : true;
        } catch (final SchedulerException se) {
            LgUtil.dglogger().error(this.logPrefix + ".isDeleted", se);
            return true;
        }
    }

    /*
     * Manager
     */

    protected int messageType = 0;

    protected FtchMngr ftchMngr = null;
    protected QuMngr quMngr = null;
    protected CchMngr cchMngr = null;

    /*
     * Configuration
     */

    protected AgntConfig config = null;
    protected MessageQueryBuilder queries = null;

    protected boolean useAgentReserved;
    protected int queryTimeoutSec;
    /**
     * Number of coming isFetchable calls to refuse. fetch sets it when the first row's receivers
     * alone exceed the fetch size, and isFetchable counts it down by one per call.
     */
    protected int delayCnt = 0;
    protected int maxMemMb = 0;
    /**
     * Multiplied by maxMemMb to give the report-queue size limit in isFetchable; zero or a
     * negative value turns that check off.
     */
    protected int tqFactor = 0;

    protected ARowMapper mapper = null;

    protected String stdType = null;
    protected boolean useStd;
    /**
     * Gives the sendable-time window that isFetchable consults before it fetches.
     */
    protected NoSendInfo noSendInfo = null;
    /**
     * When it equals messageType, this job also writes the "not sendable time" and report-queue
     * wait logs, so those messages are not repeated by every job type.
     */
    protected int ftype = 0;

    protected boolean skipExpiredSendMsg;
    protected int sendMsgExpireHour;
    protected boolean ifxNoLogging;
    protected boolean useTx = false;
    protected boolean useNoDuplMsg = false;
    protected boolean useDbTime = true;

    /**
     * Passed to DsUtil.resultSetToSendRow with each row as its timing threshold.
     */
    protected static final int LOG_TIME_THRESHOLD_MSEC = 10;
    /**
     * Status written by handleFatalError to a send row that could not be processed.
     */
    public final static int SEND_STATUS_FATAL_ERROR = -1;

    /**
     * Left null unless the privacy-secure option is on; it is passed unchanged to row conversion,
     * copying and report inserts.
     */
    protected SecureFieldHelper sfhelper = null;

    public void setMessageType(final int messageType) {
        this.messageType = messageType;
    }

    /**
     * Takes the managers from MngrInfo and caches the configuration values, so the fetch path does
     * not read the configuration per row.
     */
    private void prepare() {
        this.ftchMngr = MngrInfo.getFtchMngr();
        this.quMngr = MngrInfo.getQuMngr();
        this.cchMngr = MngrInfo.getCchMngr();

        this.config = CfgUtil.getConfig();
        this.queries = QueryFactory.createQueries(this.messageType); // per job-type
        final boolean useFetchTx = this.config.isUseFetchTx();
        this.useAgentReserved = this.config.isUseAgentReserved();
        this.queryTimeoutSec = this.config.getQueryTimeoutSec();
        this.delayCnt = 0;
        this.maxMemMb = this.config.getJavaMaxMemMb();
        this.tqFactor = this.config.getTqFactor();
        this.mapper = RowMapperFactory.createRowMapper(this.messageType); // per job-type

        this.stdType = this.config.getStdType();
        this.useStd = StdUtil.isUseStd(this.stdType);

        this.noSendInfo = this.ftchMngr.getNoSendInfo();
        this.ftype = this.ftchMngr.getFtype();

        this.skipExpiredSendMsg = this.config.isSkipExpiredSendMsg();
        this.sendMsgExpireHour = this.config.getSendMsgExpireHour();

        this.ifxNoLogging = this.config.isIfxNoLogging();
        this.useNoDuplMsg = this.config.isUseNoDuplMsg();
        // Transactions are used only when fetch transactions are enabled and ifxNoLogging is off;
        // for example, true and true gives useTx false.
        this.useTx = useFetchTx && (!this.ifxNoLogging);
        this.useDbTime = this.config.isUseDbTime();

        if (AgntOption.isUsePrivacySecure()) {
            this.sfhelper = new SecureFieldHelper(this.config.getPrivacySecureFields());
        }
    }

    private void doJobExecute() {
        // When the session manager reports no active user (index -1), nothing is fetched.
        if (MngrInfo.getSsMngr().getActiveUserIndex() == -1) {
            return;
        }

        // With heavy-fetch wait on, a run that finds an earlier run of the same type still counted
        // skips itself, up to 120 times in a row. On the 121st it resets both the skip and task
        // counters and fetches anyway, so a stuck count cannot block the type forever.
        if (AgntOption.isUseHeavyFetchTaskWait()) {
            final MsgTypeMap<AtomicInteger> taskCnts = this.ftchMngr.getTaskCnts();
            if (taskCnts.hasValue(this.messageType)) {
                final int taskCnt = taskCnts.get(this.messageType).get();
                if (taskCnt > 0) {
                    final int skipCnt = this.ftchMngr.incrementAndGetTaskSkipLeadedCnt(this.messageType);

                    final int skipCntLimit = 120;

                    if (skipCnt <= skipCntLimit) {
                        LgUtil.dglogger()
                                .debug(this.logPrefix + ": skip this task. (sc=" + skipCnt
                                        + ((taskCnt != 1 ? ", tc=" + taskCnt : "")) + ")");
                        return;
                    } else {
                        LgUtil.dglogger()
                                .debug(this.logPrefix + ": skip cnt exceeded! reset. (sc=" + skipCnt + ", lm=" + skipCntLimit
                                        + ((taskCnt != 1 ? ", tc=" + taskCnt : "")) + ")");
                        this.ftchMngr.resetTaskSkipLeadedCnt(this.messageType);
                        this.ftchMngr.resetTaskCnt(this.messageType);
                    }

                } else {
                    // No run in progress, so the skip streak starts again from zero next time.
                    this.ftchMngr.resetTaskSkipLeadedCnt(this.messageType);

                }
            }

        }

        long start = 0;
        // Stays -1 in the timing log when the run returns early or fails before fetch returns.
        int fetched = -1;
        try {
            // The task count read by the heavy-fetch wait above; decTaskCnt in the finally block
            // undoes it on every path.
            this.ftchMngr.incTaskCnt(this.messageType);
            this.ftchMngr.increaseFetchCnt(this.messageType);
            start = System.currentTimeMillis();

            final int fetchSize = FtchUtil.getFetchSize(this.messageType);
            if (!this.isFetchable(fetchSize)) {
                return;
            }

            fetched = this.fetch(fetchSize);

        } catch (final Throwable t) {
            // Throwable is logged here rather than thrown on, so a failed fetch ends this run
            // only.
            LgUtil.sslogger().error(this.logPrefix, t);

        } finally {
            this.ftchMngr.decTaskCnt(this.messageType);

            final long time = System.currentTimeMillis() - start;
            // Only runs longer than 500 ms are written to the timing log.
            if (time > 500) {
                LgUtil.tmlogger()
                        .info(this.logPrefix + ": fetch_time=" + time + " (cnt:" + fetched + ")");
            }
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails ends the call: server fetch size,
     * sendable time, delayCnt, send-queue backlog, optional cached request backlog, then total
     * report-queue size.
     */
    private boolean isFetchable(final int fetchSize) {
        final AtomicInteger fcnt = this.ftchMngr.fcnts.get(this.messageType);
        // Counted on every call, even when the call later refuses, so the 1-in-5 logging ticks
        // with attempts, not with fetches.
        final int fcntInt = fcnt.incrementAndGet();
        final boolean fetchingLog = (fcntInt % FETCHING_LOG_COUNT_PERIOD == 0);
        if (fetchingLog && fcntInt > FETCHING_LOG_COUNT_MAX) {
            fcnt.set(0);
        }

        // A fetch size of zero means the server currently allows no fetching for this type.
        if (fetchSize == 0) {
            if (fetchingLog) {
                LgUtil.dglogger()
                        .debug(this.logPrefix2 + " not fetching by server.");
            }
            return false;
        }

        if (!this.noSendInfo.isSendableTime()) {
            if (this.ftype == this.messageType && fetchingLog) {
                LgUtil.dglogger()
                        .debug(this.logPrefix2 + " not sendable time. (" + this.noSendInfo.getStartHhmm() + "~"
                                + this.noSendInfo.getEndHhmm() + ")");
            }
            return false;
        }

        // Each refused call uses up one unit, so delayCnt 2 blocks the next two calls.
        if (this.delayCnt > 0) {
            LgUtil.dglogger().debug(this.logPrefix + ": waiting exceeded multi send : delayCnt=" + this.delayCnt);
            this.delayCnt--;
            return false;
        }

        int remainCnt = this.quMngr.getSendQ(this.messageType).size();
        // Backpressure: with fetchSize 100, a send queue of 301 entries blocks fetching and 300
        // does not.
        if (remainCnt > (fetchSize * 3)) {
            LgUtil.dglogger().debug(this.logPrefix + ": waiting fetch for send: remainCnt=" + remainCnt);
            return false;
        }

        if (AgntOption.isWaitingServerJob()) {

            // Same three-times rule, applied to the request count kept in the cache manager.
            remainCnt = this.cchMngr.getSndMsgReqCnt(this.messageType);
            if (remainCnt > (fetchSize * 3)) {
                LgUtil.dglogger()
                        .debug(this.logPrefix + ": waiting fetch for serverJob: remainCnt=" + remainCnt);
                return false;
            }

        }

        if (this.tqFactor > 0) {
            // For example, tqFactor 10 and maxMemMb 512 give a limit of 5120 entries across all
            // report queues.
            final int tqLimit = (this.tqFactor * this.maxMemMb);

            final int tqSize = this.quMngr.getAllRptQSize();
            if (tqSize > tqLimit) {
                if (this.ftype == this.messageType) {
                    LgUtil.dglogger().debug(this.logPrefix + ": waiting fetch for rptQs: size="
                            + tqSize + ", limit=" + tqLimit);
                }
                return false;
            }

        }

        if (GblCnst.PRINT_ING && fetchingLog) {
            final String cmpltsStr = MngrInfo.getSsMngr().getCompletedsStr();
            LgUtil.dglogger().debug(this.logPrefix2 + " fetching... " + cmpltsStr + "(" + MngrInfo.getSsMngr().getActiveUserIndex() + ")");
        }

        return true;
    }

    /**
     * Returns how many rows were fully handled. A row is counted only when it reaches the
     * request-queue step, so rows sent to handleError or handleFatalError are not counted.
     */
    private int fetch(final int fetchSize) throws Exception {
        int fetched = 0;
        HanConnection hconn = null;
        HanPreparedStatement hpstmt = null;
        HanResultSet hrs = null;
        String msgId = null;
        try {
            hconn = DsUtil.getAgntHanConnection();

            // With useTx, every update made in this call belongs to one transaction, which the
            // finally block commits.
            if (this.useTx) {
                hconn.setAutoCommit(false);
            }

            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getFetchDataQuery(fetchSize),
                    this.queryTimeoutSec);
            // Time parameters are bound only when the database clock is not used, and pidx moves
            // forward only for those that are bound. For example, with the reserved check off and
            // the expiry skip on, the expiry cutoff goes to parameter 1.
            int pidx = 0;
            if (this.useAgentReserved && !this.useDbTime) {
                hpstmt.setObject(++pidx, DateUtil.getNow14(), Types.VARCHAR);
            }
            if (this.skipExpiredSendMsg && !this.useDbTime) {
                // Cutoff is the current time moved back by sendMsgExpireHour hours, as a
                // 14-character string.
                hpstmt.setObject(++pidx, DateUtil.getAddedHourDate14(-1 * this.sendMsgExpireHour),
                        Types.VARCHAR);
            }

            final long start = System.currentTimeMillis();
            hrs = hpstmt.executeQuery();
            final long time = System.currentTimeMillis() - start;
            if (time > 50) {
                LgUtil.tmlogger()
                        .info(this.logPrefix + ": fetch_select_time=" + time);
            }

            // First cancel point: if the job was removed while the select ran, no row is
            // processed.
            if (AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                LgUtil.dglogger()
                        .debug(this.logPrefix + ": fetch-1: current task is canceled!");
                return fetched;
            }

            final ResultSetMetaData rsmd = hrs.getMetaData();
            String validSendDate = null;
            Receivers receivers = null;
            String userId = null;
            SendMessage2ReqE sndMsgReq;
            int destSize;
            int sumDestCount = 0;
            boolean sendedAtLeastOne = false;
            // All rows are read into memory, and the select's result set and statement are closed
            // before any row is processed. The per-row statements on hconn then run after that
            // cursor is released.
            final List<SendRow> sendRowList = new LinkedList<SendRow>();
            while (hrs.next()) {
                sendRowList.add(DsUtil.resultSetToSendRow(hrs, rsmd, this.logPrefix, LOG_TIME_THRESHOLD_MSEC, this.sfhelper));
            }

            CmnUtil.closeObj(hrs);
            CmnUtil.closeObj(hpstmt);
            hrs = null;

            for (final SendRow sendRow : sendRowList) {

                try {
                    try {
                        msgId = this.mapper.getMsgId(sendRow);
                        userId = this.mapper.getUserId(sendRow);

                        // Failing to read the send date or the receivers is fatal for the row: it
                        // gets SEND_STATUS_FATAL_ERROR and no report records.
                        try {
                            validSendDate = this.mapper.getValidSendDate(sendRow);
                            receivers = this.mapper.getValidReceivers(sendRow);
                            destSize = receivers.size();

                        } catch (final Exception e) {
                            DsUtil.checkThrowableForDbDown(e);
                            throw new FetchFatalException(this.messageType, msgId, e, SEND_STATUS_FATAL_ERROR);
                        }

                        // Receivers are counted against fetchSize. With fetchSize 100 and rows of
                        // 60 and 50 receivers, the second row brings the total to 110, so the loop
                        // stops and that row waits for a later run. A first row of 250 receivers
                        // is still processed and sets delayCnt to 250 / 100 = 2.
                        sumDestCount += destSize;
                        if (sumDestCount > fetchSize) {
                            if (!sendedAtLeastOne) {
                                this.delayCnt = (sumDestCount / fetchSize);
                                LgUtil.dglogger()
                                        .debug(this.logPrefix + ": delayCnt=" + this.delayCnt + " (sumDestCount=" + sumDestCount
                                                + ", fetchSize=" + fetchSize + ")");
                            } else {
                                // On the break path, a removed job only adds a log entry and an
                                // early commit; the loop ends either way.
                                if (AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                                    LgUtil.dglogger()
                                            .debug(this.logPrefix + ": fetch-2: current task is canceled!" + " (cnt:" + fetched + ")");

                                    if (this.useTx) {
                                        DsUtil.commit(hconn);
                                    }
                                }
                                break;
                            }
                        }
                        // Too many receivers is a FetchException, so handleError writes error
                        // reports for every receiver and removes the row.
                        if (destSize > GblCnst.LIMIT_DEST_COUNT) {
                            throw new FetchException(this.messageType, msgId,
                                    "DEST_INFO exceed limit: size=" + destSize + ", limit="
                                            + GblCnst.LIMIT_DEST_COUNT,
                                    RsltCode.AGENT_ERROR_DEST_COUNT_OVER);
                        }

                        // Failures while building the request or checking attachments are mapped
                        // to result codes: missing file, invalid attachment size, or any other
                        // error as invalid data.
                        try {
                            sndMsgReq = this.mapper.makeSndMsgReq(sendRow, receivers, validSendDate);
                            this.mapper.checkAttachFile(sndMsgReq);
                            if (this.useNoDuplMsg) {
                                receivers.checkDuplMsg(this.mapper, sendRow);
                            }
                        } catch (final FileNotFoundException fnfe) {
                            throw new FetchException(this.messageType, msgId, fnfe, RsltCode.AGENT_ERROR_ATTACH_FILE_ERROR);
                        } catch (final InvalidAttachSizeException asee) {
                            throw new FetchException(this.messageType, msgId, asee, RsltCode.AGENT_ERROR_INVALID_ATTACH_SIZE);
                        } catch (final Exception e) {
                            DsUtil.checkThrowableForDbDown(e);
                            throw new FetchException(this.messageType, msgId, e, RsltCode.AGENT_ERROR_INVALID_DATA);
                        }

                        try {
                            // With lazy copy, the request goes onto the report queue for later
                            // copying; otherwise it is copied at once on this connection, inside
                            // the same transaction.
                            if (AgntOption.isUseLazyCopy()) {
                                this.quMngr.offerToRptQ(this.messageType, sndMsgReq);
                            } else {
                                FtchUtil.copySndMsg(hconn, sndMsgReq, this.logPrefix, this.sfhelper);
                            }

                            // Marks the send row as fetched by its message id, so the next select
                            // does not pick it up again.
                            this.updateSendStaus(hconn, sndMsgReq);

                            boolean needToSendMsg = true;
                            if (this.useNoDuplMsg) {
                                // When every receiver is a duplicate, checkDuplMsg returns false
                                // and only the duplicate reports are queued, with no send request.
                                needToSendMsg = this.checkDuplMsg(receivers, sndMsgReq);
                            }

                            if (needToSendMsg) {
                                this.quMngr.getReqQ(this.messageType).offer(sndMsgReq);
                            }

                            if (!sendedAtLeastOne) {
                                sendedAtLeastOne = true;
                            }

                            if (this.useStd) {
                                this.forStd(sndMsgReq);
                            }

                        } catch (final Exception e) {
                            DsUtil.checkThrowableForDbDown(e);
                            throw new FetchFatalException(this.messageType, msgId, e, SEND_STATUS_FATAL_ERROR);
                        }

                        // only successfully handled rows are counted
                        fetched++;

                    } catch (final FetchFatalException ffe) {
                        LgUtil.sslogger().error(this.logPrefix, ffe);
                        this.handleFatalError(hconn, msgId, ffe.getSendStatus());

                    } catch (final FetchException fe) {
                        LgUtil.sslogger().error(this.logPrefix, fe);
                        this.handleError(hconn, msgId, validSendDate, userId, receivers, fe.getTcsResult());

                    } catch (final Exception e) {
                        LgUtil.sslogger().error(this.logPrefix + ":  [" + msgId + "]", e);
                        DsUtil.checkThrowableForDbDown(e);
                        this.handleFatalError(hconn, msgId, SEND_STATUS_FATAL_ERROR);
                    }

                } catch (final Throwable e) {
                    if (AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                        LgUtil.dglogger()
                                .debug(this.logPrefix + ": fetch-2: current task is canceled!" + " (cnt:" + fetched + ")");

                        if (this.useTx) {
                            DsUtil.commit(hconn);
                        }

                        return fetched;
                    } else {
                        throw e;
                    }
                }

                // Per-row cancel point, checked after each row whatever the outcome, so a removed
                // job stops between rows.
                if (AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                    LgUtil.dglogger()
                            .debug(this.logPrefix + ": fetch-2: current task is canceled!" + " (cnt:" + fetched + ")");

                    if (this.useTx) {
                        DsUtil.commit(hconn);
                    }

                    return fetched;
                }

            } // for

        } catch (final Exception e) {
            // The db-down check runs before the exception goes on to doJobExecute, which logs it.
            DsUtil.checkThrowableForDbDown(e);
            throw e;

        } finally {
            // Runs on every exit, so with useTx, updates already made for earlier rows are
            // committed even when the loop failed.
            if (this.useTx) {
                DsUtil.commit(hconn);
            }

            CmnUtil.closeObj(hrs);
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hconn);
        }

        return fetched;
    }

    /**
     * Queues one report with the duplicated-message result for each duplicate receiver. It returns
     * whether any valid receiver remains, which decides whether the request is queued; with no
     * duplicates it returns true at once.
     */
    private boolean checkDuplMsg(final Receivers receivers, final SendMessage2ReqE sndMsgReq) throws Exception {
        if (!receivers.isExistDuplMsg()) {
            return true;
        }

        final List<Receiver> duplList = receivers.duplList();

        for (final Receiver receiver : duplList) {
            final ReportReqE rptReq = DataFactory.generateReportReqObjForErrorBeforeSend();
            rptReq.initByCstMsg(sndMsgReq.getCstMsgForMsg());

            rptReq.setSequenceNumber(receiver.getSeqNo());
            rptReq.setResult(RsltCode.MAS_113_TCSMSG_ERROR_SENDMSG_DUPLICATED);
            MngrInfo.getQuMngr().offerToRptQ(rptReq.getMessageType(), rptReq);
        }

        return receivers.isExistValidMsg();
    }

    /**
     * Runs the update-after-fetch query with the message id bound as a BIGINT, on the caller's
     * connection and transaction.
     */
    private void updateSendStaus(final HanConnection hconn, final SendMessage2ReqE sndMsgReq)
            throws Exception {
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateSendAfterFetchQuery(), this.queryTimeoutSec);
            hpstmt.setObject(1, sndMsgReq.getMsgId(), Types.BIGINT);
            hpstmt.executeUpdate();

        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * Exceptions here are logged and not thrown, so one row whose status cannot be set does not
     * stop the remaining rows.
     */
    private void handleFatalError(final HanConnection hconn, final String _msgId, final int status) {
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateSendStatusQuery(), this.queryTimeoutSec);
            hpstmt.setObject(1, status, Types.INTEGER);
            hpstmt.setObject(2, _msgId, Types.BIGINT);
            hpstmt.executeUpdate();

        } catch (final Exception e) {
            LgUtil.sslogger().error(this.logPrefix, e);

        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * Copies a summary row into the report table, inserts one error detail per receiver, then
     * deletes the send row. Any failure falls back to handleFatalError.
     */
    private void handleError(final HanConnection hconn, final String _msgId, final String sendDate, final String userId,
            final Receivers receivers, final int tcsResult) {

        try {
            final int destCount = receivers.size();
            FtchUtil.copyToReport(hconn, this.messageType, _msgId, sendDate, destCount, 0, destCount, this.logPrefix);

            // The SDK result is derived once from the message type and TCS result and reused for
            // every receiver's detail row.
            final String sdkResult = DtUtil.getSdkResult(this.messageType, tcsResult);
            HanPreparedStatement hpstmt = null;
            try {
                hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getInsertToReportDetailForErrorQuery(sendDate),
                        this.queryTimeoutSec);
                for (final Receiver r : receivers.list()) {
                    final int seqNo = r.getSeqNo();

                    try {
                        // Parameters are cleared before each receiver, so no value from the
                        // previous receiver carries over.
                        hpstmt.clearParameters();
                        this.queries.setParamForInsertToReportDetailForError(hpstmt, _msgId, seqNo, userId,
                                sendDate, r, tcsResult,
                                sdkResult, this.sfhelper);
                        hpstmt.executeUpdate();

                    } catch (final SQLException sqle) {
                        // With periodic report tables on, a missing-table error creates the table
                        // for sendDate and retries the insert once. Any other SQL error is thrown
                        // and ends in handleFatalError.
                        if (this.config.isUsePeriodicReportTables() && QryUtil.isTableNotExistExceptionAgnt(sqle)) {
                            DbObjUtil.createPeriodicTable(hconn, this.messageType, 2,
                                    sendDate);
                            LgUtil.dglogger().debug(this.logPrefix + ": table created: ["
                                    + 2 + "-" + sendDate + "]");

                            hpstmt.clearParameters();
                            this.queries.setParamForInsertToReportDetailForError(hpstmt, _msgId, seqNo, userId,
                                    sendDate, r, tcsResult,
                                    sdkResult, this.sfhelper);
                            hpstmt.executeUpdate();

                        } else {
                            throw sqle;
                        }
                    }
                } // for

            } finally {
                CmnUtil.closeObj(hpstmt);
            }

            try {
                // The send row is deleted only after every detail row has been inserted, so a
                // failed insert leaves the row to be marked with the fatal status.
                hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getDeleteSendQuery(), this.queryTimeoutSec);
                hpstmt.setObject(1, _msgId, Types.BIGINT);
                hpstmt.executeUpdate();

            } finally {
                CmnUtil.closeObj(hpstmt);
            }

        } catch (final Exception e) {
            LgUtil.sslogger().error(this.logPrefix, e);

            this.handleFatalError(hconn, _msgId, SEND_STATUS_FATAL_ERROR);
        }
    }

    /**
     * Saves the std id under the message info in the cache. Only for the std type compared here,
     * and only for SMS message types, is a StdSendMessageReq also queued for the std table.
     */
    private void forStd(final SendMessage2ReqE sndMsgReq) {
        // fill stdId
        this.cchMngr.saveStdId(sndMsgReq.getMsgInfo(), sndMsgReq.getStdId());

        if ("dwksd".equals(this.stdType)) {
            if (DtUtil.isSmsMessage(this.messageType)) {
                // send StdSendMessageReq
                final StdSendMessageReq stdSndMsgReq = new StdSendMessageReq(
                        this.messageType, sndMsgReq.getStdId(), sndMsgReq);
                this.quMngr.offerToStdTblQ(this.messageType, stdSndMsgReq);
            }
        }
    }

}
