/*
 * Aggregates per-message send results from report detail tables into an hourly, per-user send
 * statistics table, with one pass each for four message types. stat() opens one connection and
 * hands it to the four passes in turn. Each pass builds its SQL once and then loops: it selects a
 * bounded batch of detail rows still at STAT_STATUS 0 within the date range, adds each row's
 * counts to the matching statistics row (inserting one when the update hits nothing), and sets the
 * detail row to 3 so later batches skip it. The loop stops when a batch counts no rows. useTx,
 * dbType, fetchSize and the nolock switches are inherited from the base class and steer both query
 * text and commits.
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
 * 발송 통계
 * SmsSendStat
 * VmsSendStat
 * FmsSendStat
 * MmsSendStat
 */
public class SendStatJob extends BaseStatJob {


    /**
     * Runs the SMS, VMS, FMS and MMS passes in that order on one shared connection. Each call has
     * its own catch, so an exception from one pass is logged under that pass's label and the next
     * pass still runs. With useTx set, autocommit is turned off here, and the passes commit after
     * every batch. Exceptions from obtaining the connection or from setAutoCommit are not caught
     * here and propagate once the finally block has run.
     */
    @Override
    protected void stat(String yester8, String fromDate, String toDate) throws Exception {
        HanConnection hconn = null;
        try {
            hconn = MngrInfo.getDsMngr().getAgntHanConnection();
            // Turning autocommit off lets a batch's statistic increments and its STAT_STATUS marks
            // become visible together at each per-batch commit.
            if(useTx) hconn.setAutoCommit(false);

            // SMS
            try {
                statSmsSend(hconn, yester8, fromDate, toDate);
            } catch(Exception e) {
                LgUtil.dglogger().warn("--> SendStatTask.statSmsSend", e);
            }

            // VMS
            try {
                statVmsSend(hconn, yester8, fromDate, toDate);
            } catch(Exception e) {
                LgUtil.dglogger().warn("--> SendStatTask.statVmsSend", e);
            }


            // FMS
            try {
                statFmsSend(hconn, yester8, fromDate, toDate);
            } catch(Exception e) {
                LgUtil.dglogger().warn("--> SendStatTask.statFmsSend", e);
            }

            // MMS
            try {
                statMmsSend(hconn, yester8, fromDate, toDate);
            } catch(Exception e) {
                LgUtil.dglogger().warn("--> SendStatTask.statMmsSend", e);
            }

        } finally {
            // Commits whatever is still pending, even after a failed pass, and then closes the
            // connection; the passes never close it themselves.
            if(useTx) DsUtil.commit(hconn);
            CmnUtil.closeObj(hconn);
        }
    }

