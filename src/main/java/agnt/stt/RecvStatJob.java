/*
 * Counts received messages per hour into a shared stats table, handling message type 1 (SMS_TOTAL
 * column) and then type 3 (FMS_TOTAL column). stat opens one connection and runs the two passes in
 * order. Each pass repeatedly selects a capped batch of rows whose STAT_STATUS is 0 and whose
 * RECV_DATE lies within the given window. For each row it adds one to the matching hour bucket,
 * updating the bucket or inserting it when absent, and then sets the row's STAT_STATUS to 1. A
 * pass stops when a select returns no rows. The SQL shape, batch size and transaction handling
 * come from the inherited fields dbType, fetchSize, useTx, useCacheNolock and useMssqlNolock.
 */
package agnt.stt;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;

/**
 * Receive-side statistics job that plugs its work into BaseStatJob through the stat override.
 */
public class RecvStatJob extends BaseStatJob {

    /**
     * Both passes share one connection. An exception in the SMS pass is logged and does not stop
     * the FMS pass. The finally block commits when useTx is set and then always closes the
     * connection.
     */
    @Override
    protected void stat(String yester8, String fromDate, String toDate) throws Exception {
        HanConnection hconn = null;
        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnection();
            // With autocommit off, writes become durable only at the per-batch commits inside each
            // pass and at the final commit below.
            if (useTx) {
                hconn.setAutoCommit(false);
            }
            try {
                statSmsRecv(hconn, yester8, fromDate, toDate);
            } catch (Exception e) {
                LgUtil.dglogger().warn("--> RecvStatTask.statSmsRecv", e);
            }
            try {
                statFmsRecv(hconn, yester8, fromDate, toDate);
            } catch (Exception e) {
                LgUtil.dglogger().warn("--> RecvStatTask.statFmsRecv", e);
            }
        } finally {
            // This commit runs even after a pass has thrown, so whatever that pass wrote before
            // failing is kept.
            if (useTx) {
                DsUtil.commit(hconn);
            }
            CmnUtil.closeObj(hconn);
        }
    }

    /**
     * SMS pass: reads the type-1 receive table and accumulates into SMS_TOTAL. Its batch-select,
     * mark and upsert flow is mirrored by statFmsRecv.
     */
    private void statSmsRecv(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statSmsRecv() start.");
        // The message type selects which receive table DbObjUtil returns. The stats table is the
        // same for both passes.
        int messageType = 1;

        String recvTable = DbObjUtil.getRecvTable(messageType);
        String recvStatTable = DbObjUtil.getRecvStatTable();

        LineBuffer buf = new LineBuffer();

        buf.appendln(" select ");
        // The %NOLOCK hint must come directly after select, ahead of any TOP clause.
        if (useCacheNolock) {
            buf.appendln(" %NOLOCK ");
        }
        // The row cap depends on the dialect. TOP or FIRST goes after select, ROWNUM goes in the
        // where clause (Oracle/Tibero), and LIMIT goes at the end (MySQL/MariaDB). With fetchSize
        // 500 on MSSQL, the query starts "select TOP 500 JOB_ID, RECV_DATE". Any other dbType gets
        // no cap, so one select returns every pending row.
        if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if (DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        buf.appendln("   JOB_ID, RECV_DATE ");
        buf.append(" from ").append(recvTable);
        if (useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        buf.append(" where ");
        // Adds an always-true predicate on the key column, which only affects how the database may
        // plan the query.
        if (AgntOption.isUsePkRange()) {
            buf.append(" JOB_ID >= 0 and ");
        }
        buf.appendln(" STAT_STATUS = 0 ");
        // Both bounds are inclusive and compared as quoted string literals. They must therefore
        // use the same textual layout as RECV_DATE, or the range comparison will not line up.
        buf.append("   and RECV_DATE >= '").append(fromDate).append("' and RECV_DATE <= '").append(toDate).appendln("' ");
        if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
            buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        }
        if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
            buf.append(" LIMIT ").appendln(fetchSize);
        }

        String selectRvQuery = buf.toString();
        buf.clear();

        // Flags one receive row as counted, so later batch selects no longer return it.
        buf.append(" update ").append(recvTable).appendln(" set ");
        buf.appendln("   STAT_STATUS = 1 ");
        buf.appendln(" where JOB_ID = ? ");

        String updateRvQuery = buf.toString();
        buf.clear();

        // Creates an hour bucket. It is used only when the update below finds no row for that
        // year, month, day and hour.
        buf.append(" insert into ").append(recvStatTable).appendln(" ( ");
        buf.appendln("   RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR ");
        buf.appendln("   , SMS_TOTAL ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ? ");
        buf.appendln("   , ? ");
        buf.appendln(" ) ");

        String insertStQuery = buf.toString();
        buf.clear();

        // Increments an existing bucket. Running this first and inserting only on zero updated
        // rows gives an update-then-insert upsert.
        buf.append(" update ").append(recvStatTable).appendln(" set ");
        buf.appendln("   SMS_TOTAL = SMS_TOTAL + ? ");
        buf.appendln(" where RECV_YEAR = ? and RECV_MONTH = ? and RECV_DAY = ? and RECV_HOUR = ? ");

        String updateStQuery = buf.toString();

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;

        // The four statements are prepared once and rebound for every row of every batch.
        try {
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRvQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRvQuery);

            int totRowCnt = 0;
            int rowCnt;
            int i;
            int updCnt, totCnt;
            String jobId = null;
            String recvDate = null;
            HanResultSet hrs = null;
            String year = null;
            String month = null;
            String day = null;
            String hour = null;

            // The same select is rerun each time. Because every handled row is flipped to 1, each
            // run returns the next pending batch, and the loop ends on the first empty result.
            while (true) {
                rowCnt = 0;
                hrs = null;
                try {
                    hrs = hpstmtSR.executeQuery();
                    while (hrs.next()) {
                        rowCnt++;
                        try {
                            jobId = hrs.getString("JOB_ID");

                            recvDate = hrs.getString("RECV_DATE");
                            // The first ten characters of RECV_DATE are read as yyyyMMddHH:
                            // positions 0-3 give the year, 4-5 the month, 6-7 the day and 8-9 the
                            // hour. Anything after them is ignored. A shorter value throws, and
                            // the catch below handles it.
                            year = recvDate.substring(0, 4);
                            month = recvDate.substring(4, 6);
                            day = recvDate.substring(6, 8);
                            hour = recvDate.substring(8, 10);

                            // Each receive row contributes exactly one to its hour bucket.
                            totCnt = 1; // +1

                            i = 1;
                            hpstmtUS.setObject(i++, totCnt, Types.INTEGER);
                            hpstmtUS.setObject(i++, year, Types.VARCHAR);
                            hpstmtUS.setObject(i++, month, Types.VARCHAR);
                            hpstmtUS.setObject(i++, day, Types.VARCHAR);
                            hpstmtUS.setObject(i++, hour, Types.VARCHAR);
                            // Zero updated rows means the hour has no bucket yet, so one is
                            // inserted with a total of 1. Otherwise the existing total has already
                            // grown by 1, for example from 7 to 8.
                            updCnt = hpstmtUS.executeUpdate();
                            if (updCnt == 0) {
                                i = 1;
                                hpstmtIS.setObject(i++, year, Types.VARCHAR);
                                hpstmtIS.setObject(i++, month, Types.VARCHAR);
                                hpstmtIS.setObject(i++, day, Types.VARCHAR);
                                hpstmtIS.setObject(i++, hour, Types.VARCHAR);
                                hpstmtIS.setObject(i++, totCnt, Types.INTEGER);
                                hpstmtIS.executeUpdate();
                            }

                            i = 1;
                            // JOB_ID is read as a string but bound as BIGINT, matching the numeric
                            // key in the where clause.
                            hpstmtUR.setObject(i++, jobId, Types.BIGINT);
                            hpstmtUR.executeUpdate();
                        } catch (Exception e) {
                            LgUtil.sslogger().error( new StringBuilder("statSmsRecv: [").append(jobId).append("]").toString(), e);
                            if (jobId != null) {
                                try {
                                    hpstmtUR.setObject(1, jobId, Types.BIGINT);
                                    hpstmtUR.executeUpdate();
                                } catch (Exception e2) {
                                    LgUtil.sslogger().error( new StringBuilder("statSmsRecv: [").append(jobId).append("]").toString(), e2);
                                }
                            }
                        }
                    }
                } finally {
                    // Commits per batch, even when iterating the result set threw, and releases
                    // the result set before the next select reuses the statement.
                    if (useTx) {
                        DsUtil.commit(hconn);
                    }
                    CmnUtil.closeObj(hrs);
                }
                totRowCnt += rowCnt;

                // An empty batch means no pending rows remain in the window. Any exception from
                // executeQuery propagates out to stat instead.
                if (rowCnt <= 0) {
                    break;
                }
            }
            LgUtil.dglogger().debug(new StringBuilder("--> statSmsRecv() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

    /**
     * FMS pass: the same batch, upsert and mark flow as statSmsRecv, but it reads the type-3
     * receive table and accumulates into FMS_TOTAL.
     */
    private void statFmsRecv(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statFmsRecv() start.");
        // Type 3 selects the FMS receive table. The stats table is the same one the SMS pass
        // writes.
        int messageType = 3;

        String recvTable = DbObjUtil.getRecvTable(messageType);
        String recvStatTable = DbObjUtil.getRecvStatTable();

        LineBuffer buf = new LineBuffer();

        buf.appendln(" select ");
        if (useCacheNolock) {
            buf.appendln(" %NOLOCK ");
        }
        // Same dialect-specific row cap as the SMS pass. Dialects not matched here get an uncapped
        // select.
        if (DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if (DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        buf.appendln("   JOB_ID, RECV_DATE ");
        buf.append(" from ").append(recvTable);
        if (useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        buf.append(" where ");
        if (AgntOption.isUsePkRange()) {
            buf.append(" JOB_ID >= 0 and ");
        }
        buf.appendln(" STAT_STATUS = 0 ");
        // Inclusive window, compared as quoted literals against RECV_DATE.
        buf.append("   and RECV_DATE >= '").append(fromDate).append("' and RECV_DATE <= '").append(toDate).appendln("' ");
        if (DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) {
            buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        }
        if (DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) {
            buf.append(" LIMIT ").appendln(fetchSize);
        }

        String selectRvQuery = buf.toString();
        buf.clear();

        buf.append(" update ").append(recvTable).appendln(" set ");
        buf.appendln("   STAT_STATUS = 1 ");
        buf.appendln(" where JOB_ID = ? ");

        String updateRvQuery = buf.toString();
        buf.clear();

        // Writes only FMS_TOTAL on insert, so a bucket first created here leaves SMS_TOTAL to the
        // table's default.
        buf.append(" insert into ").append(recvStatTable).appendln(" ( ");
        buf.appendln("   RECV_YEAR, RECV_MONTH, RECV_DAY, RECV_HOUR ");
        buf.appendln("   , FMS_TOTAL ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ? ");
        buf.appendln("   , ? ");
        buf.appendln(" ) ");

        String insertStQuery = buf.toString();
        buf.clear();

        // Adds to FMS_TOTAL of an existing bucket. A row created by the SMS pass for the same hour
        // is updated here rather than duplicated.
        buf.append(" update ").append(recvStatTable).appendln(" set ");
        buf.appendln("   FMS_TOTAL = FMS_TOTAL + ? ");
        buf.appendln(" where RECV_YEAR = ? and RECV_MONTH = ? and RECV_DAY = ? and RECV_HOUR = ? ");

        String updateStQuery = buf.toString();

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;

        try {
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRvQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRvQuery);

            int totRowCnt = 0;
            int rowCnt;
            int i;
            int updCnt, totCnt;
            String jobId = null;
            String recvDate = null;
            HanResultSet hrs = null;
            String year = null;
            String month = null;
            String day = null;
            String hour = null;

            // Repeats until a select returns nothing. This depends on each returned row being
            // flagged STAT_STATUS = 1.
            while (true) {
                rowCnt = 0;
                hrs = null;
                try {
                    hrs = hpstmtSR.executeQuery();
                    while (hrs.next()) {
                        rowCnt++;
                        try {
                            jobId = hrs.getString("JOB_ID");

                            recvDate = hrs.getString("RECV_DATE");
                            // Same yyyyMMddHH slicing as the SMS pass. A RECV_DATE under ten
                            // characters throws, and the catch below handles it.
                            year = recvDate.substring(0, 4);
                            month = recvDate.substring(4, 6);
                            day = recvDate.substring(6, 8);
                            hour = recvDate.substring(8, 10);

                            totCnt = 1; // +1

                            i = 1;
                            hpstmtUS.setObject(i++, totCnt, Types.INTEGER);
                            hpstmtUS.setObject(i++, year, Types.VARCHAR);
                            hpstmtUS.setObject(i++, month, Types.VARCHAR);
                            hpstmtUS.setObject(i++, day, Types.VARCHAR);
                            hpstmtUS.setObject(i++, hour, Types.VARCHAR);
                            updCnt = hpstmtUS.executeUpdate();
                            // An update count of zero triggers the insert of a new bucket starting
                            // at 1.
                            if (updCnt == 0) {
                                i = 1;
                                hpstmtIS.setObject(i++, year, Types.VARCHAR);
                                hpstmtIS.setObject(i++, month, Types.VARCHAR);
                                hpstmtIS.setObject(i++, day, Types.VARCHAR);
                                hpstmtIS.setObject(i++, hour, Types.VARCHAR);
                                hpstmtIS.setObject(i++, totCnt, Types.INTEGER);
                                hpstmtIS.executeUpdate();
                            }

                            i = 1;
                            hpstmtUR.setObject(i++, jobId, Types.BIGINT);
                            hpstmtUR.executeUpdate();
                        } catch (Exception e) {
                            LgUtil.sslogger().error( new StringBuilder("statFmsRecv: [").append(jobId).append("]").toString(), e);
                            if (jobId != null) {
                                try {
                                    hpstmtUR.setObject(1, jobId, Types.BIGINT);
                                    hpstmtUR.executeUpdate();
                                } catch (Exception e2) {
                                    LgUtil.sslogger().error( new StringBuilder("statFmsRecv: [").append(jobId).append("]").toString(), e2);
                                }
                            }
                        }
                    }
                } finally {
                    // Per-batch commit when useTx is set, then the result set is closed before the
                    // next round.
                    if (useTx) {
                        DsUtil.commit(hconn);
                    }
                    CmnUtil.closeObj(hrs);
                }
                totRowCnt += rowCnt;

                if (rowCnt <= 0) {
                    break;
                }
            }
            LgUtil.dglogger().debug(new StringBuilder("--> statFmsRecv() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

}
