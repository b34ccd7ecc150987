/*
 * Quartz job whose every run hands off to the monitor held by MngrInfo to monitor the agent.
 */
package ext.mn;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public class MonitorJob extends BaseJob {
	@Override
	protected void executeIntenral(JobExecutionContext jobCtx) throws Exception {
		MngrInfo.getMonitor().doJobMonitoringAgent();
	}
}
