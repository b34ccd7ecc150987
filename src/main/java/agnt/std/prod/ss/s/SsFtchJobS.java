/*
 * Pulls a batch of rows from the standard send table. For each row it copies the row to the log
 * table, deletes it from the send table, converts it and inserts its data part into the agent send
 * table. All statements of one fetch share one connection; when fetch transactions are on
 * (`useFetchTx` without `ifxNoLogging`), auto-commit is off and the batch is committed in the
 * outer finally. A row that fails is logged and marked with the fetch-error code, and the loop
 * goes on. `prepare` must run before `fetch`, because `insertToAgntTable` reads the `agentQueries`
 * it sets.
 */
package agnt.std.prod.ss.s;

import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.data.sql.MessageQueryBuilder;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.dt.vo.base.SendRow;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.qry.FieldInfo;
import agnt.main.qry.QryUtil;
import agnt.main.qry.QueryFactory;
import agnt.std.dt.vo.StdSendData;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.prod.ss.SsHandler;

import java.sql.ResultSetMetaData;
import java.sql.Types;

public class SsFtchJobS extends BaseStdFtchJob {
    /**
     * Query builder for the agent-side table; it is null until `prepare` runs.
     */
    private MessageQueryBuilder agentQueries = null;
    
    public SsFtchJobS() {
        super(1);
    }

    @Override
    protected void prepare() {
        super.prepare();
        // Built after `super.prepare()` has run; `insertToAgntTable` dereferences it on every row.
        this.agentQueries = QueryFactory.createQueries(messageType);
    }
    
