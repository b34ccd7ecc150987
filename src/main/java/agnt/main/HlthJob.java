/*
 * Quartz job whose every firing just runs the health manager's doHlthJob through MngrInfo.
 */
package agnt.main;

import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public class HlthJob extends BaseJob {
	@Override
	protected void executeIntenral(JobExecutionContext context) throws Exception {
		MngrInfo.getHlthMngr().doHlthJob();
	}
}
