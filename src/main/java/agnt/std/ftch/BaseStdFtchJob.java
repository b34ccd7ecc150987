/*
 * Runs one scheduled fetch for a single message type. prepareJob stores the scheduler and job key,
 * then prepare loads managers and config. Each run checks for an active user, skips while an
 * earlier run of the same type is still counted, and checks backpressure through isFetchable
 * before fetch. fetch reads rows on one connection, turns each into StdSendData, marks it with
 * updateAfterFetch and offers it to the report queue; a failed row goes to the std table queue as
 * StdFetchError. Task and skip counters held by FtchMngr are shared by all runs of a message type.
 */
package agnt.std.ftch;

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
import agnt.dt.rm.ARowMapper;
import agnt.dt.rm.RowMapperFactory;
import agnt.dt.vo.base.SendRow;
import agnt.ftch.FtchMngr;
import agnt.ftch.FtchUtil;
import agnt.ftch.NoSendInfo;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;
import agnt.qu.QuMngr;
import agnt.std.dt.vo.StdFetchError;
import agnt.std.dt.vo.StdSendData;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;
import agnt.std.main.qry.StdQuery;

import java.sql.ResultSetMetaData;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

public abstract class BaseStdFtchJob extends BaseJob {
	
	@Override
	protected void prepareJob(JobExecutionContext context) throws Exception {
		// The scheduler and key are kept so that isDeleted can check, in the middle of a fetch,
		// whether this job still exists.
		sche = context.getScheduler();
		jobKey = context.getJobDetail().getKey();
		// This tags log lines with the job key name, so a key named X gives "(k:X)".
		logPrefix2 = new StringBuilder()
			.append("(k:").append(jobKey.getName()).append(")")
			.toString();
		
		prepare();
	}
	
	@Override
	protected void executeIntenral(JobExecutionContext context) throws Exception {
		doJobExecute();
	}
	
	// schedule operations
	protected Scheduler sche = null;
	protected JobKey jobKey = null;
	protected String logPrefix2 = null;
	
	/**
	 * checks whether this job is deleted.
	 * this method is used for task cancel by scheduler-deletion.
	 */
	protected boolean isDeleted() {
		try {
			// A missing job is read as a cancel request from whoever deleted it.
			if( sche.checkExists(jobKey) ) {
				return false;
			} else {
				return true;
			}
		} catch(SchedulerException se) {
			LgUtil.dglogger().error(new StringBuilder()
					.append(logPrefix).append(".isDeleted")
					.toString(), se);
			// A scheduler error counts as deleted, so a fetch that checks this stops instead of
			// going on.
			return true;
		}
	}

//////////////////////////////////////////////////////////////////////////
	
	
	protected int messageType = 0;

	protected StdHandler handler = null;
	protected FtchMngr ftchMngr = null;
	protected QuMngr quMngr = null;
	protected CchMngr cchMngr = null;
	protected String dbType = null;
	protected StdQuery queries = null;
	
	protected boolean useFetchTx;
	protected boolean useAgentReserved;
	protected int queryTimeoutSec;
	protected int logThresholdMsec = 0;
	/**
	 * This is the number of coming runs that isFetchable refuses, one per run. prepare resets it
	 * to 0.
	 */
	protected int delayCnt = 0;
	protected int maxMemMb = 0;
	protected int tqFactor = 0;
	protected ARowMapper mapper = null;
	protected String stdType = null;
	protected boolean useStd;
	
	protected NoSendInfo noSendInfo = null;
	/**
	 * Only when ftype equals this job's messageType are the table-queue wait and printing debug
	 * lines written.
	 */
	protected int ftype = 0;
	protected boolean skipExpiredSendMsg;
	protected int sendMsgExpireHour;
	protected boolean ifxNoLogging;
	/**
	 * When this is false, fetch binds the current time as the first query parameter.
	 */
	protected boolean useDbTime = true;
	
	public BaseStdFtchJob(int messageType) {
		this.messageType = messageType;
	}
	
	protected void prepare() {
		handler = StdHandlerFactory.getStdHandler();
		ftchMngr = MngrInfo.getFtchMngr();
		quMngr = MngrInfo.getQuMngr();
		cchMngr = MngrInfo.getCchMngr();
		
		AgntConfig config = CfgUtil.getConfig();
		dbType = config.getDbType();
		queries = handler.getStdQuery();
		useFetchTx = config.isUseFetchTx();
		useAgentReserved = config.isUseAgentReserved();
		queryTimeoutSec = config.getQueryTimeoutSec();
		logThresholdMsec = handler.getTmlogThresholdMsec();
		delayCnt = 0;
		stdType = handler.getStdType();
		maxMemMb = config.getJavaMaxMemMb();
		tqFactor = config.getTqFactor();
		
		mapper = RowMapperFactory.createRowMapper(messageType);
		// This replaces the handler's stdType, so the config value is what logs and useStd see.
		stdType = config.getStdType();
		useStd = StdUtil.isUseStd(stdType);
		
		noSendInfo = ftchMngr.getNoSendInfo();
		ftype = ftchMngr.getFtype();
		skipExpiredSendMsg = config.isSkipExpiredSendMsg();
		sendMsgExpireHour = config.getSendMsgExpireHour();
		ifxNoLogging = config.isIfxNoLogging();
		useDbTime = config.isStdUseDbTime();
	}

