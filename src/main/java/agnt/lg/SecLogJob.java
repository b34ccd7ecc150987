/*
 * Quartz job whose every run hands over to the log manager's doJobSecLog.
 */
package agnt.lg;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public class SecLogJob extends BaseJob
{
	@Override
	protected void executeIntenral(JobExecutionContext jExecutionContext) throws Exception
	{
		MngrInfo.getLgMngr().doJobSecLog();
	}
}
