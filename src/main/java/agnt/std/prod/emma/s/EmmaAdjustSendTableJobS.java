/*
 * Moves send-table rows for message type 1 whose dates fall in yesterday's window into the log
 * table for their month, then deletes them from the send table. getStartTime4 supplies the base
 * job's run time, and adjustSendTable does the work. It re-runs the "SelectSendForAdjust" query,
 * bound to yesterday's 000000–235959 range, in passes. Each row goes to moveToLogTableForAdjust,
 * and each pass is committed when useTx is set. moveToLogTableForAdjust copies the row unless the
 * log already holds it, creating the monthly table and its index when missing, then deletes the
 * send row.
 */
package agnt.std.prod.emma.s;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.lg.LgUtil;
import agnt.main.qry.QryUtil;
import agnt.std.ftch.BaseStdAdjustSendTableJob;
import agnt.std.main.StdUtil;

import java.sql.SQLException;
import java.sql.Types;

/**
 * emma adjust send table job
 * use select sql and key based delete
 * 
 */
public class EmmaAdjustSendTableJobS extends BaseStdAdjustSendTableJob {

    /**
     * Returned by getStartTime4 as the four-character start time; how it is read is up to
     * BaseStdAdjustSendTableJob.
     */
    private static final String ADJUST_SEND_TABLE_TIME = "0005";

    /**
     * @see BaseStdAdjustSendTableJob#getStartTime4()
     */
    @Override
    public String getStartTime4() {
        return ADJUST_SEND_TABLE_TIME;
    }