	protected void doJobExecute() throws Exception {
		// An index of -1 means no active user, and the run returns without fetching.
		if( (MngrInfo.getSsMngr().getActiveUserIndex() == -1) ) return;
		
		//// 중복 수행 여부 체크
		if(AgntOption.isUseHeavyFetchTaskWait()) {
			MsgTypeMap<AtomicInteger> taskCnts = ftchMngr.getStdTaskCnts();
			if( taskCnts.hasValue(messageType) ) {
				int taskCnt = taskCnts.get(messageType).get();
				// A count above zero means a run of this type is still working. Each skipped run
				// raises the skip counter.
				if( taskCnt > 0 ) {
					int skipCnt = ftchMngr.incrementAndGetStdTaskSkipLeadedCnt(messageType);
					int skipCntLimit = 120;
					if( skipCnt <= skipCntLimit ) {
						LgUtil.dglogger().debug(new StringBuilder()
								.append(logPrefix).append(": ")
								.append("skip this task. (sc=")
								.append(skipCnt)
								.append((taskCnt != 1) ? (", tc=" + taskCnt) : "")
								.append(")")
								.toString());
						
						return;
					} else {
						LgUtil.dglogger().debug(new StringBuilder()
								.append(logPrefix).append(": ")
								.append("skip cnt exceeded! reset. (sc=")
								.append(skipCnt)
								.append(", lm=").append(skipCntLimit)
								.append((taskCnt != 1) ? (", tc=" + taskCnt) : "")
								.append(")")
								.toString());

						ftchMngr.resetStdTaskSkipLeadedCnt(messageType);
						ftchMngr.resetStdTaskCnt(messageType);
					}
				} else {
					// No run is in progress, so the count of skips in a row starts again.
					ftchMngr.resetStdTaskSkipLeadedCnt(messageType);
				}
			}
		}

		long start = 0;
		// The value -1 stays in the timing log when isFetchable refuses or fetch throws.
		int fetched = -1;
		try {
			// The count is raised inside the try so that the finally decrements it on every exit,
			// including early returns.
			ftchMngr.incStdTaskCnt(messageType);
			ftchMngr.increaseStdFetchCnt(messageType);
			
			start = System.currentTimeMillis();
			int fetchSize = FtchUtil.getFetchSize(messageType);
			if( !isFetchable(fetchSize) ) return;

			//// fetching
			fetched = fetch(fetchSize);
		} finally {
			ftchMngr.decStdTaskCnt(messageType);
			long time = System.currentTimeMillis() - start;
			// Only runs that take more than 500 ms are logged.
			if( time > 500 ) {
				LgUtil.tmlogger().info(logPrefix + ": std_fetch_time=" + time + " (cnt:" + fetched + ")");
			}
		}
	}
	
	protected boolean isFetchable(final int fetchSize) {
		if( delayCnt > 0 ) {
			LgUtil.dglogger().debug(logPrefix + ": " + "waiting " + stdType + " exceeded multi send : delayCnt=" + delayCnt);
			delayCnt--;
			return false;
		}
		
		int remainCnt = quMngr.getSendQ(messageType).size();
		// With a fetchSize of 100, fetching waits while more than 300 items remain in the send
		// queue.
		if( remainCnt > fetchSize * 3 ) {
			LgUtil.dglogger().debug(logPrefix + ": " + "waiting " + stdType + " fetch for send: remainCnt=" + remainCnt);
			return false;
		}
		
		if( AgntOption.isWaitingServerJob() ) {
			remainCnt = cchMngr.getSndMsgReqCnt(messageType);
			if( remainCnt > fetchSize * 3 ) {
				LgUtil.dglogger().debug(logPrefix + ": "
						+ "waiting " + stdType + " fetch for serverJob: remainCnt=" + remainCnt);
				return false;
			}
		}
		
		if( tqFactor > 0 ) {
			// The limit scales with heap size. A tqFactor of 10 and maxMemMb of 512 give a limit
			// of 5120 entries across all report queues.
			final int tqLimit = tqFactor * maxMemMb;
			final int tqSize = quMngr.getAllRptQSize();
			if( tqSize > tqLimit ) {
				if( ftype == messageType ) {
					LgUtil.dglogger().debug(new StringBuilder()
						.append(logPrefix).append(": ")
						.append("waiting ").append(stdType).append(" fetch for tableQ: ")
							.append("size=").append(tqSize)
							.append(", limit=").append(tqLimit)
						.toString());
				}
				return false;
			}
		}
		
		//// check sendable time
		if( !noSendInfo.isSendableTime() ) return false;

		//// check printing
		if( GblCnst.PRINT_ING ) {
			if( ftype == messageType ) {
				LgUtil.dglogger().debug(new StringBuilder()
						.append(logPrefix2).append(": ")
						.append(stdType).append("-")
						.append(messageType).append(" fetching...")
						.toString());
			}
		}
		
		return true;
	}
	
