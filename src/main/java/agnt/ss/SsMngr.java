/*
 * Manages the server sessions for user index 0 and, when multi-MAS use is configured, index 1,
 * each run by its own AsynchSocketThread. The JobMngr start and restart hooks call connect, which
 * opens each session; the stop and pause hooks call disconnect, which closes them. The public
 * event handlers form the login chain: whenConnected requests authentication, afterAuth requests
 * registration on success, and afterRegist marks the index completed. The completeds map is the
 * shared state that decides activeUserIndex, which checkMasError and turnWithError can switch away
 * from a failing session for a set period. prepareJobMngr must run first, because it loads the
 * error rules and creates the turn timer.
 */
package agnt.ss;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;
import agnt.cmn.UserIndexMap;
import agnt.dt.DtUtil;
import agnt.dt.vo.msp.AuthResE;
import agnt.dt.vo.msp.RegistResE;
import agnt.ftch.FtchUtil;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MainConst;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.main.RcsUrlUtil;
import agnt.main.rtn.JobMngr;
import agnt.main.rtn.RetryHandler;
import agnt.main.rtn.RoutineHandler;
import agnt.main.rtn.Statable;
import agnt.ui.UiHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Server 세션 접속을 관리하는 SsMngr class 구현
 */
public class SsMngr extends JobMngr {
	
	/** single instance of self class */
	private static SsMngr singleton = new SsMngr();
	
	/** singleton 인 instance를 반환한다. */
	public static SsMngr getInstance() {
		return singleton;
	}	
	
	private SsMngr() {
		super("ssMngr");
	}	
	
	/** SsMngr prepare: only for SsMngr */
	@Override
	protected boolean prepareJobMngr() throws Exception
	{
		// Loads the session settings from config before any connect; always reports success.
		prepareSession();
		return true;
	}	
	
	@Override
	protected boolean startDefault() {
		// Returns true while starting must go on. From STARTING or STARTED with every session
		// completed, it sets STARTED and returns false; from any other status it moves to STARTING
		// and returns true.
		boolean continuing = true;
		Statable.Status currStatus = getStatus();
		
		switch (currStatus) {
			case STARTING: // 'start 진행중'인 상태이면 completed 여부를 확인하여 'STARTED'로 상태 변경
			case STARTED: // 세션이 모두 열려있으면 'STARTED'로 상태 변경				
				if (isAllCompleted()) {
					changeStatus(Statable.Status.STARTED);
					continuing = false;
				}				
				break;
			default: // start 진행중 상태로 변경
				changeStatus(Statable.Status.STARTING);
				break;
		}
		
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(new StringBuilder().append(logPrefix).append(".startDefault: currStatus=").append(currStatus.name()).append(", continuing=").append(continuing).toString());
		}
		
