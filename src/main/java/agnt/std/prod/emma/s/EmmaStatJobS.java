/*
 * Builds daily success and failure counts per TRAN_ID from yesterday's month's log table. stat
 * opens a pooled connection, turns off auto commit in transaction mode, runs statEmma, then
 * commits and returns the connection. statEmma selects batches of log rows in yesterday's window.
 * For each row it updates the stat row for that day and TRAN_ID, or inserts one when none exists,
 * then marks the log row with UpdateLogForStat so later passes skip it. Each pass commits in
 * transaction mode, and the loop ends on the first empty pass.
 */
package agnt.std.prod.emma.s;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.lg.LgUtil;
import agnt.std.stt.BaseStdStatJob;

import java.sql.Types;

/**
 * emma statistics job
 * 
 */
public class EmmaStatJobS extends BaseStdStatJob {

    // result
    private static final String TRAN_RSLT_OK = "0";

    /**
     * stat
     */
    @Override
    protected void stat(String yester8, String fromDate, String toDate)
            throws Exception {
        // get std manual connection from connection pool
        HanConnection hconn = null;
        // The finally block commits and closes even when statEmma throws, so in transaction mode
        // the work done before the failure is kept.
        try {
            hconn = DsUtil.getStdHanConnection();

            // set auto commit
            if (this.useTx) {
                // Auto commit is switched off only in transaction mode; then the commits in
                // statEmma and below are what persist the work.
                hconn.setAutoCommit(false);
            }

            // do statistics
            statEmma(hconn, yester8, fromDate, toDate);
        } finally {
            // commit if in transaction mode
            if (this.useTx) {
                DsUtil.commit(hconn);
            }

            // return conn to pool
            CmnUtil.closeObj(hconn);
        }
    }

