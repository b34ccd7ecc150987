/*
 * Singleton scheduled job manager that restarts the agent when the agent's health port is not
 * bound. prepareMonitor reads the check period and the health port from the config. scheduling
 * then registers MonitorJob to repeat on that period. Each check in doJobMonitoringAgent either
 * returns at once or launches the agent in the background. Stopping the manager closes the
 * MonitorExe listener given through setCommandListener.
 */
package ext.mn;

import agnt.cfg.AgntConfig;
import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;
import agnt.main.rtn.SchedJobMngr;

import ext.ExeHelper;
import ext.ExecInfo;
import ext.ExtInfo;
import ext.ExtUtil;

import org.quartz.SchedulerException;

public class MonitorMain extends SchedJobMngr {
	private static MonitorMain singleton = new MonitorMain();

	public static MonitorMain getInstance() {
		return singleton;
	}

	private MonitorMain() {
		super("mnMngr");
		
		setMainlogger(LgUtil.mnlogger());
	}

	@Override
	protected boolean prepareJobMngr() throws Exception {
		return prepareMonitor();
	}
	
	/**
	 * The command listener is closed before afterStop(true) runs.
	 */
	@Override
	protected void stopInternal() throws Exception {
		stopCommandListener();
		
		afterStop(true);
	}

	/**
	 * Both timing arguments use monitorPeriodSec, which stays 0 until prepareMonitor has run.
	 */
	@Override
	protected void scheduling() throws SchedulerException {
		// MonitorJob
		scheduleRepeatJob(MonitorJob.class , "MonitorJob", monitorPeriodSec , monitorPeriodSec);
	}

	/* 
		<work> 
			Monitor : Agent를 restart 시킨다.
	 */
	private ExtInfo extInfo = null;
	private int monitorPeriodSec = 0;
	/**
	 * The health port polled on each check, 0 until prepareMonitor runs.
	 */
	private int agentPort = 0;

	private MonitorExe commandListener = null;

	public boolean prepareMonitor() {
		extInfo = ExtInfo.getInstance();

		if(extInfo.prepare() == false) {
			return false;
		}

		AgntConfig config = ExtUtil.getConfig();
		monitorPeriodSec = config.getMonitorPeriodSec();
		agentPort = config.getHealthPort();

		return true;
	}

	public void setCommandListener(MonitorExe commandListener) {
		this.commandListener = commandListener;
	}

	private void stopCommandListener() {
		if(commandListener != null) {
			commandListener.stopListener();
		}
	}

	/**
	 * If the port is bound, the agent is taken to be alive and nothing happens. If it is free, the
	 * agent is started again.
	 */
	public void doJobMonitoringAgent() throws Exception {
		if(ExtUtil.isBoundPort(agentPort , mainlogger())) {
			return;
		}

		startAgent();
	}

	private void startAgent() throws Exception {
		AgntConfig config = ExtUtil.getConfig();
		ExecInfo agentei = extInfo.getAgentExecInfo(config);

		// On Windows the Java executable is prepared before the launch.
		if(GblCnst.IS_WINDOWS) {
			ExtUtil.prepareForWindow(agentei.getWinJavaExe());
		}
		
		ExeHelper.executeExternalByBackground(agentei , mainlogger() , logPrefix);

		mainlogger().debug("Agent : Re-starting...");
		ExtUtil.dglogger().debug("restarting agent...");
	}
}
