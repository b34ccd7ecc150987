/*
 * Runs the agent's periodic fetch jobs for each message type through the scheduler hooks inherited
 * from SchedJobMngr. prepareJobMngr loads the configuration and the per-type fetch sizes and send
 * limits. scheduling starts a repeating fetch job for each enabled type, plus a check job.
 * doJobCheckFetchJob restarts any fetch job whose alive counter stayed at zero since the previous
 * check. Task counters track fetch work in progress per type, and a locked map rejects repeated
 * messages within a configured window. When std mode is on, a second set of maps and jobs mirrors
 * all of this.
 */
package agnt.ftch;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.MsgTypeMap;
import agnt.cmn.StringUtil;
import agnt.dt.DtUtil;
import agnt.dt.SendLimitInfo;
import agnt.dt.vo.intrnl.DuplMsgData;
import agnt.main.rtn.SchedJobMngr;
import agnt.std.ftch.BaseStdAdjustSendTableJob;
import agnt.std.ftch.BaseStdFtchJob;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;
import agnt.ui.UiHelper;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.Job;
import org.quartz.JobKey;
import org.quartz.SchedulerException;

public class FtchMngr extends SchedJobMngr {	
	
	/**
	 * Built eagerly when the class loads; the private constructor makes getInstance the only
	 * access point.
	 */
	private static FtchMngr singleton = new FtchMngr(); 
	
	public static FtchMngr getInstance() {
		return singleton;
	}
	
	private FtchMngr() {		
		super("ftchMngr");
	}	

	@Override
	protected boolean prepareJobMngr() throws Exception {			
		// Must run before scheduling, which reads useMsgs, fetchPeriodSec and the std maps filled
		// here.
		prepareFetch();
		
		return true;
	}	
	
	@Override
	protected void startInternal() throws Exception {
		// Cancels any timers left from an earlier start so a restart never leaves two sets
		// running; the new timers are daemon threads.
		cancelTimers();
		
		attachTimer = new Timer("ATTACH_TIMER", true);
		duplMsgTimer = new Timer("DUPL_MSG_TIMER", true);
		
		afterStart(true);
	}
	
	@Override
	protected void stopInternal() throws Exception {
		// Entries are cleared before the timers are cancelled, so each DuplMsgData can clean up
		// its own work first.
		clearDuplMsgSet();
		
		cancelTimers();
		
		afterStop(true);
	}

	@Override
	protected void scheduling() throws SchedulerException {		
		// A type marked false in useMsgs gets no fetch job and is never restarted by the check.
		for (int messageType: GblCnst.MSGTYPES) {
			if(useMsgs.get(messageType)) {
				startFetchJob(messageType);
			}
		}
		
		if (useStd) {
			schedulingStd();
		}		
		
		int checkPeriodSec = FtchUtil.decideCheckPeriodSec();		
		// The third argument is fetchPeriodSec * 5 (50 with a 10-second period), where the fetch
		// jobs pass 0; checkPeriodSec is the repeat argument.
		scheduleRepeatJob(ScheCheckJob.class, "ScheCheckJob", fetchPeriodSec * 5, checkPeriodSec);
	}


	// fetch info
	private int fetchPeriodSec = 0;
	private MsgTypeMap<Boolean> useMsgs = null;
	/**
	 * Alive counters: increaseFetchCnt raises them and doJobCheckFetchJob sets them back to 0.
	 */
	private MsgTypeMap<Integer> fetchCnts = MsgTypeMap.createWithValue(0);
	/**
	 * Filled with one AtomicInteger per type in prepareByMsgType; the methods below act only on
	 * types present here.
	 */
	private MsgTypeMap<AtomicInteger> taskCnts = MsgTypeMap.create();
	private MsgTypeMap<Integer> taskSkipLeadedCnts = MsgTypeMap.createWithValue(0);
	private NoSendInfo noSendInfo = null;
	/**
	 * First enabled type in GblCnst.MSGTYPES order, or 0 if no type is enabled.
	 */
	private int ftype = 0;
	private MsgTypeMap<Class<? extends Job>> fetchJobClasses = MsgTypeMap.create();
	/**
	 * Lets a restart delete the type's previous job before scheduling a new one, so each type has
	 * at most one fetch job from this manager.
	 */
	private MsgTypeMap<JobKey> prevFetchJobKeys = MsgTypeMap.create();
	private MsgTypeMap<Integer> fetchSizes = MsgTypeMap.createWithValue(0);
	private MsgTypeMap<Integer> sendLimits = MsgTypeMap.createWithValue(0); /* 메시지 유형별 1초당 전송 건수  */
	
