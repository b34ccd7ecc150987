/*
 * Quartz job that, on each run, has the fetch manager check its fetch jobs, and its standard fetch
 * jobs when enabled.
 */
package agnt.ftch;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public class ScheCheckJob extends BaseJob {

	@Override
	protected void executeIntenral(JobExecutionContext ctx) throws Exception {
		FtchMngr ftchMngr = MngrInfo.getFtchMngr();
		ftchMngr.doJobCheckFetchJob();
		if (ftchMngr.isUseStd()) ftchMngr.doJobCheckStdFetchJob();
	}

}
