/*
 * Runs after a row has been fetched from the send queue. It marks the row with the
 * UpdateAfterFetch statement, turns the row's DEST_INFO into a receiver list, and writes one log
 * entry per receiver with the CopyToLog statements. On Informix it uses a two-statement pair for
 * each receiver instead. All of this work runs on the connection passed in by the caller.
 */
package agnt.std.prod.dw.base;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.DtUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.std.ftch.BaseStdFtchJob;

import java.sql.Types;

public class DwFtchJob extends BaseStdFtchJob {
    
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    /**
     * CONSTRUCTOR
     * @param messageType
     */
    public DwFtchJob(int messageType) {
      // The message type given here becomes part of every query key looked up in updateAfterFetch.
      super(messageType);
    }
    
    //---------------------------------------------
    // JOB METHODS
    //---------------------------------------------
    /**
     * ?????⿡?? ????Ŷ?????? ?????ݴϴ?.
     * ?????⿡?? ?????? ?????͸? ????????ŭ ?????մϴ?.
     * @param stdId ?ǥ??ID
     * @param hconn ?ŷ????
     * @throws Exception
     */
    @Override
    protected void updateAfterFetch(String stdId, SendRow sendRow, HanConnection hconn) throws Exception {
        HanPreparedStatement hpstmt = null;
        HanPreparedStatement hpstmt2 = null;
        HanPreparedStatement hpstmt3 = null;
        HanPreparedStatement hpstmt4 = null;

        try {
            hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterFetch"));
            // stdId comes in as a String but is bound as BIGINT.
            hpstmt.setObject(1, stdId, Types.BIGINT);
            hpstmt.executeUpdate();
            
            String dwDestInfo = sendRow.get("DEST_INFO");
           
            // DEST_INFO passes through the handler's conversion before parsing, so makeReceivers
            // sees the "^" and "|" form.
            String mcsDestInfo = handler.toAgentDestInfo(dwDestInfo);
            Receivers receivers = DtUtil.makeReceivers(mcsDestInfo);
            
            // Statements are prepared once and reused for every receiver. Only the statements for
            // the current database type are prepared, and the others stay null.
            if (!DsUtil.isInformix(dbType)) {
                hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog"));
            } else {
                hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_I1"));
                hpstmt4 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_I2"));
            }
            
            for (Receiver receiver : receivers.list()) {
                
                if (!DsUtil.isInformix(dbType)) {
                    // Clearing first drops the previous receiver's bindings before the name,
                    // number and stdId are set.
                    hpstmt2.clearParameters();
                    hpstmt2.setObject(1, receiver.getReceiveName(), Types.VARCHAR);
                    hpstmt2.setObject(2, receiver.getReceiveNumber(), Types.VARCHAR);
                    hpstmt2.setObject(3, stdId, Types.BIGINT);
                    
                    hpstmt2.executeUpdate();
                    
                } else {
                    // For Informix, CopyToLog_I1, bound only with stdId, runs before CopyToLog_I2
                    // for each receiver, so three receivers lead to six updates.
                    hpstmt3.clearParameters();
                    hpstmt3.setObject(1, stdId, Types.BIGINT);
                    
                    hpstmt3.executeUpdate();
                    
                    hpstmt4.clearParameters();
                    hpstmt4.setObject(1, receiver.getReceiveName(), Types.VARCHAR);
                    hpstmt4.setObject(2, receiver.getReceiveNumber(), Types.VARCHAR);
                    hpstmt4.setObject(3, stdId, Types.BIGINT);
                    
                    hpstmt4.executeUpdate();
                }
               
            }
            
        } finally {
            // Runs whether or not an update threw, and is passed all four statements, including
            // those never prepared.
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
            CmnUtil.closeObj(hpstmt3);
            CmnUtil.closeObj(hpstmt4);
        }
	}
}