		return continuing;
	}	
	
	@Override
	protected void startInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(new StringBuilder().append(logPrefix).append(".startInternal").toString());
		}
		// Start and restart share the same connect path.
		connect();		
	}

	@Override
	protected void stopInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(new StringBuilder().append(logPrefix).append(".stopInternal").toString());
		}
		// Stop and pause both close every session; afterDisconnect later reports stop or pause
		// according to the current status.
		disconnect();
	}

	@Override
	protected void pauseInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(new StringBuilder().append(logPrefix).append(".pauseInternal").toString());
		}
		disconnect();
	}

	@Override
	protected void restartInternal() throws Exception {
		if(GblCnst.SHOW_RTN_TRC) {
			mainlogger().trace(new StringBuilder().append(logPrefix).append(".restartInternal").toString());
		}
		connect();
	}
	
	/** Session 정보를 설정 */
	private void prepareSession() {
		AgntConfig config = CfgUtil.getConfig();
		// Decides whether index 1 is connected, closed and required by isAllCompleted.
		useMultiMas = config.isUseMultiMas();
		
		initMasErrorInfo(config);
		mainlogger().debug(new StringBuilder().append(logPrefix).append(".prepareSession: masErrorCodeSet=").append(masErrorCodeSet).toString());			
		masErrorCntLimit = config.getMasErrorCntLimit();
		masTurnPeriodMin = config.getMasTurnPeriodMin();
		// Daemon timer whose name carries the current time in milliseconds; it runs the tasks that
		// end a MAS turn.
		turnTimer = new Timer(new StringBuilder().append("TURN_TIMER-").append(System.currentTimeMillis()).toString(), true);
	}	
	
	private void initMasErrorInfo(AgntConfig config) {		
		// Parses a comma list of "method:result" pairs. For example "A:3, B:9" yields set entries
		// "A:3" and "B:9" and zeroed counters for A and B; several results for one method share a
		// single counter.
		synchronized (masErrorMethodCntMap) {
			String errs = config.getMasErrorCode();
			if (!StringUtil.isNullOrEmpty(errs)) {
				String[] errsAry = errs.split(",");
				for (String str : errsAry) {
					str = str.trim();
					masErrorCodeSet.add(str);
					String[] eary = str.split(":");
					String method = eary[0];
					masErrorMethodCntMap.put(method, 0);
				}
			}
		}
	}
	
	/** 처음 실행 또는 재시작시 Server로 접속한다. */
	private void connect() {		
		UiHelper.writeMainViewAndLog("Server connecting...");
		MngrInfo.getAgent().setAgentState(MainConst.AgentState.SERVER_CONNECTING);	
		
		// disconnect cancels and nulls the timer, and a cancelled Timer cannot schedule again, so
		// a new one is made before reconnecting.
		if (turnTimer == null) {
			turnTimer = new Timer(new StringBuilder().append("TURN_TIMER-").append(System.currentTimeMillis()).toString(), true);
		}
		
		// Index 0 is always connected; index 1 only in multi-MAS mode.
		connectSession(0);
		
		if (useMultiMas) {
			connectSession(1);
		}		
	}	
	
	/** Server와의 접속을 모두 끊는다. */
	private void disconnect() {
		try {
			if (turnTimer != null) {
				turnTimer.cancel();
				turnTimer.purge();
				turnTimer = null;
			}
		}
		catch (Exception ignored) {}
		
		// When no session is completed there is no login to wait out, so stop or pause is finished
		// at once here.
		if (isNoCompleted()) {
			afterDisconnect(true);
		}	
		
		closeSessionPermanently(0);
		
		if (useMultiMas) {
			closeSessionPermanently(1);
		}		
	}	
	
	/** Server와의 접속이 모두 끊긴 상태에서 호출되는 메소드 */
	private void afterDisconnect(boolean success) {
		// Only STOPPING and PAUSING lead to a callback; in any other status the call does nothing.
		Statable.Status status = getStatus();
		if (status == Statable.Status.STOPPING) {
			afterStop(success);
		}
		else if (status == Statable.Status.PAUSING) {
			afterPause(success);
		}
	}	
	
	/** Server에 대한 접속을 명시한다. */
	private void connectSession(int userIndex) {
		// An already completed session is left alone, so a restart does not drop a working login.
		if (isCompleted(userIndex)) {
			mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(".connectSession: already completed. do nothing.").toString());
			return;
		}
		
		AsynchSocketThread sockTh = sockThs.get(userIndex);
		if (sockTh != null && sockTh.isConnected()) {
			// A connected but not completed thread is closed with no retry before it is replaced.
			mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": connectSession: already exist, so closing...").toString());
			closeSessionPermanently(userIndex);
		}		
		
		// clear secCntInfo
		resetSecCntInfo(userIndex);
		
		// Counters and address info are reset before the thread starts, so the new session never
		// sees values from the old one.
		SesInfo sesInfo = resetSesInfo(userIndex);
		
		// Clearing completed first also recomputes activeUserIndex so this index is not used while
		// logging in.
		changeCompleted(userIndex, false);

		sockTh = new AsynchSocketThread(sesInfo, userIndex);
		// Daemon thread, so an open session does not keep the JVM alive.
		sockTh.setDaemon(true);
		sockTh.start();	
		
		sockThs.put(userIndex, sockTh);
	}	
	
	/** Session 접속을 끊는다. 즉각 끊어지지 않으면 일정 시간 대기 후 interrupt 를 발생시킨다. */
	public void closeSession(int userIndex, int retryDelaySec) {	
		// Removing the thread under the lock means a second close of the same index finds nothing
		// and returns.
		synchronized (dolock) {
		
			AsynchSocketThread sockTh = sockThs.remove(userIndex);
			if (sockTh == null) {
				mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": closeSession: already closed. do nothing").toString());
				return;
			}	
			
			// The delay goes to the thread; closeSessionPermanently passes 0 so no reconnect
			// follows.
			sockTh.stopSession(retryDelaySec);
			
			// 최대 30초(500ms x 60) 동안 연결 종료를 대기한다.
			for (int i=0; i<60; i++) {
				if (!sockTh.isConnected()) return;
				mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": closing session...(").append(i).append(")").toString());	
				CmnUtil.delay(500);
			}
			
			// 그래도 연결이 끊어지지 않으면 소켓 쓰레드를 직접 종료시킨다.
			try {
				mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": closing forcely...").toString());
				// Last resort after the 30 second wait; the lock is held the whole time, so other
				// closes wait as well.
				sockTh.interrupt();
			}
			catch (Exception e) {
				mainlogger().debug(logPrefix, e);
			}
		
		}
	}
	
	/** Session 접속을 끊는다. 즉각 끊어지지 않으면 일정 시간 대기 후 interrupt 를 발생시킨다.(no more retrying) */
	public void closeSessionPermanently(int userIndex) {
		// Zero delay is the no-retry form of closeSession.
		closeSession(userIndex, 0);
	}	
	
	/** server 접속 성공시 호출되는 메소드 */
	public void whenConnected(int userIndex) {		
		// evtlock makes every connection event handler run one at a time.
		synchronized (evtlock) {			
			mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": whenConnected").toString());
			
			MngrInfo.getAgent().setLastConnectTimeNow();
			
			// The urgent queue is cleared next so messages queued for a previous session are not
			// sent on this one.
			UiHelper.whenConnected(userIndex);
			
			// 새 세션 접속시 긴급 전송 큐 초기화
			MngrInfo.getQuMngr().getSendUgntQ(userIndex).clear();				
			
			// user 인증 요청			
			DtUtil.offerAuthReq(userIndex);
		}		
	}	
	
	/** Certify Result handler */
	public void afterAuth(AuthResE authRes, int userIndex) {
		synchronized (evtlock) {
			// Each handler reads the result objects directly, so a null authRes or registRes fails
			// before the try block.
			mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": afterAuth: authRes result=").append(authRes.getResult()).toString());		
			
			String failMsg = "Certifying userID fail, Agent stopping...";
			try {
				// A failed result and any exception both stop the whole agent, not just this
				// session.
				if (authRes.isSuccess()) {					
					
					// 제공자에 대한 서버의 등록 진행
					DtUtil.offerRegistReq(authRes, userIndex);
					
				}
				else {
					LgUtil.sslogger().error(failMsg);					
					MngrInfo.getAgent().stop();
				}
			}
			catch (Exception e) {
				LgUtil.sslogger().error(failMsg, e);
				MngrInfo.getAgent().stop();
			}
		}	
	}	
	
	/** Regist Result handler */
	public void afterRegist(RegistResE registRes, int userIndex) {
		synchronized (evtlock) {			
			LgUtil.dglogger().trace(new StringBuilder().append(logPrefix(userIndex)).append(": afterRegist: registRes result=").append(registRes.getResult()).toString());
			// These config values are used only in the log lines below.
			AgntConfig config = CfgUtil.getConfig();
			String spId = config.getServiceProviderId(userIndex);
			String euId = config.getEndUserId(userIndex);
			String spPw = config.getServiceProviderPw(userIndex);			
			
			try {
				int result = registRes.getResultInt();
				if (registRes.isSuccess()) {					
					UiHelper.writeMainViewAndLog(new StringBuilder().append("[").append(userIndex).append("]").append("Login success: spId=[").append(spId).append("], euId=[").append(euId).append("]").toString());
					// Marking completed before afterStart lets startDefault see all sessions done
					// and reach STARTED.
					changeCompleted(userIndex, true);
					UiHelper.whenLoggedIn(registRes, userIndex);
					
					MngrInfo.getAgent().setAgentState(MainConst.AgentState.SERVER_CONNECTED);	
					MngrInfo.getAgent().setLastLoginTimeNow();
					
					afterStart(true);
				}
				else {	
					// The result decides between stopping the agent and reconnecting this index
					// only.
					if (registRes.needStopAgent()) {
						// Only results 5 and 7 add the masked password field to the message.
						if (result == 5 || result == 7) {
							// password is masked so that it never reaches the log
							UiHelper.writeMainViewAndLog(new StringBuilder().append("[").append(userIndex).append("]").append("Login fail, Agent stop...(Result=").append(result).append("): spId=[").append(spId).append("], euId=[").append(euId).append("], spPw=[").append(spPw == null ? "null" : "****").append("]").toString());
						}
						else {
							UiHelper.writeMainViewAndLog(new StringBuilder().append("[").append(userIndex).append("]").append("Login fail, Agent stop...(Result=").append(result).append("): spId=[").append(spId).append("], euId=[").append(euId).append("]").toString());
						}
						MngrInfo.getAgent().stop();
						
					}
					else {
						UiHelper.writeMainViewAndLog(new StringBuilder().append("[").append(userIndex).append("]").append("Login fail, Agent re-connect...(Result=").append(result).append("): spId=[").append(spId).append("], euId=[").append(euId).append("]").toString());
						// Closing with a positive delay lets the session reconnect after the
						// random wait.
						int delaySec = CmnUtil.getRandomRetryDelaySec(32);
						MngrInfo.getSsMngr().closeSession(userIndex, delaySec);
					}				
					
				}
			}
			catch (Exception e) {
				// Exceptions are only logged; completed and status stay as they were.
				LgUtil.sslogger().error(new StringBuilder().append(logPrefix(userIndex)).append(": ").append("Error after Regist: ").toString(), e);
			}	
		}		
	}
	
	/** 접속에 실패했을 때 임의의 지연 시간 후 재접속을 시도한다. */
	public void whenConnectFailed(int userIndex) {
		synchronized (evtlock) {			
			mainlogger().debug(new StringBuilder().append(logPrefix(userIndex)).append(": whenConnectFailed").toString());	
			
			// Reconnect goes through RetryHandler with a random delay instead of retrying at once.
			int delaySec = CmnUtil.getRandomRetryDelaySec(32);
			RetryHandler.getInstance().restartSsWithDelay(delaySec, userIndex);			
		}
	}	
	
	/** 연결이 해제됐을 때 호출되는 메소드 */
	public void whenDisconnected(int userIndex, int retryDelaySec) {
		synchronized (evtlock) {

			// A reset found by checkCleanZoneReset shortens the wait to 3 seconds while the count
			// is at most 7. For example, on the 8th reset the count 8 exceeds 7, so the info is
			// cleared and the given delay is used; the next reset counts from 1 again.
			if (retryDelaySec > 0) {
				boolean isCleanZoneReset = isCleanZoneResets.get(userIndex).booleanValue();
				if (isCleanZoneReset) {
					int resetCnt = resetCnts.get(userIndex).intValue();
					LgUtil.dglogger().trace(new StringBuilder().append(logPrefix(userIndex)).append(": whenDisconnected: resetCnt=").append(resetCnt).append(" (limit: ").append(7).append(")").toString());
					
					if (resetCnt <= 7) {
						// reset by clean zone 또는 원격 호스트 때문에 끊어진 상황이면 3초 후 재접속 시도
						retryDelaySec = 3;
					}
					else {
						clearResetInfo(userIndex);
					}
				}
			}
			
			LgUtil.dglogger().trace(new StringBuilder().append(logPrefix(userIndex)).append(": whenDisconnected: retryDelaySec=").append(retryDelaySec).toString());
		
			if (AgntOption.isWaitingServerJob()) {
				// Server-job state is cleared only if the lost session was the active one.
				if (userIndex == getActiveUserIndex()) {
					MngrInfo.getCchMngr().clearAllAboutServerJob();
				}
			}
			
			// Marked not completed before the checks below so isNoCompleted counts this index as
			// lost.
			changeCompleted(userIndex, false);
			
			// On retry, the pause routine is started only when this was the last completed
			// session.
			if (retryDelaySec > 0) {
				
				RetryHandler.getInstance().restartSsWithDelay(retryDelaySec, userIndex);
				if (isNoCompleted()) {
					MainUtil.startRoutine(RoutineHandler.Routine.PAUSE_RTN_BY_SS);
				}
			}
			else {
				// With no retry, stop or pause is finished only after the last session closes;
				// otherwise the state is just logged.
				if (isNoCompleted()) {
					UiHelper.whenDisconnected(userIndex);
					afterDisconnect(true);
				}
				else {					
					LgUtil.dglogger().trace(new StringBuilder().append(logPrefix(userIndex)).append(": whenDisconnected: completedsStr=").append(getCompletedsStr()).toString());
				}
			}
			
		}
	}	
	
	/**
	 * userIndex의 completed 정보를 변경하고 activeUserIndex를 다시 설정한다.
	 * @see #checkCompletedsForActive()
	 */
	private void changeCompleted(int userIndex, boolean completed) {
		// completeds is the lock object, so the update and the activeUserIndex recompute are seen
		// together.
		synchronized (completeds) {
			completeds.put(userIndex, completed);

			int oldActiveUserIndex = getActiveUserIndex();
			checkCompletedsForActive();
			LgUtil.dglogger().trace(new StringBuilder().append(logPrefix).append(".changeCompleted: ").append("after 'checkCompletedsForActive': ").append("userIndex=").append(userIndex).append(", completed=").append(completed).append(", oldActiveUserIndex=").append(oldActiveUserIndex).append(", newActiveUserIndex=").append(getActiveUserIndex()).toString());
			
		}
	}	
	
	public boolean isCompleted(int userIndex) {		
		// An index with no value counts as not completed.
		if (completeds.hasValue(userIndex)) {
			return completeds.get(userIndex);
		}
		
		return false;
	}	
	
	public boolean isAllCompleted() {
		// In multi-MAS mode both sessions must be completed; otherwise only index 0 matters.
		if (useMultiMas) {
			if (isCompleted(0) && isCompleted(1)) {
				return true;
			}
			
			return false;
		}
		else {
			return isCompleted(0);
		}
	}	
	
	public boolean isNoCompleted() {		
		synchronized (completeds) {
			// Checks every index in GblCnst.USER_INDEXES whether or not multi-MAS is on.
			for (int userIndex : GblCnst.USER_INDEXES) {
				if (isCompleted(userIndex)) return false;
			}
			
			return true;
		}	
	}	
	
	/** completed 정보를 문자열로 반환하는 기능 */
	public String getCompletedsStr() {
		synchronized (completeds) {
			boolean main = isCompleted(0);
			boolean sub = isCompleted(1);
			
			// For example index 0 completed and index 1 not gives "[T|F]".
			return new StringBuilder().append("[").append(main ? "T" : "F").append("|").append(sub ? "T" : "F").append("]").toString();
		}	
	}	

	/**
	 * -1 means no session is completed and none is active.
	 */
	private int activeUserIndex = -1;	
	
	public int getActiveUserIndex() {
		return activeUserIndex;
	}
	
	public boolean isActiveUserIndex(int userIndex) {
		// -1 never matches, even when activeUserIndex is also -1.
		if (userIndex == -1) return false;
		
		return activeUserIndex == userIndex;
	}	
	
	private boolean useMultiMas = false;	
	
	private Set<String> masErrorCodeSet = new HashSet<String>();
	
	/** key: method, value: method 별 연속 오류 횟수 카운팅 정보 */
	private Map<String, Integer> masErrorMethodCntMap = new HashMap<String, Integer>();
	
	/**
	 * With the default maximum the limit is never exceeded until config sets it.
	 */
	private int masErrorCntLimit = Integer.MAX_VALUE;
	
	/**
	 * Length of a turn in minutes; 0 ends the turn on the next timer run.
	 */
	private int masTurnPeriodMin = 0;
	
	/**
	 * While true, checkCompletedsForActive leaves activeUserIndex to the turn timer task.
	 */
	private boolean turning = false;
	
	private Timer turnTimer = null;	
	
	
	/** method, result로 masError 여부를 판단하기 위해 "method:result" 형식의 key로 판단 */
	public boolean checkMasError(String method, int result, int userIndex) {
		synchronized (masErrorMethodCntMap) {
			// Methods not in the configured list are never counted or reported.
			if (masErrorMethodCntMap == null || !masErrorMethodCntMap.containsKey(method)) return false;
			
			// For example method "A" with result 3 gives key "A:3".
			String errkey = new StringBuilder().append(method).append(":").append(result).toString();
			
			boolean error = masErrorCodeSet.contains(errkey);
			if (error) {
				// Counts consecutive errors per method; any non-error result resets it. With limit
				// 2, the third error in a row gives cnt 3 > 2, which starts a turn and resets the
				// counter to 0.
				int cnt = masErrorMethodCntMap.get(method) + 1;				
				
				LgUtil.dglogger().trace(new StringBuilder().append(logPrefix(userIndex)).append(".checkMasError: errkey=").append(errkey).append(", cnt=").append(cnt).append(", masErrorCntLimit=").append(masErrorCntLimit).toString());
				if (cnt > masErrorCntLimit) {
					turnWithError(userIndex);
					
					// 오류로 처리되어 turn 처리후 다시 초기화					
					masErrorMethodCntMap.put(method, 0);
				}
				else {
					masErrorMethodCntMap.put(method, cnt);
				}
			}
			else {
				masErrorMethodCntMap.put(method, 0);
			}
			
			// Returns whether the pair is a listed error, whether or not a turn was started.
			return error;
		}
	}
	

	private void turnWithError(int errorUserIndex) {
		synchronized (completeds) {
			// Runs under the completeds lock so the new activeUserIndex is not overwritten by
			// changeCompleted meanwhile.
			if (errorUserIndex == -1) return;
			
			turning = true;
			
			// error가 발생된 userIndex session은 재시작한다.
			int delaySec = CmnUtil.getRandomRetryDelaySec(32);
			// The failing session is restarted after a random delay while other sessions carry the
			// work.
			closeSession(errorUserIndex, delaySec);			
			
			if (AgntOption.isWaitingServerJob()) {
				if (errorUserIndex == getActiveUserIndex()) {
					MngrInfo.getCchMngr().clearAllAboutServerJob();
				}
			}
			
			// 정상적으로 연결된 mas중 우선 순위가 높은 mas가 있는지 확인하여 activeUserIndex 설정
			int aui = -1;
			// Picks the first other completed index in USER_INDEXES order, or -1 when no other
			// session is completed.
			for (int userIndex : GblCnst.USER_INDEXES) {
				if (userIndex == errorUserIndex) continue;
				
				if (isCompleted(userIndex)) {
					aui = userIndex;
					break;
				}
			}
			activeUserIndex = aui;				
			
			LgUtil.dglogger().trace(new StringBuilder().append(logPrefix).append(".turnWithError: ").append("errorUserIndex=").append(errorUserIndex).append(", new activeUserIndex=").append(activeUserIndex).toString());
			
			// masTurnPeriodMin 후 default로 동작되도록 설정
			int delayMsec = masTurnPeriodMin * 60 * 1000;
			// After masTurnPeriodMin minutes, for example 5 giving 300000 ms, activeUserIndex goes
			// back to the first completed index, and turning is cleared in finally even if that
			// lookup fails.
			turnTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					try {
						int priorCompleted = getPriorCompletedUserIndex();					
						
						LgUtil.dglogger().trace(new StringBuilder().append(logPrefix).append(".turnWithError: ").append("turnTimer task: activeUserIndex=").append(activeUserIndex).append(", priorCompleted=").append(priorCompleted).append(" (period:").append(masTurnPeriodMin).append("min)").toString());
						activeUserIndex = priorCompleted;	
					}
					catch (Exception e) {			
						mainlogger().error(new StringBuilder().append(logPrefix).append(".turnWithError.task").toString(), e);
					}
					finally {
						turning = false;
					}
				}
				
			}, delayMsec);			
		}
	}	
	
	/**
	 * Order in GblCnst.USER_INDEXES sets priority: the first completed index wins, -1 if none.
	 */
	private int getPriorCompletedUserIndex() {
		int aui = -1;
		
		for (int userIndex : GblCnst.USER_INDEXES) {
			if (isCompleted(userIndex)) {
				aui = userIndex;
				break;
			}
		}		
		
		return aui;
	}
	
	/** 
	 * activeUserIndex설정이 completeds 정보와 일치하지 않을 수 있어서 관련 정보를 체크하여 activeUserIndex 설정 
	 * @see #changeCompleted(int, boolean)
	 * */
	private void checkCompletedsForActive() {		
		synchronized (completeds) {			
			// With nothing completed, activeUserIndex becomes -1 even during a turn.
			int priorCompleted = getPriorCompletedUserIndex();
			
			if (priorCompleted == -1) {
				activeUserIndex = priorCompleted;
				return;
			}		
			
			// turning인 경우는 turnWithError()의 timer task에서 activeUserIndex를 설정한다.
			if (turning) {
				// timer task의 finally block에서 turning 해제
			}
			else {
				activeUserIndex = priorCompleted;
			}		
		}
	}	
	
	/**
	 * Per-second send and read counters for each index, created on first connect.
	 */
	private UserIndexMap<SecCntInfo> scInfos = UserIndexMap.create();	
	

	/** 접속시 초당 전송 카운트 정보 초기화. */
	private void resetSecCntInfo(int userIndex) {
		// A counter object is built and initialised once per index; later connects only clear it.
		SecCntInfo scInfo = scInfos.get(userIndex);
		if (scInfo == null) {
			scInfo = new SecCntInfo(userIndex);
			scInfo.init();

			scInfos.put(userIndex, scInfo);
		}
		
		scInfo.clear();
	}
		
	
	private UserIndexMap<SesInfo> sesInfos = UserIndexMap.create();	
	
	/** 접속시 세션 정보 초기화. */
	private SesInfo resetSesInfo(int userIndex) {
		// The SesInfo object is reused across reconnects and refilled from config each time.
		SesInfo sesInfo = sesInfos.get(userIndex);
		if (sesInfo == null) {
			sesInfo = new SesInfo(userIndex);
	
			sesInfos.put(userIndex, sesInfo);
		}
		
		initSesInfo(sesInfo, userIndex);
		return sesInfo;
	}	
	
	private void initSesInfo(SesInfo si, int userIndex) {
		AgntConfig config = CfgUtil.getConfig();

		// The configured MAS number picks the address; a mapped address, if set, is stored beside
		// it.
		int masNum = config.getMasNum(userIndex);
		AddrInfo addr = RcsUrlUtil.getMasAddress(masNum);
		si.setAddrInfo(addr);
		
		String mappedAddr = config.getMappedAddr(masNum, si.getAddr());
		
		// 매핑 주소가 설정된 경우에만 적용
		if (!StringUtil.isNullOrEmpty(mappedAddr)) {			
			si.setMappedAddrInfo(AddrInfo.parseAddr(mappedAddr));
		}
		
		// Buffer sizes are copied in on every reconnect so config changes apply to the next
		// session.
		si.sendBufSize = config.getSendBufSize();
		si.recvBufSize = config.getRecvBufSize();

		UiHelper.writeMainViewAndLog(new StringBuilder().append("[").append(userIndex).append("]").append("Server connection info: [").append(si.getConnectInfo()).append("]").toString());
	}	
	
	public SesInfo getSesInfo(int userIndex) {
		return sesInfos.get(userIndex);
	}
	
	/** 전송 가능 여부 판단 */	
	public boolean isEnableSend(int messageType, int userIndex) {
		// Allows sending while this second's count for the type's slot is below the per-second
		// limit for that type.
		if (scInfos.get(userIndex).get(getSecCntKey(messageType)) < FtchUtil.getSendLimitPerSec(messageType)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void incWriteUrgentCnt(int userIndex) {
		// Urgent writes use slot 0, other writes slot 1, and reads slot 7.
		scInfos.get(userIndex).increase(0);
	}	
	
	/** total write: for statistics */
	public void addWriteNormCnt(int messageType, int receiverSize, int userIndex) {
		// Adds the receiver count, so one message to 3 receivers counts as 3.
		scInfos.get(userIndex).add(getSecCntKey(messageType), receiverSize);
	}	

	/** except sms, vms, fms, mms: for statistics */
	public void incWriteNormEtcCnt(int userIndex) {
		scInfos.get(userIndex).increase(1);
	}	
	
	public void incReadCnt(int userIndex) {
		scInfos.get(userIndex).increase(7);
	}
	
	/**
	 * Maps SMS, VMS, FMS and MMS types to slots 2 to 5; any other type gives -1.
	 */
	private int getSecCntKey(int messageType) {
		int ret = -1;
		
		if (DtUtil.isSmsMessage(messageType)) {
			ret = 2;
		}
		else if (DtUtil.isVmsMessage(messageType)) {
			ret = 3;
		}
		else if (DtUtil.isFmsMessage(messageType)) {
			ret = 4;
		}		
		else if (DtUtil.isMmsMessage(messageType)) {
			ret = 5;
		}
		
		return ret;
	}	
	
	public SecCntInfo getSecCntInfo(int userIndex) {
		return scInfos.get(userIndex);
	}	
	
	private UserIndexMap<AsynchSocketThread> sockThs = UserIndexMap.create();
	
	/**
	 * Each index starts as not completed.
	 */
	private UserIndexMap<Boolean> completeds = UserIndexMap.createWithValue(false);
	
	/** checkCleanZoneReset()에서 확인된 userIndex별 mas reset 여부 */
	private UserIndexMap<Boolean> isCleanZoneResets = UserIndexMap.createWithValue(false);
	
	/** checkCleanZoneReset()에서의 mas reset 횟수 */
	private UserIndexMap<Integer> resetCnts = UserIndexMap.createWithValue(0);	
	
	private Object evtlock = new Object();	
	
	/** Clean Zone Reset 여부 확인 */
	public void checkCleanZoneReset(int userIndex, IOException e) {
		// A null message is ignored; otherwise "reset by peer" or either escaped text fragment
		// marks the index as reset and adds one to its count, which whenDisconnected reads.
		String msg = e.getMessage();		
		if (msg == null) {
			return;
		}
		if ( (msg.contains("reset by peer"))
				|| msg.contains("\uc0c1\ub300\ud3b8\uc5d0 \uc758\ud574 \ub04a\uc5b4\uc9d0") 
				|| msg.contains("\uc6d0\uaca9 \ud638\uc2a4\ud2b8\uc5d0 \uc758\ud574")) 
		{
			if (isCleanZoneResets.get(userIndex).booleanValue() == false) {
				isCleanZoneResets.put(userIndex, true);
			}
			
			resetCnts.put(userIndex, resetCnts.get(userIndex) + 1);
		}
	}	
	
	/** Clean Zone Reset 횟수 초기화 */
	public void clearResetInfo(int userIndex) {
		// Clears both the flag and the count, so the next reset starts counting from 1.
		if (isCleanZoneResets.get(userIndex).booleanValue()) {
			isCleanZoneResets.put(userIndex, false);
		}
		
		resetCnts.put(userIndex, 0);
	}	
}