    /**
     * daily statistics from the log table
     * 
     * @param hconn
     *            connection
     * @param yester8
     *            yyyyMMdd
     * @param fromDate
     *            yyyyMMdd000000
     * @param toDate
     *            yyyyMMdd235959
     * @throws Exception
     *             general exception
     */
    private void statEmma(HanConnection hconn, String yester8, String fromDate,
            String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statEmma() start.");

        // Message type 1 selects the query set for the log, stat and update queries below.
        int messageType = 1;

        // year, month
        String ym6 = yester8.substring(0, 6);

        // create query
        final Object[] snippets = {ym6, this.fetchSize};
        // getQueryM fills the select with both the month (yyyyMM from yester8) and fetchSize; only
        // that month's log table is read.
        final String selectRdQuery = this.queries.getQueryM(messageType,
            "SelectLogForStat", snippets);
        final String updateRdQuery = this.queries.getQuery(messageType,
            "UpdateLogForStat", ym6);
        final String insertStQuery = this.queries.getQuery(messageType,
            "InsertStat");
        final String updateStQuery = this.queries.getQuery(messageType,
            "UpdateStat");

        // statement
        HanPreparedStatement hpstmtSR = null;
        // The four statements are prepared once and reused for every row of every pass.
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;

        try {
            // prepare statement
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRdQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRdQuery);

            // total row count
            int totRowCnt = 0;

            // current row values, for error logging
            String tranPr = null, tranStatus = null;

            // Each pass re-runs the select; rows marked by UpdateLogForStat in earlier passes no
            // longer appear.
            while (true) {
                int rowCnt = 0;
                HanResultSet hrs = null;
                try {
                    // Parameters are cleared and rebound because the select statement is reused
                    // across passes.
                    hpstmtSR.clearParameters();
                    hpstmtSR.setObject(1, fromDate, Types.VARCHAR);
                    hpstmtSR.setObject(2, toDate, Types.VARCHAR);
                    hrs = hpstmtSR.executeQuery();
                    while (hrs.next()) {
                        rowCnt += 1;
                        try {
                            // get loop var
                            tranPr = hrs.getString("TRAN_PR");
                            String sendDate = hrs.getString("SEND_DATE");
                            String tranId = hrs.getString("TRAN_ID");
                            String tranRslt = hrs.getString("TRAN_RSLT");
                            tranStatus = hrs.getString("TRAN_STATUS");

                            // date
                            final String year = sendDate.substring(0, 4);
                            // SEND_DATE is cut by position: year 0–4, month 4–6, day 6–8; a value
                            // shorter than 8 characters throws and the row goes to the catch
                            // below.
                            final String month = sendDate.substring(4, 6);
                            final String day = sendDate.substring(6, 8);

                            // Each log row adds exactly one to either the success or the failure
                            // count.
                            int succCnt = 0;
                            int failCnt = 0;

                            // Only TRAN_RSLT "0" counts as success; any other value, including
                            // null, counts as a failure.
                            if (TRAN_RSLT_OK.equals(tranRslt)) {
                                succCnt = 1;
                            } else {
                                failCnt = 1;
                            }

                            // prepare update query
                            hpstmtUS.clearParameters();
                            // Binds success count, failure count, year, month, day and TRAN_ID in
                            // the order UpdateStat expects.
                            hpstmtUS.setObject(1, succCnt, Types.INTEGER);
                            hpstmtUS.setObject(2, failCnt, Types.INTEGER);
                            hpstmtUS.setObject(3, year, Types.VARCHAR);
                            hpstmtUS.setObject(4, month, Types.VARCHAR);
                            hpstmtUS.setObject(5, day, Types.VARCHAR);
                            hpstmtUS.setObject(6, tranId, Types.VARCHAR);

                            // execute update
                            int updCnt = hpstmtUS.executeUpdate();
                            // Zero updated rows means no stat row exists yet for that day and
                            // TRAN_ID; the insert takes the key first and the counts last.
                            // Example: the first success for a TRAN_ID on a day updates 0 rows, so
                            // a row with 1 success and 0 failures is inserted.
                            if (updCnt == 0) {
                                // no stat row yet, do the insert
                                hpstmtIS.clearParameters();
                                hpstmtIS.setObject(1, year, Types.VARCHAR);
                                hpstmtIS.setObject(2, month, Types.VARCHAR);
                                hpstmtIS.setObject(3, day, Types.VARCHAR);
                                hpstmtIS.setObject(4, tranId, Types.VARCHAR);
                                hpstmtIS.setObject(5, succCnt, Types.INTEGER);
                                hpstmtIS.setObject(6, failCnt, Types.INTEGER);

                                // execute insert
                                hpstmtIS.executeUpdate();
                            }

                            // prepare log row update
                            hpstmtUR.clearParameters();
                            // Marks the log row by TRAN_PR, bound as an integer, once its counts
                            // are recorded.
                            hpstmtUR.setObject(1, tranPr, Types.INTEGER);

                            // execute log row update
                            hpstmtUR.executeUpdate();
                        } catch (Exception e) {
                            // The log line carries TRAN_PR and TRAN_STATUS; both may still hold
                            // the previous row's values if reading the current row failed.
                            LgUtil.sslogger().error(new StringBuilder(
                                "statEmma: [").append(tranPr).append("](")
                                .append(tranStatus).append(")").toString(), e);

                            // mark the log row processed so it is not selected again
                            hpstmtUR.clearParameters();
                            // If this marking update throws too, the exception leaves statEmma;
                            // its finally closes the statements and stat's finally commits.
                            hpstmtUR.setObject(1, tranPr, Types.INTEGER);
                            hpstmtUR.executeUpdate();
                        }
                    }
                } finally {
                    // commit if in transaction mode
                    if (this.useTx) {
                        // Committing in finally keeps each pass's counted and marked rows even if
                        // the pass throws.
                        DsUtil.commit(hconn);
                    }

                    // close hrs
                    CmnUtil.closeObj(hrs);
                }

                // stat
                totRowCnt += rowCnt;

                // continue or break
                if (rowCnt <= 0) {
                    // Only an empty pass ends the loop; unlike the adjust job there is no success
                    // check, so failed rows rely on the marking in the catch to avoid being
                    // selected again.
                    break;
                }
            }

            LgUtil.dglogger().debug(new StringBuilder(
                "--> statEmma() end. (totRowCnt=").append(totRowCnt)
                .append(")").toString());
        } finally {
            // Each statement is closed on its own; any still null because preparing failed is
            // passed as null.
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

}
