/*
 * Quartz job that, each time it runs, asks the ping manager obtained from MngrInfo to validate
 * pings.
 */
package agnt.png;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

/**
 * 핑 체크 처리를 위한 Job.
 */
public class PngJob extends BaseJob
{
	@Override
	protected void executeIntenral(JobExecutionContext ctx) throws Exception
	{				
		MngrInfo.getPngMngr().doJobValidatePing();
	}
}