	protected int fetch(final int fetchSize) throws Exception {
		int fetched = 0;
		HanConnection hconn = null;
		HanPreparedStatement hpstmt = null;
		HanResultSet hrs = null;
		
		try {
			hconn = DsUtil.getStdHanConnection();
			// Autocommit is turned off only when a fetch transaction is used and Informix
			// no-logging is off. The row updates are then committed together in a finally block or
			// on cancel.
			if( !ifxNoLogging && useFetchTx ) hconn.setAutoCommit(false);
			
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getFetchQuery(messageType, fetchSize), queryTimeoutSec);
			// bind the current time as the first parameter when DB time is not used
			if(!useDbTime) {
				// The fetch query's first placeholder receives DateUtil.getNow14 as a VARCHAR.
				hpstmt.setObject(1, DateUtil.getNow14(), java.sql.Types.VARCHAR);
			}
			
			long start = System.currentTimeMillis();
			hrs = hpstmt.executeQuery();
			long time = System.currentTimeMillis() - start;
			if( time > 50 ) LgUtil.tmlogger().info(logPrefix + ": std_fetch_select_time=" + time);
		
			if(AgntOption.isUseHeavyFetchTaskCancel()) {
				// This first cancel check runs after the select and before any row is read. It
				// returns 0, and the outer finally still commits and closes.
				if( isDeleted() ) {
					LgUtil.dglogger().debug(logPrefix + ": " + "std_fetch-1: current task is canceled!");
					return fetched;
				}
			}
			
			ResultSetMetaData rsmd = hrs.getMetaData();
			
			StdSendData sendData = null;
			String stdId = null;
			String sendDate = null;
			SendRow sendRow = null;
			
			while( hrs.next() ) {
				try {
					//////////////////
					
					stdId = hrs.getString("STD_ID");
					sendDate = hrs.getString("SEND_DATE");
					// The row is built first, then passed to modifySendRow and then to
					// getSendData, so changes made by the hook reach the send data.
					sendRow = DsUtil.resultSetToSendRow(hrs, rsmd, logPrefix, logThresholdMsec, null);
					
					modifySendRow(sendRow);
					
					sendData = getSendData(sendRow);
					// A null result is turned into a row failure and goes down the error path.
					if(sendData == null) throw new NullPointerException("sendData is null!");
					
					// The update uses the same connection, so under a fetch transaction it commits
					// with the rest. It runs before the queue offer, so a failed update keeps the
					// row out of the report queue.
					updateAfterFetch(stdId, sendRow, hconn);
					
					quMngr.offerToRptQ(messageType, sendData);
					
					++fetched;
					//  end: doing in one row
					//////////////////
				} catch(Exception e) {
					// A failing row does not end the loop. Its stdId and sendDate are queued as
					// StdFetchError, and the row is not counted.
					LgUtil.dglogger().error(logPrefix + ": " + "stdId=[" + stdId + "]", e);
					StdFetchError sfe = new StdFetchError(messageType, stdId, sendDate, e);
					quMngr.offerToStdTblQ(messageType, sfe);
				} finally {
					// This check runs after every row, whether it succeeded or failed. On cancel
					// it commits the rows processed so far and returns their count.
					if(AgntOption.isUseHeavyFetchTaskCancel()) {
						if( isDeleted() ) {
							LgUtil.dglogger().debug(new StringBuilder()
									.append(logPrefix).append(": ")
									.append("std_fetch-2: current task is canceled!")
									.append(" (cnt:").append(fetched).append(")")
									.toString());
							
							if( !ifxNoLogging && useFetchTx ) DsUtil.commit(hconn);
							return fetched;
						}
					}
				} // try for ROWs end.
			} // while end.
			
		} finally {
			// The commit must come before the connection is closed below.
			if( !ifxNoLogging && useFetchTx ) DsUtil.commit(hconn);
			
			//// close
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hconn);
		}
		
		return fetched;
	}

	/**
	 * 원하는 로직이 있다면 이곳에 구현한다.
	 * @param sendRow
	 */
	protected void modifySendRow(SendRow sendRow) { }


	/**
	 * 이 task에서 생성한 정보를 가진 sendData객체를 생성한다.
	 * 
	 * @param sendRow
	 */
	protected StdSendData getSendData(SendRow sendRow) throws Exception {
		StdSendData ret = null;
		// The send data is tied to this job's message type and to the handler taken in prepare.
		ret = new StdSendData(messageType, sendRow);
		ret.setHandler(handler);
		return ret;
	}

	protected void updateAfterFetch(String stdId, SendRow sendRow, HanConnection hconn) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getUpdateAfterFetchQuery(messageType));
			// stdId, read as a string, is bound as BIGINT to the update query's single parameter.
			hpstmt.setObject(1, stdId, java.sql.Types.BIGINT);
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
}