    /**
     * @see BaseStdAdjustSendTableJob#adjustSendTable(HanConnection)
     */
    @Override
    protected void adjustSendTable(HanConnection hconn) throws Exception {
        LgUtil.dglogger().debug("--> adjustSendTable() start.");

        // Message type 1 selects the query set; moveToLogTableForAdjust uses the same value, so
        // both methods work on the same send and log tables.
        int messageType = 1;

        // set from/to date
        // yesterday8 -> yyyyMMdd
        final String yester8 = DateUtil.getYesterday8();
        // Builds an inclusive window over all of yesterday: yyyyMMdd plus "000000" and "235959"
        // gives two 14-character bounds, later bound as VARCHAR parameters 1 and 2.
        final String fromDate = new StringBuilder(String.valueOf(yester8))
                .append("000000").toString();
        final String toDate = new StringBuilder(String.valueOf(yester8))
                .append("235959").toString();

        // std resource
        HanPreparedStatement hpstmt = null;

        // The outer try only guarantees the select statement is closed; commits happen per pass
        // inside the loop.
        try {

            // get query
            hpstmt = DsUtil.prepareHanStatement(hconn, this.queries
                .getQuery(messageType, "SelectSendForAdjust", fetchSize));

            // set batch cnt
            int totRowCnt = 0;

            // key of the current row, for error logging
            String tranPr = null;

            // Each pass re-executes the same select (fetchSize is passed into its text); rows
            // moved in earlier passes have been deleted from the send table, so later passes see
            // only what is left.
            while (true) {
                int rowCnt = 0;
                int okCnt = 0;
                HanResultSet hrs = null;
                try {
                    // The statement is reused across passes, so its parameters are cleared and
                    // bound again each time.
                    hpstmt.clearParameters();
                    hpstmt.setObject(1, fromDate, Types.VARCHAR);
                    hpstmt.setObject(2, toDate, Types.VARCHAR);
                    hrs = hpstmt.executeQuery();
                    while (hrs.next()) {
                        rowCnt += 1;
                        // A failure on one row is logged with its TRAN_PR and skipped, so the rest
                        // of the batch is still processed; the failed row is not deleted and can
                        // be selected again.
                        try {
                            // process one row
                            tranPr = hrs.getString("TRAN_PR");
                            final String sendDate = hrs.getString("SEND_DATE");
                            moveToLogTableForAdjust(hconn, tranPr, sendDate);
                            okCnt += 1;
                        } catch (Exception e) {
                            LgUtil.sslogger().error(new StringBuilder(
                                "adjustSendTable: [").append(tranPr).append("]")
                                .toString(), e);
                        }
                    }
                } finally {
                    // commit if in transaction mode
                    if (this.useTx) {
                        // Committing in finally keeps the copies and deletes done so far in this
                        // pass even when the select or iteration throws.
                        DsUtil.commit(hconn);
                    }

                    // close hrs
                    CmnUtil.closeObj(hrs);
                }

                // stat
                totRowCnt += rowCnt;

                // continue or break
                if (rowCnt <= 0 || okCnt <= 0) {
                    // Stops when a pass returns no rows or when none of its rows succeeded;
                    // without the second check, rows that always fail stay in the send table and
                    // would be re-selected forever. Example: 3 rows with 1 success loops again, 3
                    // rows with 0 successes stops.
                    break;
                }
            }

            LgUtil.dglogger().debug(new StringBuilder(
                "--> adjustSendTable() end. (totRowCnt=").append(totRowCnt)
                .append(")").toString());
        } finally {
            // close resource
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * move to log table
     * 
     * @param tranPr
     *            TRAN_PR
     * @throws Exception
     *             general exception
     */
    private void moveToLogTableForAdjust(HanConnection hconn, String tranPr,
            String sendDate) throws Exception {

        int messageType = 1;

        // create destination log table name
        final String ym6 = sendDate.substring(0, 6);

        // create query
        final String selectLogQuery = this.queries.getQuery(messageType,
            "SelectLogForAdjust", ym6);
        // The year-and-month prefix of SEND_DATE (its first six characters) picks the monthly log
        // table for all three queries; a null or shorter SEND_DATE throws and lands in the
        // caller's per-row catch.
        final String copyToLogQuery = this.queries.getQuery(messageType,
            "CopyToLog", ym6);
        final String createLogQuery = this.queries.getQuery(messageType,
            "CreateLog", ym6);

        // prepare statement & result set
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        HanPreparedStatement hpstmt3 = null;

        try {

            // search log table
            int logCnt = 0;
            {
                // The existence check has its own statement and result set, closed before the copy
                // starts.
                HanPreparedStatement hpstmt0 = null;
                HanResultSet hrs = null;
                try {
                    hpstmt0 = DsUtil.prepareHanStatement(hconn, selectLogQuery);
                    // TRAN_PR is read as a String but bound as Types.INTEGER, so the driver
                    // converts it to a number.
                    hpstmt0.setObject(1, tranPr, Types.INTEGER);
                    hrs = hpstmt0.executeQuery();
                    if (hrs.next()) {
                        // The first column of the first row is taken as the count of matching log
                        // rows; with no row, logCnt stays 0.
                        logCnt = hrs.getInt(1);
                    }
                } catch (Exception e) {
                    // Any error in the check is only logged at debug level and logCnt stays 0, so
                    // the method goes on to copy as if no log row existed.
                    LgUtil.dglogger().debug("SelectLogForAdjust", e);
                } finally {
                    // close hrs
                    CmnUtil.closeObj(hrs);

                    // close hpstmt0
                    CmnUtil.closeObj(hpstmt0);
                }
            }

            // A nonzero count skips the copy so the log gets no second copy of the row, and the
            // method goes straight to deleting the send row.
            if (logCnt == 0) {
                // copy to log table
                try {
                    // prepare query
                    hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);

                    // execute query
                    hpstmt.setObject(1, tranPr, Types.INTEGER);
                    hpstmt.executeUpdate();
                } catch (SQLException sqle) {
                    // rethrow if not table not exist exception
                    if (!QryUtil.isTableNotExistExceptionStd(sqle)) {
                        // Any other SQL error goes up to adjustSendTable's per-row catch; the
                        // delete below is not reached, so the send row stays.
                        throw sqle;
                    }

                    // table not exist
                    // create -> create index -> copy
                    hpstmt2 = DsUtil.prepareHanStatement(hconn, createLogQuery);
                    // Reached only when the copy failed because the monthly log table is missing;
                    // the table is created for the month in ym6.
                    hpstmt2.executeUpdate();
                    LgUtil.dglogger().debug(new StringBuilder(String
                        .valueOf(messageType)).append(
                        "log table created: [emma]: ").append(this.logTableType)
                        .toString());
                    // create index
                    final String logTableName = StdUtil.getRealTableName(
                        this.queries.getLogTableForQuery(messageType), ym6);
                    // The index is created on the real table name built from the log table pattern
                    // and ym6.
                    StdUtil.createLogTableIndex(hconn, logTableName);

                    // retry copy query
                    if (hpstmt == null) {
                        // hpstmt is still null if preparing the copy itself raised the
                        // missing-table error; otherwise the prepared statement is reused with
                        // fresh parameters.
                        hpstmt = DsUtil.prepareHanStatement(hconn, copyToLogQuery);
                    } else {
                        hpstmt.clearParameters();
                    }
                    hpstmt.setObject(1, tranPr, Types.INTEGER);
                    // Errors from this retry are not caught here, so the row is left in the send
                    // table.
                    hpstmt.executeUpdate();
                }
            }

            // remove send table

            // prepare query
            hpstmt3 = DsUtil.prepareHanStatement(hconn, this.queries.getQuery(
                messageType, "RemoveSend"));

            // execute query
            hpstmt3.setObject(1, tranPr, Types.INTEGER);
            // The delete runs both after a fresh copy and when the log already had the row.
            hpstmt3.executeUpdate();
        } finally {
            // close handle
            CmnUtil.closeObj(hpstmt);
            // hpstmt2 and hpstmt3 may still be null if an earlier step threw; all three are closed
            // together here.
            CmnUtil.closeObj(hpstmt2);
            CmnUtil.closeObj(hpstmt3);
        }
    }

}
