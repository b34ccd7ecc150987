/*
 * Eagerly created singleton scheduled manager that runs a repeating health job and, on each run,
 * asks every started manager to check its own health.
 */
package agnt.main;

import agnt.lg.LgUtil;
import agnt.main.rtn.JobMngr;
import agnt.main.rtn.SchedJobMngr;
import agnt.main.rtn.Statable;

import org.quartz.SchedulerException;

public class HlthMngr extends SchedJobMngr {

	private static HlthMngr singleton = new HlthMngr();
	public static HlthMngr getInstance() {
		return singleton;
	}
	
	private HlthMngr() {
		super("hlthMngr");
	}

	@Override
	protected void scheduling() throws SchedulerException {
		// 300 seconds matches HLTH_JOB_PERIOD_MIN of 5 in MainConst; the same value is passed for
		// both timing arguments.
		int periodSec = 300;
		scheduleRepeatJob(HlthJob.class, "HlthJob", periodSec, periodSec);
	}

	public void doHlthJob() {
		for (JobMngr mngr: MngrInfo.aliveMngrs()) {
			Statable.Status status = mngr.getStatus();
			// Managers in any other status are only traced. A failing checkHealth is logged at
			// debug, so the loop goes on to the remaining managers.
			if (status == Statable.Status.STARTED) {
				try {
					mngr.checkHealth();
				} catch (Exception e) {
					LgUtil.dglogger().debug(logPrefix + ".doHlthJob", e);
				}
			} else {
				LgUtil.dglogger().trace(logPrefix + ".doHlthJob: '" + mngr.getName() + "' is not started. skip.. (status=" + status.name() + ")");
			}
		}
	}
}
