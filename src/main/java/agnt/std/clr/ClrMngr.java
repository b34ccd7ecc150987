/*
 * Singleton scheduler manager that registers ClearJob as a daily job at the configured clear time.
 * prepareJobMngr loads that time from the configuration and always reports success. scheduling
 * passes clrTime on as stored, so it depends on prepareJobMngr having set the value first.
 */
package agnt.std.clr;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.main.rtn.SchedJobMngr;

import org.quartz.SchedulerException;

public class ClrMngr extends SchedJobMngr {

	private static ClrMngr singleton = new ClrMngr();
	
	public static ClrMngr getInstance() {
		return singleton;
	}
	
	private String clrTime;
	
	private ClrMngr() {
		super("clrMngr");
	}
	
	
	@Override
	protected boolean prepareJobMngr() throws Exception {
		this.prepareClear();
		
		return true;
	}
	
	
	@Override
	protected void scheduling() throws SchedulerException {
		// This registers the job whatever the clear mode is; ClearJob itself does not treat N as a
		// mode that skips the deletes.
		this.scheduleDailyJob(ClearJob.class, "ClearJob", this.clrTime);
	}
	
	
	private void prepareClear() {
		AgntConfig config = CfgUtil.getConfig();
		clrTime = config.getClearSdkTableTime();
	}
	
}
