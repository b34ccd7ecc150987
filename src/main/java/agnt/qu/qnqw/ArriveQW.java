/*
 * Batch counterpart of the single-item arrive worker. processItems runs a whole list of arrive
 * requests over one connection, passes each to the subclass's processArriveMessageReq, and queues
 * a result response for each on the send-etc queue. prepareWorker must run first, since it sets
 * the transaction flag, queue manager and queries used here.
 */
package agnt.qu.qnqw;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.dt.DataFactory;
import agnt.data.sql.MessageQueryBuilder;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.dt.vo.msp.ArriveMessageRes;
import agnt.lg.LgUtil;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.main.qry.QueryFactory;
import agnt.qu.QuMngr;
import agnt.qu.base.MultiItemQueueWorker;

import java.util.List;

public abstract class ArriveQW extends MultiItemQueueWorker<ArriveMessageReqE> {

	protected int messageType = 0 ;
	protected String dbType = null ;
	protected boolean useTx = true ;
	
	protected QuMngr quMngr = null ;
	protected MessageQueryBuilder queries = null ;
	
	public ArriveQW(int messageType, int itemListSizeLimit) {
		super(itemListSizeLimit);
		this.messageType = messageType;
	}
	
	protected String logPrefix(int userIndex) {
		return CmnUtil.logPrefixWithDataUserIndex(logPrefix, userIndex) ;
	}
	
	@Override
	protected void prepareWorker() {
		super.prepareWorker();
		
		AgntConfig config = CfgUtil.getConfig() ;
		
		config = CfgUtil.getConfig() ;
		dbType = config.getDbType() ;
		useTx = 
			MainUtil.isTxAvailable(dbType) && ! config.isIfxNoLogging() ;
		
		quMngr = MngrInfo.getQuMngr() ;
		
		queries = QueryFactory.createQueries(messageType) ;
		
		// Sets the inherited timing-log threshold to 20 milliseconds.
		setTmlogThresholdMsec(20); 
	}

	@Override
	protected int processItems(List<ArriveMessageReqE> itemList) throws Exception {
		
		int cnt = 0 ;
		
		HanConnection hconn = null;
		// All items share one transaction, and there is no catch here. The finally block commits
		// whatever succeeded even if an exception escapes, and that exception then propagates to
		// the caller.
		try {
			hconn = DsUtil.getAgntHanConnection();
			if (useTx) {
				hconn.setAutoCommit(false);
			}
			
			for(ArriveMessageReqE arrvMsgReq : itemList) {
				
				cnt++ ;
				
				int userIndex = arrvMsgReq.getUserIndex();
				int result = -1 ;
				// A failing item is logged and reported with result 1, and the loop moves on to
				// the next item.
				try {
					processArriveMessageReq(arrvMsgReq, hconn, userIndex);
					result = 0 ;
				} catch(Exception e) {
					result = 1 ;
					LgUtil.sslogger().error(logPrefix(arrvMsgReq.getUserIndex()) + ": arrvMsgReq: [" + arrvMsgReq.getJobId() + "]", e);
				}
				
				sendRecvResponse(result, arrvMsgReq.getJobId(), arrvMsgReq.getUserIndex()); 
			}
			
		} finally {
			if (useTx) {
				DsUtil.commit(hconn);
			}
			CmnUtil.closeObj(hconn);
		}
		
		// cnt counts every item reached, failed or not: with three items where the second fails,
		// it returns 3 after sending responses 0, 1, 0.
		return cnt ;
	}
	
	
	private void sendRecvResponse(int result, String jobId, int userIndex) {
		try {
			ArriveMessageRes arrvMsgRes = DataFactory.getArriveMessageResObj() ;
			arrvMsgRes.setResult(result);
			arrvMsgRes.setJobId(jobId);
			quMngr.getSendEtcQ().offer(arrvMsgRes);
		} catch(Exception e) {
			LgUtil.sslogger().error(logPrefix(userIndex) + ": sendRecvResponse", e);
		}
	}
	
	protected abstract void processArriveMessageReq(ArriveMessageReqE arrvMsgReq, HanConnection hconn, int userIndex) throws Exception ;
}