	/**
	 * Keyed by DuplMsgData.getKey(); isDuplMsg and clearDuplMsgSet lock on this map for their
	 * whole check or clear.
	 */
	public Map<String, DuplMsgData> duplMsgMap = new ConcurrentHashMap<String, DuplMsgData>();
	/**
	 * Length of the duplicate window, handed to each new entry in isDuplMsg.
	 */
	private int noDuplMsgSec = 0;
	
	public MsgTypeMap<AtomicInteger> fcnts = MsgTypeMap.create();
	/**
	 * Both timers are null before startInternal and after stopInternal, so code using these public
	 * fields sees null outside a run.
	 */
	public Timer attachTimer = null;
	public Timer duplMsgTimer = null;
	
	private void prepareFetch() {
		// 설정정보 취득
		AgntConfig config = CfgUtil.getConfig();
		// Shared by all normal and std fetch jobs as their repeat period.
		fetchPeriodSec = config.getFetchPeriodSec();
		useMsgs = CfgUtil.getUseMsgs();
		
		
		// 미발송 설정 정보
		noSendInfo = new NoSendInfo();
		noSendInfo.init(config);
				
		// useMsgs must already be set, because prepareByMsgType reads it to pick ftype.
		for (int messageType: GblCnst.MSGTYPES) {
			prepareByMsgType(messageType);
		}		
		
		// fetch job class mapping
		fetchJobClasses.put(1, FetchJob1.class);
		fetchJobClasses.put(2, FetchJob2.class);
		fetchJobClasses.put(3, FetchJob3.class);
		fetchJobClasses.put(4, FetchJob4.class);
				
		// 프로그램 기본 정보 표시 ui
		writeToAgentUi();
		
		// 중복 발송 무시 시간
		noDuplMsgSec = config.getNoDuplMsgSec();
		
		// for std
		useStd = StdUtil.isUseStd(config.getStdType());
		if (useStd) {
			prepareStdFtch();
		}
	}
	
	private void prepareByMsgType(int messageType) {
		taskCnts.put(messageType, new AtomicInteger(0));
		
		// The ftype == 0 test keeps the first enabled type and ignores later ones.
		if(useMsgs.get(messageType) && ftype == 0) {
			ftype = messageType;
		}
		
		fcnts.put(messageType, new AtomicInteger(0));
		
		fetchSizes.put(messageType, SendLimitInfo.getInstance().getFetchSize(messageType));
		sendLimits.put(messageType, SendLimitInfo.getInstance().getSendLimitPerSec(messageType));
	}
	
	private void writeToAgentUi() {
		AgntConfig config = CfgUtil.getConfig();
		
		// Maps type 1 to SMS, 2 to VMS, 3 to FMS and 4 to MMS for the log text only.
		int smsSendLimit = sendLimits.get(1);
		int vmsSendLimit = sendLimits.get(2);
		int fmsSendLimit = sendLimits.get(3);
		int mmsSendLimit = sendLimits.get(4);
		
		boolean useSms = useMsgs.get(1);
		boolean useVms = useMsgs.get(2);
		boolean useFms = useMsgs.get(3);
		boolean useMms = useMsgs.get(4);
		
		int smsFetchSize = fetchSizes.get(1);
		int vmsFetchSize = fetchSizes.get(2);
		int fmsFetchSize = fetchSizes.get(3);
		int mmsFetchSize = fetchSizes.get(4);
		
		UiHelper.writeMainViewAndLog("Send count limit/sec: SMS=" + smsSendLimit + ", VMS=" + vmsSendLimit
				+ ", FMS=" + fmsSendLimit + ", MMS=" + mmsSendLimit);
		UiHelper.writeMainViewAndLog("Fetch period: " + fetchPeriodSec + "sec");
		UiHelper.writeMainViewAndLog("Fetch Size: SMS=" + smsFetchSize + ", VMS=" + vmsFetchSize
				+ ", FMS=" + fmsFetchSize + ", MMS=" + mmsFetchSize);
		UiHelper.writeMainViewAndLog("Sending msg: SMS=[" + StringUtil.toYn(useSms) +
				"], VMS=[" + StringUtil.toYn(useVms) + "], FMS=[" + StringUtil.toYn(useFms) +
				"], MMS=[" + StringUtil.toYn(useMms) + "]");
		UiHelper.writeMainViewAndLog("Receiving msg: SMS_MO=[" + StringUtil.toYn(config.isUseSmsMo()) +
				"], FMS_MO=[" + StringUtil.toYn(config.isUseFmsMo()) + "]");
	}
	
