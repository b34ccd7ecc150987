/*
 * Writes send results for message type 1 back to send-table rows and moves finished rows into the
 * monthly log table. Fetch errors, pre-send errors and failed send responses write their result
 * with UpdateWhenError, then move the row. After-send messages only record the sent time, and only
 * when an UpdateAfterSend query exists. Reports write result, result date, the handler's
 * getTelCoInfo value and receive time with RecvReport, then move the row. moveToLogTable copies
 * the row into the SEND_DATE month's log table, creating it and its index if missing, then deletes
 * the send row; none of these methods commits.
 */
package agnt.std.prod.emma.s;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.vo.msp.ReportReqE;
import agnt.lg.LgUtil;
import agnt.main.qry.QryUtil;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.dt.vo.StdWhenErrorBeforeSend;
import agnt.std.main.StdHandler;
import agnt.std.main.StdUtil;
import agnt.std.qu.BaseStdTable1QW;

import java.sql.SQLException;
import java.sql.Types;

/**
 * emma table 1 queue worker
 */
public class EmmaTable1QWS extends BaseStdTable1QW {

    /**
     * ctor
     * 
     * @param handler
     *            std handler
     */
    public EmmaTable1QWS(StdHandler handler) {
        super(1, handler);
    }

    /**
     * process one std fetch error
     */
    @Override
    protected void processStdFtchErr(HanConnection hconn,
            StdFetchError stdFtchErr) throws Exception {

        HanPreparedStatement hpstmt = null;

        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "UpdateWhenError"));

            // Result is bound as VARCHAR and the id as BIGINT, in the order UpdateWhenError
            // expects.
            hpstmt.setObject(1, stdFtchErr.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdFtchErr.getStdId(), Types.BIGINT);
            hpstmt.executeUpdate();

            // Runs after the update, so the copy is made from the row as just updated.
            moveToLogTable(hconn, stdFtchErr.getStdId(), stdFtchErr
                .getSendDate());
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * process one when error before send
     */
    @Override
    protected void processStdWhnErrBfrSnd(HanConnection hconn,
            StdWhenErrorBeforeSend stdWhnErrBfrSnd) throws Exception {

        HanPreparedStatement hpstmt = null;

        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "UpdateWhenError"));

            // Same update as for fetch errors, using the pre-send error's result and id.
            hpstmt.setObject(1, stdWhnErrBfrSnd.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdWhnErrBfrSnd.getStdId(), Types.BIGINT);
            hpstmt.executeUpdate();

            moveToLogTable(hconn, stdWhnErrBfrSnd.getStdId(), stdWhnErrBfrSnd
                .getSendDate());
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * process one after send message
     */
    @Override
    protected void processStdAftrSndMsg(HanConnection hconn,
            StdAfterSendMsg stdAftrSndMsg) throws Exception {

        // get query
        final String query = this.queries.getQuery(messageType,
            "UpdateAfterSend");

        // check query null or empty
        if (StringUtil.isNullOrEmpty(query)) {
            // Without an UpdateAfterSend query (null or empty) after-send messages are ignored;
            // the row is never moved here in either case.
            return;
        }

        HanPreparedStatement hpstmt = null;

        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, query);

            // The sent time is converted to a 14-character absolute date string before binding.
            hpstmt.setObject(1, DateUtil.toAbsoluteDate14(stdAftrSndMsg
                .getSentTime()), Types.VARCHAR);
            hpstmt.setObject(2, stdAftrSndMsg.getStdId(), Types.BIGINT);
            hpstmt.executeUpdate();
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * process std send message res
     */
    @Override
    protected void processSndMsgRes(HanConnection hconn,
            StdSendMessageRes stdSndMsgRes) throws Exception {

        // nothing to do on success

        if (stdSndMsgRes.isSuccess()) {
            // Successful responses leave the row unchanged in the send table.
            return;
        }

        HanPreparedStatement hpstmt = null;

        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "UpdateWhenError"));

            hpstmt.setObject(1, stdSndMsgRes.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, stdSndMsgRes.getStdId(), Types.BIGINT);
            hpstmt.executeUpdate();

            moveToLogTable(hconn, stdSndMsgRes.getStdId(), stdSndMsgRes
                .getSendDate());
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * process one emma receive report
     */
    @Override
    protected void processRptReq(HanConnection hconn, StdReportReq stdRptReq)
            throws Exception {

        // get rptReq
        final ReportReqE rptReq = stdRptReq.getRptReq();

        // date handling
        String rsltdate = DateUtil.toAbsoluteDate14(rptReq.getTime());
        // When the config flag is on and the report time converts to null or empty, the receive
        // time is used instead. With the flag off, the empty value is bound as it is.
        final boolean isNotNullEmmaRsltdate = CfgUtil.getConfig()
            .isNotNullEmmaRsltdate();
        if (isNotNullEmmaRsltdate && StringUtil.isNullOrEmpty(rsltdate)) {
            rsltdate = DateUtil.toAbsoluteDate14(rptReq.getRecvTime());
        }

        HanPreparedStatement hpstmt = null;

        try {
            // prepare query
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "RecvReport"));

            // execute query
            hpstmt.setObject(1, stdRptReq.getStdResult(), Types.VARCHAR);
            hpstmt.setObject(2, rsltdate, Types.VARCHAR);
            // The third parameter is whatever the handler's getTelCoInfo returns for this report.
            hpstmt.setObject(3, this.handler.getTelCoInfo(rptReq),
                Types.VARCHAR);
            hpstmt.setObject(4, DateUtil
                .toAbsoluteDate14(rptReq.getRecvTime()), Types.VARCHAR);
            hpstmt.setObject(5, stdRptReq.getStdId(), Types.BIGINT);
            hpstmt.executeUpdate();

            // The row is moved after the report fields are written.
            moveToLogTable(hconn, stdRptReq.getStdId(), stdRptReq.getSendDate());
        } finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * move to log table
     * 
     * @param stdId
     *            string msg_id
     * @throws Exception
     *             general exception
     */
    private void moveToLogTable(HanConnection hconn, String stdId,
            String sendDate) throws Exception {
        // if N, do nothing
        if ("N".equals(this.logTableType)) {
            // With logTableType "N" both the copy and the delete are skipped, so the updated row
            // stays in the send table.
            return;
        }

        // create destination log table name
        final String ym6 = sendDate.substring(0, 6);

        // create query
        final String copyToLogQuery = this.queries.getQuery(messageType,
            "CopyToLog", ym6);
        // The month (the first six characters of SEND_DATE) names the log table for both queries;
        // a null or shorter SEND_DATE throws before anything runs. Unlike the adjust job, nothing
        // checks first whether the log already holds the row.
        final String createLogQuery = this.queries.getQuery(messageType,
            "CreateLog", ym6);

        // prepare statement
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;

        try {

            // copy to log table
            try {
                // prepare query
                hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);

                // execute query
                hpstmt.setObject(1, stdId, Types.BIGINT);
                // The id is bound as BIGINT here, as in the update queries.
                hpstmt.executeUpdate();
            } catch (SQLException sqle) {
                // rethrow if not table not exist exception
                if (!QryUtil.isTableNotExistExceptionStd(sqle)) {
                    // Any other SQL error propagates, and the delete below is not reached.
                    throw sqle;
                }

                // table not exist
                // create -> create index -> copy
                hpstmt2 = DsUtil.prepareHanStatement(hconn, createLogQuery);
                // Runs only when the copy failed because the monthly log table does not exist yet.
                hpstmt2.executeUpdate();
                LgUtil.dglogger().debug(new StringBuilder(String
                    .valueOf(messageType)).append("log table created: [emma]: ")
                    .append(this.logTableType).toString());
                // create index
                final String logTableName = StdUtil.getRealTableName(
                    this.queries.getLogTableForQuery(messageType), ym6);
                // The index is created on the real table name built from the log table pattern and
                // ym6.
                StdUtil.createLogTableIndex(hconn, logTableName);

                // retry copy query
                if (hpstmt == null) {
                    // hpstmt is still null if preparing the copy raised the missing-table error;
                    // otherwise it is reused with cleared parameters.
                    hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);
                } else {
                    hpstmt.clearParameters();
                }
                hpstmt.setObject(1, stdId, Types.BIGINT);
                hpstmt.executeUpdate();
            }
        } finally {
            // close handle
            CmnUtil.closeObj(hpstmt);
            // Closed before the delete, so at most one statement is open during it.
            CmnUtil.closeObj(hpstmt2);
        }

        // prepare statement
        HanPreparedStatement hpstmt3 = null;
        // Reached only when the copy, or its retry after creating the table, succeeded.
        try {
            // get query -> prepare query
            hpstmt3 = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "RemoveSend"));

            // execute query
            hpstmt3.setObject(1, stdId, Types.BIGINT);
            // Deletes the send row by the same BIGINT id used for the copy.
            hpstmt3.executeUpdate();
        } finally {
            // close handle
            CmnUtil.closeObj(hpstmt3);
        }
    }

}