    @Override
    protected int fetch(int fetchSize) throws Exception {
        // Counts only rows that reached the agent table; failed rows are not included.
        int fetched = 0;
    
        HanConnection hconn = null;
        HanPreparedStatement hpstmt = null;
        HanResultSet hrs = null;
        
        try {
            hconn = DsUtil.getStdHanConnection();
            // Without this, each statement commits as it runs, so steps already done for a failing
            // row are not undone.
            if(!ifxNoLogging && useFetchTx) {
                hconn.setAutoCommit(false);
            }
            
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                        this.queries.getFetchQuery(messageType, fetchSize), this.queryTimeoutSec);
            // Only when the database clock is not used does the fetch query take the client's
            // current time as its first parameter.
            if(!useDbTime) {
                hpstmt.setObject(1, DateUtil.getNow14(), Types.VARCHAR);
            }
            long start = System.currentTimeMillis();
            hrs = hpstmt.executeQuery();
            long time = System.currentTimeMillis() - start;
            // Select time is logged only when it exceeds 50 ms.
            if(time > 50) {
                LgUtil.tmlogger().info(new StringBuilder(String.valueOf(this.logPrefix))
                                .append(": std_fetch_select_time=")
                                .append(time).toString());
            }
            
            // The cancel check runs after the select and before any row is touched, so it returns
            // 0; the finally still commits and closes.
            if(AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                LgUtil.dglogger().debug(new StringBuilder(String.valueOf(this.logPrefix))
                        .append(": std_fetch-1: current task is canceled!").toString());
                return fetched;
            }
            
            ResultSetMetaData rsmd = hrs.getMetaData();
            
            StdSendData sendData = null;
            String stdId = null;
            SendRow sendRow = null;
            while(hrs.next()) {
                try {
                    // Read first so that the catch block can report and mark the row even if a
                    // later step throws.
                    stdId = hrs.getString("STD_ID");
                    
                    // row를 fetch 후 바로 로그 테이블로 복사 후 Send Row 삭제
                    this.moveSendToDetail(hconn, stdId);
                    
                    // ResultSet에서 SendRow 생성
                    sendRow = DsUtil.resultSetToSendRow(hrs, rsmd, 
                            this.logPrefix, this.logThresholdMsec, null);
                    
                    // SendRow를 분석하고 Agent에 맞게 변경한다.
                    modifySendRow(sendRow);
                    
                    // SendRow를 StdSendData로 변환하고 Agent에서 사용될 부분인 data부분을 Agent 테이블에 삽입
                    sendData = this.getSendData(sendRow);
                    // A null conversion result is turned into an exception, so the row takes the
                    // same error path as other failures.
                    if(sendData == null) {
                        throw new NullPointerException("sendData is null!"); 
                    }
                    this.insertToAgntTable(hconn, sendData);
                    fetched++;
                }
                catch(Exception e) {
                    LgUtil.dglogger().error(new StringBuilder(String.valueOf(this.logPrefix)).append(": stdId=[")
                                        .append(stdId).append("]").toString(), e);
                    // Marks the row on the same connection, so in transaction mode the mark joins
                    // the batch. If this update throws, the exception leaves `fetch` after the
                    // finally blocks run, ending the batch.
                    this.whenFetchError(hconn, stdId);
                }
                finally {
                    // Checked after every row, whether it succeeded or failed. On cancel in
                    // transaction mode it rolls back this batch's uncommitted work, then leaves
                    // the loop.
                    if(AgntOption.isUseHeavyFetchTaskCancel() && this.isDeleted()) {
                        LgUtil.dglogger().debug(new StringBuilder(String.valueOf(this.logPrefix))
                                .append(": std_fetch-2: current task is canceled!")
                                .append(" (cnt:").append(fetched).append(")").toString());
                        if(!ifxNoLogging && useFetchTx) {
                            DsUtil.rollback(hconn);
                        }
                        break;
                    }
                }
            }
            
        } finally {
            // Runs even when an exception leaves the method; resources are then closed in the
            // reverse order they were opened.
            if(!ifxNoLogging && useFetchTx) {
                DsUtil.commit(hconn);
            }
            CmnUtil.closeObj(hrs);
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hconn);
        }
        
        return fetched;
    }
    
    /**
     * The copy must come before the delete; the other order would remove the row before the log
     * table gets it. Both statements bind the std id as BIGINT.
     */
    private void moveSendToDetail(HanConnection hconn, String stdId) throws Exception {
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmtRemove = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                        this.queries.getQuery(messageType, "CopyToLog"));
            hpstmt.setObject(1, stdId, Types.BIGINT);
            hpstmt.executeUpdate();
            
            hpstmtRemove = DsUtil.prepareHanStatement(hconn, 
                                this.queries.getQuery(messageType, "RemoveSend"));
            hpstmtRemove.setObject(1, stdId, Types.BIGINT);
            hpstmtRemove.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmtRemove);
        }
    }
    
    /**
     * Binds values in the order of the data-part field list and skips MSG_ID, so the index moves
     * on only for bound fields. For example, with [MSG_ID, DEST_INFO, NOW_DATE], DEST_INFO goes to
     * parameter 1 and NOW_DATE to 2, and the insert query's placeholders must follow that order.
     */
    private void insertToAgntTable(HanConnection hconn, StdSendData stdData) throws Exception {
        SendRow sendRow = stdData.getSendRow();
        
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                        this.agentQueries.getInsertToSendQuery());
            
            String rowVal = null;
            String fieldName = null;
            int type = 0;
            
            int idx = 1;
            for(FieldInfo field : this.agentQueries.getDataPartFieldList()) {
                fieldName = field.getFieldName();
                type = field.getType();
                rowVal = sendRow.get(fieldName);
                
                if("MSG_ID".equals(fieldName)) {
                    continue;
                }
                else if("DEST_INFO".equals(fieldName)) {
                    // The destination is rewritten by the handler's `toAgentDestInfo` before it is
                    // bound.
                    String destInfo = this.handler.toAgentDestInfo(rowVal);
                    hpstmt.setObject(idx++, destInfo, type);
                }
                else if("NOW_DATE".equals(fieldName)) {
                    // The row's value is ignored; the current time is bound instead.
                    hpstmt.setObject(idx++, DateUtil.getNow14(), type);
                }
                else if("CDR_ID".equals(fieldName)) {
                    String cdrId = null;
                    // With the CDR rule on, the row's value is replaced by its mapped id;
                    // otherwise it is used as is.
                    if(queries.isUseCdrRule()) {
                        cdrId = queries.getMappedCdrId(rowVal);
                        LgUtil.dglogger().debug("rowVal=[" +rowVal+ "], mappedCdrId=[" +cdrId+ "]");
                    }
                    else {
                        cdrId = rowVal;
                    }
                    hpstmt.setObject(idx++, QryUtil.checkNotNull(cdrId, field), type);
                }
                else {
                    hpstmt.setObject(idx++, QryUtil.checkNotNull(rowVal, field), type);
                }
            }
            hpstmt.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }

    /**
     * Sets the "010" fetch-error code on the row through "UpdateWithSubmit", using the fetch's own
     * connection.
     */
    private void whenFetchError(HanConnection hconn, String stdId) throws Exception {
        HanPreparedStatement hpstmt = null;
        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, 
                    queries.getQuery(messageType, "UpdateWithSubmit"));
            hpstmt.setObject(1, SsHandler.SUBMIT_RESULT_FETCH_ERROR, Types.VARCHAR);
            hpstmt.setObject(2, stdId, Types.VARCHAR);
            hpstmt.executeUpdate();
        }
        finally {
            CmnUtil.closeObj(hpstmt);
        }
    }
}