	/***************************************************************************
	 *                    fetch info exported 
	 * *************************************************************************/
	
	public boolean isUseStd() {
		return useStd;
	}
	
	public NoSendInfo getNoSendInfo() {
		return noSendInfo;
	}
	
	public int getFtype() {
		return ftype;
	}
	
	/**
	 * task 확인 및 fetch job 재시작  (* job에서 호출)
	 */
	public void doJobCheckFetchJob() {
		for (int messageType: GblCnst.MSGTYPES) {
			if(useMsgs.get(messageType)) {
				String mtstr = DtUtil.getMessageTypeStr(messageType);
				// Zero means the job never reported since the last check, so it is rescheduled;
				// otherwise the count is cleared, and the job must report again before the next
				// check to avoid a restart.
				if(fetchCnts.get(messageType) <= 0) {
					startFetchJob(messageType);
					
					mainlogger().debug(logPrefix + ": " + mtstr + " fetch alived");
				} else {
					fetchCnts.put(messageType, 0);
				}
			}
		}
	}	
	
	/**
	 * fetch job
	 */
	private void startFetchJob(int messageType) {
		// Throwable is caught so that one type's failure is logged and the loops in scheduling and
		// the check move on to the other types.
		try {
			JobKey jobKey = prevFetchJobKeys.get(messageType);
			if (jobKey != null) {
				deleteJob(jobKey);
			}
			Class<? extends Job> jobClass = fetchJobClasses.get(messageType);
			// Job name is "FtchJ" plus the type's character from DtUtil.
			String jobName = "FtchJ"+DtUtil.getMessageTypeChar(messageType, true);
			jobKey = scheduleFetchJob(jobClass, jobName);
			prevFetchJobKeys.put(messageType, jobKey);
		} catch(Throwable t) {
			mainlogger().error(logPrefix + ".restartFetchJob", t);
		}
	}
	
	private JobKey scheduleFetchJob(Class<? extends Job> jobClass, String jobName)
			throws Exception {
		// Zero delay, so the first fetch is scheduled at once and then repeats every
		// fetchPeriodSec.
		return scheduleRepeatJob(jobClass, jobName, 0, fetchPeriodSec);
	}	
	
	/**
	 *  task 건수
	 */
	public MsgTypeMap<AtomicInteger> getTaskCnts() {
		return taskCnts;
	}
	
	/**
	 * fetch alive 확인용 
	 */
	public void increaseFetchCnt(int messageType) {
		// Types absent from the map are ignored without logging.
		if(fetchCnts.hasValue(messageType)) {
			fetchCnts.put(messageType, fetchCnts.get(messageType)+1);
		}
	}
	
	/**
	 * fetch 시 task count
	 */
	public void incTaskCnt(int messageType) {
		if(taskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = taskCnts.get(messageType);
			
			int inc = taskCnt.incrementAndGet();
			
			// A value above 1 means a task started while another for the same type was still
			// counted; this is logged, but the count is kept.
			if(inc > 1)
				mainlogger().error(logPrefix + ".incTaskCnt(" 
						+ DtUtil.getMessageTypeChar(messageType, true) + "): inc="+inc);
		} else {
			mainlogger().error(logPrefix + ".incTaskCnt: unknown messageType: " + messageType);
		}
	}
	
	/**
	 * lms task(rout) 처리 완료 시 task count
	 */
	public void decTaskCnt(int messageType) {
		if(taskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = taskCnts.get(messageType);
			
			// Decrements only when positive, so the count never drops below 0: at 0 it stays 0
			// with no log, and at 2 it becomes 1 and logs an error.
			int dec = taskCnt.get();
			if(dec > 0) {
				dec = taskCnt.decrementAndGet();
			}
			
			if(dec > 0) {
				mainlogger().error(logPrefix + ".decTaskCnt(" 
							+ DtUtil.getMessageTypeChar(messageType, true) + "): dec="+dec);
			}
		} else {
			mainlogger().error(logPrefix + ".decTaskCnt: unknown messageType: " + messageType);
		}
	}
	
	/**
	 * task count 초기화
	 */
	public void resetTaskCnt(int messageType) {
		if(taskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = taskCnts.get(messageType);
			taskCnt.set(0);
		}
	}
	
