/*
 * Runs a Quartz job in a fixed order: it builds the log prefix, calls the optional prepareJob
 * hook, then the subclass's executeIntenral. A JobExecutionException is passed back to Quartz,
 * while any other exception is logged and swallowed. @DisallowConcurrentExecution keeps Quartz
 * from running this job concurrently.
 */
package agnt.main.rtn;

import agnt.lg.LgUtil;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

@DisallowConcurrentExecution
public abstract class BaseJob implements Job {

	protected String logPrefix = null;

	@Override
	public final void execute(JobExecutionContext ctx) throws JobExecutionException {

		try {
			prepareBaseJob(ctx);

			prepareJob(ctx);

			executeIntenral(ctx);

		} catch (JobExecutionException jee) {
			throw jee;

		} catch (Exception e) {
			LgUtil.sslogger().error(logPrefix + ",execute", e);

		}
	}

	private void prepareBaseJob(JobExecutionContext ctx) {
		logPrefix = LgUtil.getScheJobLogPrefix(this, ctx);
	}

	protected void prepareJob(JobExecutionContext ctx) throws Exception {}

	protected abstract void executeIntenral(JobExecutionContext ctx) throws Exception;

}
