/*
 * Handles arrive message requests one at a time. prepareWorker reads the database type, the queue
 * manager and the queries. processItem then opens a connection, hands the request to the
 * subclass's processArriveMessageReq, queues a result response on the send-etc queue, and commits
 * when transactions are in use. Because processItem relies on the transaction flag and queue
 * manager set by prepareWorker, prepareWorker must run first.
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
import agnt.qu.base.SingleItemQueueWorker;

public abstract class Arrive1QW extends SingleItemQueueWorker<ArriveMessageReqE> {

	protected int messageType = 0 ;
	protected String dbType = null ;
	protected boolean useTx = true ;
	
	protected QuMngr quMngr = null ;
	protected MessageQueryBuilder queries = null ;
	
	public Arrive1QW(int messageType) {
		super();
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
		// Transactions are used only when the database type supports them and the config's
		// IfxNoLogging flag is off.
		useTx = 
			MainUtil.isTxAvailable(dbType) && ! config.isIfxNoLogging() ;
		
		quMngr = MngrInfo.getQuMngr() ;
		
		queries = QueryFactory.createQueries(messageType) ;
	}

	@Override
	protected void processItem(ArriveMessageReqE arrvMsgReq) throws Exception {
		HanConnection hconn = null;
		try {
			hconn = DsUtil.getAgntHanConnection();
			if (useTx)
				hconn.setAutoCommit(false);
			int userIndex = arrvMsgReq.getUserIndex();
			int result = -1 ;
			// A processing failure is logged and turned into result 1 here, so a response is still
			// sent and the commit below still runs. The outer rollback is reached only if getting
			// the connection, setAutoCommit or the commit throws.
			try {
				processArriveMessageReq(arrvMsgReq, hconn, userIndex);
				result = 0 ;
			} catch(Exception e) {
				result = 1 ;
				LgUtil.sslogger().error(logPrefix(arrvMsgReq.getUserIndex()) + ": arrvMsgReq: [" + arrvMsgReq.getJobId() + "]", e);
			}
			sendRecvResponse(result, arrvMsgReq.getJobId(), arrvMsgReq.getUserIndex()); 
			if (useTx)
				DsUtil.commit(hconn);
		} catch (Exception e) {
			LgUtil.sslogger().error(logPrefix(arrvMsgReq.getUserIndex()) + ": " + arrvMsgReq, e);
			if (useTx)
				DsUtil.rollback(hconn);
		} finally {
			CmnUtil.closeObj(hconn);
		}
	}
	
	
	/**
	 * Exceptions are logged and swallowed, so a failed enqueue never stops the commit in
	 * processItem.
	 */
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