	public int incrementAndGetTaskSkipLeadedCnt(int messageType) {
		int cnt = 0;
		// Returns 0 for a type not in the map; otherwise it returns the new count, 1, 2, 3 and so
		// on, until resetTaskSkipLeadedCnt sets it back to 0.
		if(taskSkipLeadedCnts.hasValue(messageType)) {
			cnt = taskSkipLeadedCnts.get(messageType) + 1;
			taskSkipLeadedCnts.put(messageType, cnt);
		}
		return cnt;
	}
	
	public void resetTaskSkipLeadedCnt(int messageType) {
		// Unlike the other resets, this one writes without a hasValue check.
		taskSkipLeadedCnts.put(messageType, 0);
	}
	

	/**
	 * 일정 시간 내에 발송 메시지 duplicate message 확인
	 */
	public boolean isDuplMsg(DuplMsgData data) {
		// The lock makes the lookup and the put one step, so two same-key messages checked
		// together cannot both be reported as new.
		synchronized (duplMsgMap) {
			if(duplMsgMap.containsKey(data.getKey())) {
				mainlogger().debug(logPrefix + ".isDuplMsg: duplMsg! data=[" + data + "]");
				
				return true;
			} else {
				// On first sight the entry is stored, given the window length and started, and
				// false tells the caller the message is not a duplicate.
				duplMsgMap.put(data.getKey(), data);
				
				// set or update data
				data.setNoDupleMsgSec(noDuplMsgSec);				
				data.start();
				
				return false;
			}
		}
	}
	
	/**
	 * 중복 메시지 데이터 clear
	 */
	private void clearDuplMsgSet() {
		synchronized (duplMsgMap) {
			// cancel all timer task
			for(DuplMsgData data : duplMsgMap.values()) {
				data.clearData();
			}
			
			// remove all
			duplMsgMap.clear();
		}
	}
	
	/**
	 * Each timer is cancelled, purged and set to null, so calls after the first do nothing.
	 */
	private void cancelTimers() {
		if(attachTimer != null) {
			attachTimer.cancel();
			attachTimer.purge();
			attachTimer = null;
		}
		
		if(duplMsgTimer != null) {
			duplMsgTimer.cancel();
			duplMsgTimer.purge();
			duplMsgTimer = null;
		}
	}
	
	
	/***************************************************************************
	 *                    std
	 * *************************************************************************/
	private boolean useStd = false;
	private StdHandler stdHandler = null;
	private MsgTypeMap<Boolean> stdUseMsgs = null;
	private MsgTypeMap<Integer> stdFetchCnts = MsgTypeMap.createWithValue(0);
	private MsgTypeMap<AtomicInteger> stdTaskCnts = MsgTypeMap.create();
	private MsgTypeMap<Integer> stdTaskSkipLeadedCnts = MsgTypeMap.createWithValue(0);
	private MsgTypeMap<JobKey> prevStdFetchJobKeys = MsgTypeMap.create();
	
	private void prepareStdFtch() {
		// Every std map is rebuilt on each prepare, so counts from an earlier run start again from
		// zero.
		this.stdUseMsgs = MsgTypeMap.createWithValue(false);
		
		this.stdFetchCnts = MsgTypeMap.createWithValue(0);
		this.stdTaskCnts = MsgTypeMap.create();
		this.stdTaskSkipLeadedCnts = MsgTypeMap.createWithValue(0);
		
		this.stdHandler = StdHandlerFactory.getStdHandler();
		
		for (int messageType: GblCnst.MSGTYPES) {
			// std enablement comes from the handler and does not depend on useMsgs.
			stdUseMsgs.put(messageType, stdHandler.isUseMsg(messageType));
			
			stdTaskCnts.put(messageType, new AtomicInteger(0));
		}
	}

	private void schedulingStd() throws SchedulerException {
		// start fetch job
		for (int messageType: GblCnst.MSGTYPES) {
			if(stdUseMsgs.get(messageType)) {
				startStdFetchJob(messageType);
			}
		}
		
		// start send table adjust daily job
		BaseStdAdjustSendTableJob adjustSendTableDailyJob = stdHandler.getAdjustSendTableDailyJob();
		// The daily table job is optional; it is scheduled with an empty name at the handler's
		// getStartTime4 value.
		if (adjustSendTableDailyJob != null) {
			String startTime4 = adjustSendTableDailyJob.getStartTime4();
			scheduleDailyJob(adjustSendTableDailyJob.getClass(), "", startTime4);
		}
	}
	