    /**
     * SMS 전송 통계
     */
    private void statSmsSend(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statSmsSend() start.");
        // The message type and the periodic suffix together choose the detail table this pass
        // reads. The statistics table is the same for all four passes, and only the counter
        // columns differ.
        int messageType = 1;

        // yester8 is used only to derive the table suffix; which rows are picked depends on
        // fromDate and toDate.
        String periodicSuffix = DbObjUtil.getPeriodicSuffix(yester8);
        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
        String sendStatTable = DbObjUtil.getSendStatTable();

        // query

        LineBuffer buf = new LineBuffer();

        // report detail select
        buf.appendln(" select ");
        // cache nolock
        if(useCacheNolock) buf.appendln(" %NOLOCK ");
        // Where the row cap goes depends on the database. SQL Server, Sybase and Caché take TOP n
        // right after select, and Informix takes FIRST n. Oracle and Tibero get a ROWNUM condition
        // in the where clause, and MySQL/MariaDB a trailing LIMIT. Any other type gets no cap, so
        // one batch returns every matching row. For example, fetchSize 500 on Oracle adds "AND
        // ROWNUM <= 500".
        if(DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if(DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        buf.appendln("   MSG_ID, SUBJOB_ID, SEND_DATE, USER_ID, TCS_RESULT ");
        // The table name is appended without a line end so that with(nolock), when enabled, sits
        // directly after it; otherwise appendln just closes the line.
        buf.append(" from ").append(reportDetailTable);
        // mssql nolock
        if(useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        // The optional key-range prefix ends in "and", so it relies on the status condition
        // appended next to complete the expression.
        buf.append(" where ");
        // pk range
        if(AgntOption.isUsePkRange()) buf.append(" MSG_ID >= 0 and SUBJOB_ID >= 0 and ");
        // Only rows at status 0 are fetched. Every fetched row is later set to 3, and that change
        // is what moves each new batch forward.
        buf.appendln(" STAT_STATUS = 0 ");
        // Both ends of the range are inclusive, and SEND_DATE is compared with fromDate and toDate
        // embedded as quoted literals.
        buf.append("   and SEND_DATE >= '").append(fromDate).append("' and SEND_DATE <= '").append(toDate).appendln("' ");
        // oracle 때문에 직접 추가
        if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        // mysql limit
        if(DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) buf.append(" LIMIT ").appendln(fetchSize);
        // The select text is built once and re-executed unchanged for every batch. Progress
        // depends on rows leaving the status-0 set, not on any offset or cursor position.
        String selectRdQuery = buf.toString();
        buf.clear();

        // update detail stat status ing
        buf.append(" update ").append(reportDetailTable).appendln(" set ");
        // 3 is the only STAT_STATUS value this class writes, and it is written whether the row's
        // counts succeeded or not.
        buf.appendln("   STAT_STATUS = 3 ");
        buf.appendln(" where MSG_ID = ? and SUBJOB_ID = ? ");
        String updateRdQuery = buf.toString();
        buf.clear();

        // insert sms send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , SMS_TOTAL, SMS_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        // Statistics rows are keyed by year, month, day, hour and user. The insert seeds a new
        // key, and the update below adds to an existing one.
        String insertStQuery = buf.toString();
        buf.clear();

        // update sms send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   SMS_TOTAL = SMS_TOTAL + ? ");
        buf.appendln("   , SMS_SUCC = SMS_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        // buf is not cleared after this last query because nothing else is built with it.
        String updateStQuery = buf.toString();

        // execute

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;
        try {
            // The four statements are prepared once and reused for every row of every batch. They
            // are closed in the finally block at the end of this method, while the connection is
            // left open for the next pass.
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRdQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRdQuery);
            int totRowCnt = 0;
            int rowCnt;
            // Declared outside the loops so the catch block can log and re-mark the row. If a
            // failure happens before they are reassigned, they still hold the previous row's
            // values.
            String msgId = null;
            String subjobId = null;

            // As a do-while loop, the select always runs at least once. It repeats until a batch
            // ends with rowCnt at zero.
            do {
                rowCnt = 0;
                HanResultSet hrs = null;
                try {
                    // Each execution sees only the rows that earlier batches left at status 0.
                    hrs = hpstmtSR.executeQuery();

                    while(hrs.next()) {
                        rowCnt++;

                        try {
                            msgId = hrs.getString("MSG_ID");
                            subjobId = hrs.getString("SUBJOB_ID");
                            String sendDate = hrs.getString("SEND_DATE");
                            String userId = hrs.getString("USER_ID");
                            int tcsResult = hrs.getInt("TCS_RESULT");

                            // SEND_DATE is split by position: characters 0–3 give the year, 4–5
                            // the month, 6–7 the day and 8–9 the hour, so a value laid out as
                            // yyyyMMddHHmmss yields yyyy, MM, dd, HH. A null value or one shorter
                            // than 10 characters throws here and lands in the catch, so that row
                            // is marked but never counted.
                            String year = sendDate.substring(0, 4);
                            String month = sendDate.substring(4, 6);
                            String day = sendDate.substring(6, 8);
                            String hour = sendDate.substring(8, 10);
                            int totCnt = 1;
                            // Each detail row counts as one send, and it counts as a success only
                            // when TCS_RESULT is 0. For example, a result of 0 adds 1 to both
                            // SMS_TOTAL and SMS_SUCC, while any other value adds 1 to SMS_TOTAL
                            // only.
                            int succCnt = tcsResult == 0 ? totCnt : 0;

                            // update sms send stat
                            hpstmtUS.setObject(1, totCnt, Types.INTEGER);
                            hpstmtUS.setObject(2, succCnt, Types.INTEGER);
                            hpstmtUS.setObject(3, year, Types.VARCHAR);
                            hpstmtUS.setObject(4, month, Types.VARCHAR);
                            hpstmtUS.setObject(5, day, Types.VARCHAR);
                            hpstmtUS.setObject(6, hour, Types.VARCHAR);
                            hpstmtUS.setObject(7, userId, Types.VARCHAR);
                            // The update is tried first. The returned row count decides whether
                            // the statistics key already exists.
                            int updCnt = hpstmtUS.executeUpdate();
                            // insert sms send stat if update count is zero
                            if(updCnt == 0) {
                                // The insert takes the same values in a different order: the key
                                // columns first and the counts last, the reverse of the update's
                                // parameter layout.
                                hpstmtIS.setObject(1, year, Types.VARCHAR);
                                hpstmtIS.setObject(2, month, Types.VARCHAR);
                                hpstmtIS.setObject(3, day, Types.VARCHAR);
                                hpstmtIS.setObject(4, hour, Types.VARCHAR);
                                hpstmtIS.setObject(5, userId, Types.VARCHAR);
                                hpstmtIS.setObject(6, totCnt, Types.INTEGER);
                                hpstmtIS.setObject(7, succCnt, Types.INTEGER);
                                hpstmtIS.executeUpdate();
                            }

                            // update detail stat status ing
                            hpstmtUR.setObject(1, msgId, Types.BIGINT);
                            hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                            // The row is marked only after its counts are written, so in the
                            // normal path a row leaves status 0 in the same batch that counted it.
                            hpstmtUR.executeUpdate();
                        } catch(Exception e) {
                            // After logging the key, the code still tries to mark the row so it is
                            // not fetched again. If the failure came after the statistics update
                            // had already run, that increment stays in place and this mark
                            // completes the row.
                            LgUtil.sslogger().error(new StringBuilder("statSmsSend: [").append(msgId).append("/").append(subjobId).append("]").toString(), e);
                            try {
                                hpstmtUR.setObject(1, msgId, Types.BIGINT);
                                hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                                hpstmtUR.executeUpdate();
                            } catch(Exception e2) {
                                // If marking also fails, the row stays at status 0 and is removed
                                // from this batch's count. When every row of a batch ends up here,
                                // for example 3 fetched rows with all 3 marks failing, rowCnt
                                // drops from 3 to 0 and the loop exits instead of fetching the
                                // same rows again.
                                rowCnt--;
                            }
                        }
                    }
                } finally {
                    // With useTx set, the batch is committed before its result set is closed, so
                    // each batch's increments and marks commit as one unit. Without useTx, every
                    // statement has already been applied on its own.
                    if(useTx) DsUtil.commit(hconn);
                    CmnUtil.closeObj(hrs);
                }

                // The running total is used only in the debug line that ends the pass.
                totRowCnt += rowCnt;
            } while(rowCnt > 0);

            LgUtil.dglogger().debug(new StringBuilder("--> statSmsSend() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            // Only the statements are closed here; the connection belongs to stat().
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

    /**
     * VMS 전송 통계
     */
    private void statVmsSend(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statVmsSend() start.");
        // Unlike the other passes, this one also reads the report table, which supplies the
        // MSG_SUBTYPE that decides which VMS counter family each row feeds.
        int messageType = 2;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(yester8);
        String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
        String sendStatTable = DbObjUtil.getSendStatTable();

        // query

        LineBuffer buf = new LineBuffer();

        // report detail select
        buf.appendln(" select ");
        // cache nolock
        if(useCacheNolock) buf.appendln(" %NOLOCK ");
        if(DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if(DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        // Columns are qualified with aliases because both joined tables have MSG_ID.
        buf.appendln("   rd.MSG_ID, rd.SUBJOB_ID, rd.SEND_DATE, rd.USER_ID, r.MSG_SUBTYPE, rd.TCS_RESULT ");
        // This is a comma join. Because with(nolock) is appended after the "rd" alias, the hint
        // applies to the detail table only.
        buf.append(" from ").append(reportTable).append(" r, ").append(reportDetailTable).append(" rd ");
        // mssql nolock
        if(useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        buf.append(" where ");
        // pk range
        if(AgntOption.isUsePkRange()) buf.append(" rd.MSG_ID >= 0 and rd.SUBJOB_ID >= 0 and ");
        // The join is inner, so a detail row with no matching report row is never selected and
        // therefore never marked or counted.
        buf.appendln(" r.MSG_ID = rd.MSG_ID ");
        buf.appendln("   and rd.STAT_STATUS = 0 ");
        // The same inclusive range as in the other passes, applied to the detail table's
        // SEND_DATE.
        buf.append("   and rd.SEND_DATE >= '").append(fromDate).append("' and rd.SEND_DATE <= '").append(toDate).appendln("' ");
        // oracle 때문에 직접 추가
        if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        // mysql limit
        if(DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) buf.append(" LIMIT ").appendln(fetchSize);
        String selectRdQuery = buf.toString();
        buf.clear();

        // update detail stat status ing
        buf.append(" update ").append(reportDetailTable).appendln(" set ");
        buf.appendln("   STAT_STATUS = 3 ");
        buf.appendln(" where MSG_ID = ? and SUBJOB_ID = ? ");
        String updateRdQuery = buf.toString();
        buf.clear();

        // insert vms tts send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , VMS_TTS_TOTAL, VMS_TTS_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        // Three insert/update pairs are built, one for each counter family: TTS, FILE and MSTG.
        // All of them share the same five-column key.
        String insertStTtsQuery = buf.toString();
        buf.clear();

        // update vms tts send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   VMS_TTS_TOTAL = VMS_TTS_TOTAL + ? ");
        buf.appendln("   , VMS_TTS_SUCC = VMS_TTS_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        String updateStTtsQuery = buf.toString();
        buf.clear();

        // insert vms file send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , VMS_FILE_TOTAL, VMS_FILE_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        String insertStFileQuery = buf.toString();
        buf.clear();

        // update vms file send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   VMS_FILE_TOTAL = VMS_FILE_TOTAL + ? ");
        buf.appendln("   , VMS_FILE_SUCC = VMS_FILE_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        // Only the SQL differs between families; the parameter order matches the SMS pass.
        String updateStFileQuery = buf.toString();
        buf.clear();

        // insert vms mstg send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , VMS_MSTG_TOTAL, VMS_MSTG_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        String insertStMstgQuery = buf.toString();
        buf.clear();

        // update vms mstg send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   VMS_MSTG_TOTAL = VMS_MSTG_TOTAL + ? ");
        buf.appendln("   , VMS_MSTG_SUCC = VMS_MSTG_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        // As in the SMS pass, buf is left uncleared after the last query.
        String updateStMstgQuery = buf.toString();

        // execute

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUST = null;
        HanPreparedStatement hpstmtUSF = null;
        HanPreparedStatement hpstmtUSM = null;
        HanPreparedStatement hpstmtIST = null;
        HanPreparedStatement hpstmtISF = null;
        HanPreparedStatement hpstmtISM = null;
        HanPreparedStatement hpstmtUR = null;
        try {
            // Eight statements are prepared: the select, three updates, three inserts and the
            // detail mark. All are closed in this method's finally block.
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRdQuery);
            hpstmtUST = DsUtil.prepareHanStatement(hconn, updateStTtsQuery);
            hpstmtUSF = DsUtil.prepareHanStatement(hconn, updateStFileQuery);
            hpstmtUSM = DsUtil.prepareHanStatement(hconn, updateStMstgQuery);
            hpstmtIST = DsUtil.prepareHanStatement(hconn, insertStTtsQuery);
            hpstmtISF = DsUtil.prepareHanStatement(hconn, insertStFileQuery);
            hpstmtISM = DsUtil.prepareHanStatement(hconn, insertStMstgQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRdQuery);
            int totRowCnt = 0;
            int rowCnt;
            String msgId = null;
            String subjobId = null;

            do {
                rowCnt = 0;
                HanResultSet hrs = null;
                try {
                    hrs = hpstmtSR.executeQuery();

                    while(hrs.next()) {
                        rowCnt++;

                        try {
                            msgId = hrs.getString("MSG_ID");
                            subjobId = hrs.getString("SUBJOB_ID");
                            String sendDate = hrs.getString("SEND_DATE");
                            String userId = hrs.getString("USER_ID");
                            // MSG_SUBTYPE picks the counter family below: 30 goes to TTS, 32 to
                            // MSTG, and any other value to FILE. For example, subtype 31 adds to
                            // VMS_FILE_TOTAL and VMS_FILE_SUCC.
                            int msgSubtype = hrs.getInt("MSG_SUBTYPE");
                            int tcsResult = hrs.getInt("TCS_RESULT");

                            String year = sendDate.substring(0, 4);
                            String month = sendDate.substring(4, 6);
                            String day = sendDate.substring(6, 8);
                            String hour = sendDate.substring(8, 10);
                            int totCnt = 1;
                            // Success follows the same rule as the other passes: TCS_RESULT 0 adds
                            // one to the family's SUCC column, and anything else adds only to its
                            // TOTAL column.
                            int succCnt = tcsResult == 0 ? totCnt : 0;

                            // VMS TTS
                            if(msgSubtype == 30) {
                                // update vms tts send stat
                                hpstmtUST.setObject(1, totCnt, Types.INTEGER);
                                hpstmtUST.setObject(2, succCnt, Types.INTEGER);
                                hpstmtUST.setObject(3, year, Types.VARCHAR);
                                hpstmtUST.setObject(4, month, Types.VARCHAR);
                                hpstmtUST.setObject(5, day, Types.VARCHAR);
                                hpstmtUST.setObject(6, hour, Types.VARCHAR);
                                hpstmtUST.setObject(7, userId, Types.VARCHAR);
                                // Update first; a zero count means this hour and user have no
                                // statistics row yet.
                                int updCnt = hpstmtUST.executeUpdate();
                                // insert vms tts send stat if update count is zero
                                if(updCnt == 0) {
                                    hpstmtIST.setObject(1, year, Types.VARCHAR);
                                    hpstmtIST.setObject(2, month, Types.VARCHAR);
                                    hpstmtIST.setObject(3, day, Types.VARCHAR);
                                    hpstmtIST.setObject(4, hour, Types.VARCHAR);
                                    hpstmtIST.setObject(5, userId, Types.VARCHAR);
                                    hpstmtIST.setObject(6, totCnt, Types.INTEGER);
                                    hpstmtIST.setObject(7, succCnt, Types.INTEGER);
                                    hpstmtIST.executeUpdate();
                                }
                            } else if(msgSubtype == 32) {
                                // update vms mstg send stat
                                hpstmtUSM.setObject(1, totCnt, Types.INTEGER);
                                // Subtype 32 uses the MSTG statements, with the same
                                // update-then-insert pattern.
                                hpstmtUSM.setObject(2, succCnt, Types.INTEGER);
                                hpstmtUSM.setObject(3, year, Types.VARCHAR);
                                hpstmtUSM.setObject(4, month, Types.VARCHAR);
                                hpstmtUSM.setObject(5, day, Types.VARCHAR);
                                hpstmtUSM.setObject(6, hour, Types.VARCHAR);
                                hpstmtUSM.setObject(7, userId, Types.VARCHAR);
                                int updCnt = hpstmtUSM.executeUpdate();
                                // insert vms mstg send stat if update count is zero
                                if(updCnt == 0) {
                                    hpstmtISM.setObject(1, year, Types.VARCHAR);
                                    hpstmtISM.setObject(2, month, Types.VARCHAR);
                                    hpstmtISM.setObject(3, day, Types.VARCHAR);
                                    hpstmtISM.setObject(4, hour, Types.VARCHAR);
                                    hpstmtISM.setObject(5, userId, Types.VARCHAR);
                                    hpstmtISM.setObject(6, totCnt, Types.INTEGER);
                                    hpstmtISM.setObject(7, succCnt, Types.INTEGER);
                                    hpstmtISM.executeUpdate();
                                }
                            } else {
                                // update vms file send stat
                                hpstmtUSF.setObject(1, totCnt, Types.INTEGER);
                                // This branch catches every subtype that is neither 30 nor 32.
                                hpstmtUSF.setObject(2, succCnt, Types.INTEGER);
                                hpstmtUSF.setObject(3, year, Types.VARCHAR);
                                hpstmtUSF.setObject(4, month, Types.VARCHAR);
                                hpstmtUSF.setObject(5, day, Types.VARCHAR);
                                hpstmtUSF.setObject(6, hour, Types.VARCHAR);
                                hpstmtUSF.setObject(7, userId, Types.VARCHAR);
                                int updCnt = hpstmtUSF.executeUpdate();
                                // insert vms file send stat if update count is zero
                                if(updCnt == 0) {
                                    hpstmtISF.setObject(1, year, Types.VARCHAR);
                                    hpstmtISF.setObject(2, month, Types.VARCHAR);
                                    hpstmtISF.setObject(3, day, Types.VARCHAR);
                                    hpstmtISF.setObject(4, hour, Types.VARCHAR);
                                    hpstmtISF.setObject(5, userId, Types.VARCHAR);
                                    hpstmtISF.setObject(6, totCnt, Types.INTEGER);
                                    hpstmtISF.setObject(7, succCnt, Types.INTEGER);
                                    hpstmtISF.executeUpdate();
                                }
                            }

                            // update detail stat status ing
                            hpstmtUR.setObject(1, msgId, Types.BIGINT);
                            hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                            // Marking happens once per row, after whichever family branch ran.
                            hpstmtUR.executeUpdate();
                        } catch(Exception e) {
                            // Failure handling matches the SMS pass: log the key, then try to mark
                            // the row anyway.
                            LgUtil.sslogger().error(new StringBuilder("statVmsSend: [").append(msgId).append("/").append(subjobId).append("]").toString(), e);
                            try {
                                hpstmtUR.setObject(1, msgId, Types.BIGINT);
                                hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                                hpstmtUR.executeUpdate();
                            } catch(Exception e2) {
                                // A row that cannot be marked is not counted, so a batch made
                                // entirely of such rows ends the loop.
                                rowCnt--;
                            }
                        }
                    }
                } finally {
                    // Per-batch commit when useTx is set, made before the joined result set is
                    // closed.
                    if(useTx) DsUtil.commit(hconn);
                    CmnUtil.closeObj(hrs);
                }

                totRowCnt += rowCnt;
            } while(rowCnt > 0);

            LgUtil.dglogger().debug(new StringBuilder("--> statVmsSend() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            // All eight statements are closed; the connection stays open for the FMS and MMS
            // passes.
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUST);
            CmnUtil.closeObj(hpstmtUSF);
            CmnUtil.closeObj(hpstmtUSM);
            CmnUtil.closeObj(hpstmtIST);
            CmnUtil.closeObj(hpstmtISF);
            CmnUtil.closeObj(hpstmtISM);
            CmnUtil.closeObj(hpstmtUR);
        }

    }

    /**
     * FMS 전송 통계
     */
    private void statFmsSend(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statFmsSend() start.");
        // Message type 3 picks this pass's detail table. Apart from that and the FMS counter
        // columns, the flow is the same as the SMS pass.
        int messageType = 3;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(yester8);
        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
        String sendStatTable = DbObjUtil.getSendStatTable();

        // query

        LineBuffer buf = new LineBuffer();

        // report detail select
        buf.appendln(" select ");
        // cache nolock
        if(useCacheNolock) buf.appendln(" %NOLOCK ");
        // The row cap is placed per database exactly as in the SMS pass, and databases not listed
        // run uncapped.
        if(DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if(DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        buf.appendln("   MSG_ID, SUBJOB_ID, SEND_DATE, USER_ID, TCS_RESULT ");
        buf.append(" from ").append(reportDetailTable);
        // mssql nolock
        if(useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        buf.append(" where ");
        // pk range
        if(AgntOption.isUsePkRange()) buf.append(" MSG_ID >= 0 and SUBJOB_ID >= 0 and ");
        buf.appendln(" STAT_STATUS = 0 ");
        // SEND_DATE must fall within fromDate and toDate inclusive for a row to be picked.
        buf.append("   and SEND_DATE >= '").append(fromDate).append("' and SEND_DATE <= '").append(toDate).appendln("' ");
        // oracle 때문에 직접 추가
        if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        // mysql limit
        if(DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) buf.append(" LIMIT ").appendln(fetchSize);
        String selectRdQuery = buf.toString();
        buf.clear();

        // update detail stat status ing
        buf.append(" update ").append(reportDetailTable).appendln(" set ");
        buf.appendln("   STAT_STATUS = 3 ");
        buf.appendln(" where MSG_ID = ? and SUBJOB_ID = ? ");
        String updateRdQuery = buf.toString();
        buf.clear();

        // insert fms send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , FMS_TOTAL, FMS_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        String insertStQuery = buf.toString();
        buf.clear();

        // update fms send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   FMS_TOTAL = FMS_TOTAL + ? ");
        buf.appendln("   , FMS_SUCC = FMS_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        String updateStQuery = buf.toString();

        // execute

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;
        try {
            // The statements are prepared once per pass and reused for every row.
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRdQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRdQuery);
            int totRowCnt = 0;
            int rowCnt;
            String msgId = null;
            String subjobId = null;

            do {
                rowCnt = 0;
                HanResultSet hrs = null;
                try {
                    hrs = hpstmtSR.executeQuery();

                    while(hrs.next()) {
                        rowCnt++;

                        try {
                            msgId = hrs.getString("MSG_ID");
                            subjobId = hrs.getString("SUBJOB_ID");
                            String sendDate = hrs.getString("SEND_DATE");
                            String userId = hrs.getString("USER_ID");
                            int tcsResult = hrs.getInt("TCS_RESULT");

                            // A SEND_DATE shorter than ten characters fails here, and the row goes
                            // to the catch without being counted.
                            String year = sendDate.substring(0, 4);
                            String month = sendDate.substring(4, 6);
                            String day = sendDate.substring(6, 8);
                            String hour = sendDate.substring(8, 10);
                            int totCnt = 1;
                            // The FMS counters gain 1 in total, and 1 in success only when
                            // TCS_RESULT is 0.
                            int succCnt = tcsResult == 0 ? totCnt : 0;

                            // update fms send stat
                            hpstmtUS.setObject(1, totCnt, Types.INTEGER);
                            hpstmtUS.setObject(2, succCnt, Types.INTEGER);
                            hpstmtUS.setObject(3, year, Types.VARCHAR);
                            hpstmtUS.setObject(4, month, Types.VARCHAR);
                            hpstmtUS.setObject(5, day, Types.VARCHAR);
                            hpstmtUS.setObject(6, hour, Types.VARCHAR);
                            hpstmtUS.setObject(7, userId, Types.VARCHAR);
                            // A return value of 0 means no row exists for this hour and user,
                            // which triggers the insert below.
                            int updCnt = hpstmtUS.executeUpdate();
                            // insert fms send stat if update count is zero
                            if(updCnt == 0) {
                                hpstmtIS.setObject(1, year, Types.VARCHAR);
                                hpstmtIS.setObject(2, month, Types.VARCHAR);
                                hpstmtIS.setObject(3, day, Types.VARCHAR);
                                hpstmtIS.setObject(4, hour, Types.VARCHAR);
                                hpstmtIS.setObject(5, userId, Types.VARCHAR);
                                hpstmtIS.setObject(6, totCnt, Types.INTEGER);
                                hpstmtIS.setObject(7, succCnt, Types.INTEGER);
                                hpstmtIS.executeUpdate();
                            }

                            // update detail stat status ing
                            hpstmtUR.setObject(1, msgId, Types.BIGINT);
                            hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                            hpstmtUR.executeUpdate();
                        } catch(Exception e) {
                            // The row is logged and then marked anyway, so one bad row does not
                            // block later batches.
                            LgUtil.sslogger().error(new StringBuilder("statFmsSend: [").append(msgId).append("/").append(subjobId).append("]").toString(), e);
                            try {
                                hpstmtUR.setObject(1, msgId, Types.BIGINT);
                                hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                                hpstmtUR.executeUpdate();
                            } catch(Exception e2) {
                                // A failed mark leaves the row at status 0 and removes it from
                                // rowCnt, which can end the loop.
                                rowCnt--;
                            }
                        }
                    }
                } finally {
                    // Commits once per batch when useTx is set.
                    if(useTx) DsUtil.commit(hconn);
                    CmnUtil.closeObj(hrs);
                }

                totRowCnt += rowCnt;
            } while(rowCnt > 0);

            LgUtil.dglogger().debug(new StringBuilder("--> statFmsSend() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            // The connection is left to stat(), which runs the MMS pass on it next.
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

    /**
     * MMS 전송 통계
     */
    private void statMmsSend(HanConnection hconn, String yester8, String fromDate, String toDate) throws Exception {
        LgUtil.dglogger().debug("--> statMmsSend() start.");
        // Message type 4 selects the MMS detail table, and the MMS_TOTAL/MMS_SUCC columns receive
        // the counts.
        int messageType = 4;

        String periodicSuffix = DbObjUtil.getPeriodicSuffix(yester8);
        String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
        String sendStatTable = DbObjUtil.getSendStatTable();

        // query

        LineBuffer buf = new LineBuffer();

        // report detail select
        buf.appendln(" select ");
        // cache nolock
        if(useCacheNolock) buf.appendln(" %NOLOCK ");
        // The cap keeps each batch at most fetchSize rows on the databases listed here and in the
        // Oracle/MySQL lines below.
        if(DsUtil.isMssql(dbType) || DsUtil.isSybase(dbType) || DsUtil.isCache(dbType)) {
            buf.append(" TOP ").appendln(fetchSize);
        } else if(DsUtil.isInformix(dbType)) {
            buf.append(" FIRST ").appendln(fetchSize);
        }
        buf.appendln("   MSG_ID, SUBJOB_ID, SEND_DATE, USER_ID, TCS_RESULT ");
        buf.append(" from ").append(reportDetailTable);
        // mssql nolock
        if(useMssqlNolock) {
            buf.appendln(" with(nolock) ");
        } else {
            buf.appendln();
        }
        buf.append(" where ");
        // pk range
        if(AgntOption.isUsePkRange()) buf.append(" MSG_ID >= 0 and SUBJOB_ID >= 0 and ");
        buf.appendln(" STAT_STATUS = 0 ");
        // Rows outside the inclusive fromDate–toDate range are never read, so they keep status 0
        // for a later run.
        buf.append("   and SEND_DATE >= '").append(fromDate).append("' and SEND_DATE <= '").append(toDate).appendln("' ");
        // oracle 때문에 직접 추가
        if(DsUtil.isOracle(dbType) || DsUtil.isTibero(dbType)) buf.append("   AND ROWNUM <= ").appendln(fetchSize);
        // mysql limit
        if(DsUtil.isMysql(dbType) || DsUtil.isMaria(dbType)) buf.append(" LIMIT ").appendln(fetchSize);
        String selectRdQuery = buf.toString();
        buf.clear();

        // update detail stat status ing
        buf.append(" update ").append(reportDetailTable).appendln(" set ");
        buf.appendln("   STAT_STATUS = 3 ");
        buf.appendln(" where MSG_ID = ? and SUBJOB_ID = ? ");
        String updateRdQuery = buf.toString();
        buf.clear();

        // insert mms send stat
        buf.append(" insert into ").append(sendStatTable).appendln(" ( ");
        buf.appendln("   SEND_YEAR, SEND_MONTH, SEND_DAY, SEND_HOUR, USER_ID ");
        buf.appendln("   , MMS_TOTAL, MMS_SUCC ");
        buf.appendln(" ) values ( ");
        buf.appendln("   ?, ?, ?, ?, ? ");
        buf.appendln("   , ?, ? ");
        buf.appendln(" ) ");
        String insertStQuery = buf.toString();
        buf.clear();

        // update mms send stat
        buf.append(" update ").append(sendStatTable).appendln(" set ");
        buf.appendln("   MMS_TOTAL = MMS_TOTAL + ? ");
        buf.appendln("   , MMS_SUCC = MMS_SUCC + ? ");
        buf.appendln(" where SEND_YEAR = ? and SEND_MONTH = ? and SEND_DAY = ? and SEND_HOUR = ? and USER_ID = ? ");
        String updateStQuery = buf.toString();

        // execute

        HanPreparedStatement hpstmtSR = null;
        HanPreparedStatement hpstmtUS = null;
        HanPreparedStatement hpstmtIS = null;
        HanPreparedStatement hpstmtUR = null;
        try {
            // All four statements stay open across batches and are closed only in this method's
            // finally block.
            hpstmtSR = DsUtil.prepareHanStatement(hconn, selectRdQuery);
            hpstmtUS = DsUtil.prepareHanStatement(hconn, updateStQuery);
            hpstmtIS = DsUtil.prepareHanStatement(hconn, insertStQuery);
            hpstmtUR = DsUtil.prepareHanStatement(hconn, updateRdQuery);
            int totRowCnt = 0;
            int rowCnt;
            String msgId = null;
            String subjobId = null;

            do {
                rowCnt = 0;
                HanResultSet hrs = null;
                try {
                    hrs = hpstmtSR.executeQuery();

                    while(hrs.next()) {
                        rowCnt++;

                        try {
                            msgId = hrs.getString("MSG_ID");
                            subjobId = hrs.getString("SUBJOB_ID");
                            String sendDate = hrs.getString("SEND_DATE");
                            String userId = hrs.getString("USER_ID");
                            int tcsResult = hrs.getInt("TCS_RESULT");

                            // The statistics key is taken from SEND_DATE's first ten characters:
                            // year, month, day and hour.
                            String year = sendDate.substring(0, 4);
                            String month = sendDate.substring(4, 6);
                            String day = sendDate.substring(6, 8);
                            String hour = sendDate.substring(8, 10);
                            int totCnt = 1;
                            // A single row contributes 1 to MMS_TOTAL and, when TCS_RESULT is 0, 1
                            // to MMS_SUCC.
                            int succCnt = tcsResult == 0 ? totCnt : 0;

                            // update mms send stat
                            hpstmtUS.setObject(1, totCnt, Types.INTEGER);
                            hpstmtUS.setObject(2, succCnt, Types.INTEGER);
                            hpstmtUS.setObject(3, year, Types.VARCHAR);
                            hpstmtUS.setObject(4, month, Types.VARCHAR);
                            hpstmtUS.setObject(5, day, Types.VARCHAR);
                            hpstmtUS.setObject(6, hour, Types.VARCHAR);
                            hpstmtUS.setObject(7, userId, Types.VARCHAR);
                            // Adds to an existing statistics row, or reports 0 so the insert below
                            // creates one.
                            int updCnt = hpstmtUS.executeUpdate();
                            // insert mms send stat if update count is zero
                            if(updCnt == 0) {
                                hpstmtIS.setObject(1, year, Types.VARCHAR);
                                hpstmtIS.setObject(2, month, Types.VARCHAR);
                                hpstmtIS.setObject(3, day, Types.VARCHAR);
                                hpstmtIS.setObject(4, hour, Types.VARCHAR);
                                hpstmtIS.setObject(5, userId, Types.VARCHAR);
                                hpstmtIS.setObject(6, totCnt, Types.INTEGER);
                                hpstmtIS.setObject(7, succCnt, Types.INTEGER);
                                hpstmtIS.executeUpdate();
                            }

                            // update detail stat status ing
                            hpstmtUR.setObject(1, msgId, Types.BIGINT);
                            hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                            // Setting status 3 after the counts are written keeps the row out of
                            // every later batch.
                            hpstmtUR.executeUpdate();
                        } catch(Exception e) {
                            // The error is logged with the message and subjob ids, and the mark is
                            // retried so the row still leaves status 0.
                            LgUtil.sslogger().error(new StringBuilder("statMmsSend: [").append(msgId).append("/").append(subjobId).append("]").toString(), e);
                            try {
                                hpstmtUR.setObject(1, msgId, Types.BIGINT);
                                hpstmtUR.setObject(2, subjobId, Types.INTEGER);
                                hpstmtUR.executeUpdate();
                            } catch(Exception e2) {
                                // Dropping the count here means a batch where every mark fails
                                // stops the loop.
                                rowCnt--;
                            }
                        }
                    }
                } finally {
                    // The batch is committed, when useTx is set, before its result set is closed.
                    if(useTx) DsUtil.commit(hconn);
                    CmnUtil.closeObj(hrs);
                }

                totRowCnt += rowCnt;
            } while(rowCnt > 0);

            LgUtil.dglogger().debug(new StringBuilder("--> statMmsSend() end. (totRowCnt=").append(totRowCnt).append(")").toString());
        } finally {
            // This is the last pass, and stat() closes the shared connection after it returns.
            CmnUtil.closeObj(hpstmtSR);
            CmnUtil.closeObj(hpstmtUS);
            CmnUtil.closeObj(hpstmtIS);
            CmnUtil.closeObj(hpstmtUR);
        }
    }

}
