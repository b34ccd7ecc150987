/*
 * Single shared instance that drives the agent lifecycle through a RoutineHandler. start and stop
 * check the current Status under a lock, mark the agent STARTING or STOPPING and launch the
 * prepare or stop routine. afterPrepared launches the start routine. afterStarted and afterStopped
 * start or stop the managers chosen by the configuration. Two states are kept: the Status
 * inherited from Statable and a separate AgentState reported to commands, plus strings for the
 * last start, connection and login times.
 */
package agnt.main;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.lg.LgUtil;
import agnt.main.rtn.RetryHandler;
import agnt.main.rtn.RoutineHandler;
import agnt.main.rtn.Statable;
import agnt.secu.SecureFieldHelper;
import agnt.std.main.StdUtil;
import agnt.ui.UiHelper;

import ext.ExtUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AgentMain extends Statable
{
	// singleton for the task.
	private static AgentMain singleton = new AgentMain();

	/**
	 * Created on the first start and kept for every later start.
	 */
	private RoutineHandler routineHandler = null;
	
	// 스레드간 공유하는 데이터를 막기 위한 용도
	private Object lock = new Object();
	
	private String lastStartTime = null;
	private String lastConnectTime = null;
	private String lastLoginTime = null;
	
	private AgentExe commandListener = null;
	
	/**
	 * Reported to status commands; begins as STOPPED.
	 */
	private MainConst.AgentState agentState = MainConst.AgentState.STOPPED;
	
	public static AgentMain getInstance()
	{
		return singleton;
	}

	private AgentMain()
	{
	}
	
	/**
	 * Only the first call creates and prepares the routine handler, so restarts reuse the same
	 * one.
	 */
	private void init()
	{
		if (routineHandler == null)
		{
			this.routineHandler = RoutineHandler.create();
			this.routineHandler.prepare();
		}
		
		if (AgntOption.isUsePrivacySecure()) SecureFieldHelper.checkJars();
	}
	
	/**
	 * A call while STARTING or STARTED returns without effect, because startDefault reports false.
	 */
	public void start()
	{
		synchronized(lock)
		{
			init();

			boolean firstContinued = startDefault();
			if (!firstContinued) return;
			
			changeStatus(Status.STARTING);
			
			setAgentState(MainConst.AgentState.STARTING);
			
			beginPrepareRoutine();
		}
    }
	
	/**
	 * Runs start on a new thread so the caller returns at once.
	 */
	public void startAsync()
	{
		final AgentMain agent = this;

		new Thread()
		{
			@Override
			public void run()
			{
				agent.start();
			}
		}.start();
	}

	/**
	 * The external monitor is stopped before the status check, so it is stopped even when the
	 * agent is already stopping or stopped.
	 */
	public void stop()
	{
		synchronized(lock)
		{
			stopMonitor();

			boolean firstContinued = stopDefault();
			if (!firstContinued) return;
			
			changeStatus(Status.STOPPING);
			
			setAgentState(MainConst.AgentState.STOPPING);

			beginStopRoutine();
		}
    }
	
	/**
	 * After stop returns, a daemon timer stops the command listener after 10000 ms, independent of
	 * afterStopped, which also stops it.
	 */
	public void stopAsync()
	{
		final AgentMain agent = this;
		
		new Thread()
		{
			@Override
			public void run()
			{
				agent.stop();
				
				Timer timer = new Timer(true);
				timer.schedule(new TimerTask() 
				{
					@Override
					public void run()
					{
						if (commandListener != null)
						{
							commandListener.stopListener();
						}
					}
				}, 10000);
			}
		}.start();
	}

	private void stopMonitor()
	{
		try
		{
			ExtUtil.stopMonitorExe(logPrefix);
		}
		catch (Exception ex)
		{
			mainlogger().error(logPrefix + ".stopMonitor", ex);
		}
	}

	private boolean startDefault()
	{
		boolean firstContinued = true;
		
		// 첫번째로 할 작업은 현재 상태를 검증하는 일이다.
		Status currStatus = getStatus();
		switch (currStatus)
		{
		case STARTING:
		case STARTED:
			firstContinued = false;
			break;
		default:
		}
		
		return firstContinued;
	}
	
	private boolean stopDefault()
	{
		boolean firstContinued = true;
		
		Status currStatus = getStatus();
		switch (currStatus)
		{
		case STOPPING:
		case STOPPED:
			firstContinued = false;

		default:
		}
		
		return firstContinued;
	}
	
	private void beginPrepareRoutine()
	{
		UiHelper.whenStarting();

		this.routineHandler.startRoutine(RoutineHandler.Routine.PREPARE_RTN);
	}
	
	public void afterPrepared()
	{
		mainlogger().debug("==> Agent prepared.");
		
		//프로세스 버전 찍기
		UiHelper.writeMainView("Agent Version=[" + CmnUtil.getVersionForLogin() + "]");
		
		// 현재 시스템 정보 로깅
		String agentInfo = LgUtil.getAgentInfoForLog();
		LgUtil.sslogger().info(agentInfo);

		this.routineHandler.setLogger(LgUtil.dglogger());
		
		beginStartRoutine();
	}
	
	private void beginStartRoutine()
	{
		this.routineHandler.startRoutine(RoutineHandler.Routine.START_RTN);
	}
	
	/**
	 * Status and the start time change only the first time; a call with Status already STARTED
	 * still calls start on the managers and sets AgentState.
	 */
	public void afterStarted()
	{		
		AgntConfig config = CfgUtil.getConfig();
		
		if (config.isUseStat()) MngrInfo.getSttMngr().start();
		
		if (StdUtil.isUseStd(config.getStdType()))
		{
			if (config.isUseStat()) MngrInfo.getStdSttMngr().start();
			
			if (StdUtil.isUseStdClear(config.getClearSdkTableMode())) MngrInfo.getClrMngr().start();
		}
		
		MngrInfo.getHlthMngr().start();
		
		setAgentState(MainConst.AgentState.STARTED);
		
		if (getStatus() != Status.STARTED)
		{
			changeStatus(Status.STARTED);
			setLastStartTimeNow();

			mainlogger().debug("==> Agent started.");
			
			UiHelper.whenStarted();
		}
	}
	
	private void beginStopRoutine()
	{
		this.routineHandler.startRoutine(RoutineHandler.Routine.STOP_RTN);
	}
	
	/**
	 * The cache manager is stopped unconditionally, the others under the same configuration tests
	 * as afterStarted; retry entries are released before Status becomes STOPPED.
	 */
	public void afterStopped()
	{
		MngrInfo.getCchMngr().stop();
		
		AgntConfig config = CfgUtil.getConfig();
		
		if (config.isUseStat()) MngrInfo.getSttMngr().stop();
		
		if (StdUtil.isUseStd(config.getStdType()))
		{
			if (config.isUseStat()) MngrInfo.getStdSttMngr().stop();
			if (StdUtil.isUseStdClear(config.getClearSdkTableMode())) MngrInfo.getClrMngr().stop();
		}
		
		MngrInfo.getHlthMngr().stop();
		
		// 모든 메시지 리트라이 정보를 해제한다.
		RetryHandler.getInstance().releaseAll();
		
		changeStatus(Status.STOPPED);
		
		setAgentState(MainConst.AgentState.STOPPED);
		
		stopCommandListener();
		
		mainlogger().debug("==> Agent stopped.");
		
		UiHelper.whenStopped();
	}
	
    public RoutineHandler getRoutineHandler()
    {
    	return this.routineHandler;
    }

    public void doAfterDbStarted()
    {
    	// DB 시간 정보를 점검한다.
        DsUtil.checkTime();

        // mysql 송신 테이블의 seq를 검증한다.
        DsUtil.validateMysqlSendTableSeq();
	}

	public String getLastStartTime()
	{
		return lastStartTime;
	}

	public void setLastStartTime(String lastStartTime)
	{
		this.lastStartTime = lastStartTime;
	}
	
	public void setLastStartTimeNow()
	{
		setLastStartTime(DateUtil.getNow14Abs());
	}

	public String getLastConnectTime()
	{
		return lastConnectTime;
	}

	public void setLastConnectTime(String lastConnectTime)
	{
		this.lastConnectTime = lastConnectTime;
	}

	public void setLastConnectTimeNow()
	{
		setLastConnectTime(DateUtil.getNow14Abs());
	}
	
	public String getLastLoginTime()
	{
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime)
	{
		this.lastLoginTime = lastLoginTime;
	}
	
	public void setLastLoginTimeNow()
	{
		setLastLoginTime(DateUtil.getNow14Abs());
	}

	public MainConst.AgentState getAgentState()
	{
		return agentState;
	}

	/**
	 * SERVER_CONNECTED is ignored while the state is STARTED, so STARTED is kept; any other change
	 * is stored, e.g. STARTING followed by SERVER_CONNECTED becomes SERVER_CONNECTED.
	 */
	public void setAgentState(MainConst.AgentState agentState)
	{
		if (this.agentState == MainConst.AgentState.STARTED && agentState == MainConst.AgentState.SERVER_CONNECTED)
		{
			return;
		}
		else
		{
			this.agentState = agentState;
		}
	}
	
	public void setCommandListener(AgentExe commandListener)
	{
		this.commandListener = commandListener;
	}
	
	private void stopCommandListener()
	{
		if (commandListener != null) commandListener.stopListener();
	}
}