	/**
	 * fetch job
	 */
	private void startStdFetchJob(int messageType) {
		try {
			BaseStdFtchJob ftchJob = stdHandler.getFtchJob(messageType);
			
			// When the handler has no job for a type, nothing is scheduled or recorded, and each
			// check tries again.
			if (ftchJob == null) {
				return;
			}
			
			JobKey jobKey = prevStdFetchJobKeys.get(messageType);
			if (jobKey != null) {
				deleteJob(jobKey);
			}
			
			String jobName = "StdFtchJ"+DtUtil.getMessageTypeChar(messageType, true);
			jobKey = scheduleStdFetchJob(ftchJob.getClass(), jobName);
			prevStdFetchJobKeys.put(messageType, jobKey);
		} catch(Throwable t) {
			mainlogger().error(logPrefix + ".startStdFetchJob", t);
		}
	}
	
	private JobKey scheduleStdFetchJob(Class<? extends Job> jobClass, String jobName)
			throws Exception {
		return scheduleRepeatJob(jobClass, jobName, 0, fetchPeriodSec);
	}
	
	/**
	 * task 확인 및 fetch job 재시작  (* job에서 호출)
	 */
	public void doJobCheckStdFetchJob() {
		for (int messageType: GblCnst.MSGTYPES) {
			if(stdUseMsgs.get(messageType)) {
				String mtstr = DtUtil.getMessageTypeStr(messageType);
				// Same alive rule as doJobCheckFetchJob, applied to stdFetchCnts and the std jobs.
				if(stdFetchCnts.get(messageType) <= 0) {
					startStdFetchJob(messageType);
					
					mainlogger().debug(logPrefix + ": " + mtstr + " std_fetch alived");
				} else {
					stdFetchCnts.put(messageType, 0);
				}
			}
		}
	}	
	
	/**
	 *  rout task 건수
	 */
	public MsgTypeMap<AtomicInteger> getStdTaskCnts() {
		return stdTaskCnts;
	}
	
	/**
	 * std fetch alive 확인용 
	 */
	public void increaseStdFetchCnt(int messageType) {
		// Types absent from stdFetchCnts are ignored without logging.
		if(stdFetchCnts.hasValue(messageType)) {
			stdFetchCnts.put(messageType, stdFetchCnts.get(messageType)+1);
		}
	}
	
	/**
	 * lms task(rout) 처리 시 task count
	 */
	public void incStdTaskCnt(int messageType) {
		if(stdTaskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = stdTaskCnts.get(messageType);
			
			int inc = taskCnt.incrementAndGet();
			
			// As in incTaskCnt, a value above 1 is logged but kept.
			if(inc > 1)
				mainlogger().error(logPrefix + ".std_incTaskCnt(" 
						+ DtUtil.getMessageTypeChar(messageType, true) + "): inc="+inc);
		} else {
			mainlogger().error(logPrefix + ".std_incTaskCnt: unknown messageType: " + messageType);
		}
	}
	
	/**
	 * lms task(rout) 처리 완료 시 task count
	 */
	public void decStdTaskCnt(int messageType) {
		if(stdTaskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = stdTaskCnts.get(messageType);
			
			// As in decTaskCnt, the count is floored at 0, and any value left above 0 is logged.
			int dec = taskCnt.get();
			if(dec > 0) {
				dec = taskCnt.decrementAndGet();
			}
			
			if(dec > 0) {
				mainlogger().error(logPrefix + ".std_decTaskCnt(" 
							+ DtUtil.getMessageTypeChar(messageType, true) + "): dec="+dec);
			}
		} else {
			mainlogger().error(logPrefix + ".std_decTaskCnt: unknown messageType: " + messageType);
		}
	}
	
	/**
	 * std task count 초기화
	 */
	public void resetStdTaskCnt(int messageType) {
		// Sets the count to 0 without logging; unknown types are ignored.
		if(stdTaskCnts.hasValue(messageType)) {
			AtomicInteger taskCnt = stdTaskCnts.get(messageType);
			taskCnt.set(0);
		}
	}
	
	public int incrementAndGetStdTaskSkipLeadedCnt(int messageType) {
		int cnt = 0;
		// Returns 0 for an unknown type, or else the new count, until resetStdTaskSkipLeadedCnt
		// clears it.
		if(stdTaskSkipLeadedCnts.hasValue(messageType)) {
			cnt = stdTaskSkipLeadedCnts.get(messageType) + 1;
			stdTaskSkipLeadedCnts.put(messageType, cnt);
		}
		return cnt;
	}
	
	public void resetStdTaskSkipLeadedCnt(int messageType) {
		stdTaskSkipLeadedCnts.put(messageType, 0);
	}
}
