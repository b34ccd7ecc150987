/*
 * Keeps a name-keyed registry of live job managers and gives one static place to reach each
 * subsystem manager, the agent and the monitor. Managers are added through regMngr, and
 * stopAllMngrs then walks the registry and stops those still running. The getters keep no state;
 * each returns its class's getInstance result.
 */
package agnt.main;

import agnt.cch.CchMngr;
import agnt.cfg.CfgMngr;
import agnt.ds.DsMngr;
import agnt.ftch.FtchMngr;
import agnt.lg.LgMngr;
import agnt.lg.LgUtil;
import agnt.main.rtn.JobMngr;
import agnt.main.rtn.Statable;
import agnt.png.PngMngr;
import agnt.qu.QuMngr;
import agnt.ss.SsMngr;
import agnt.std.clr.ClrMngr;
import agnt.std.stt.StdSttMngr;
import agnt.stt.SttMngr;

import ext.mn.MonitorMain;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MngrInfo {
	private MngrInfo() {
	}

	/**
	 * Keyed by manager name, so registering a second manager under an existing name replaces the
	 * first; access is guarded by locking on the map itself.
	 */
	private static Map<String, JobMngr> aliveMngrs = new HashMap<String, JobMngr>();
	
	public static void regMngr(JobMngr jobMngr) {
		synchronized (aliveMngrs) {
			aliveMngrs.put(jobMngr.getName(), jobMngr);
		}
	}
	
	/**
	 * Returns the map's values view rather than a snapshot, so later registrations appear in it.
	 */
	public static Collection<JobMngr> aliveMngrs() {
		synchronized (aliveMngrs) {
			return aliveMngrs.values();
		}
	}
	
	public static void stopAllMngrs() {
		// active mngr stop
		for (JobMngr mngr : MngrInfo.aliveMngrs()) {
			Statable.Status status = mngr.getStatus();
			// Managers already stopping, stopped or failed to stop are skipped, so stop is not
			// called on them again.
			if (status == Statable.Status.STOPPING
					|| status == Statable.Status.STOPPED
					|| status == Statable.Status.STOP_FAILED) {
				continue;
			}
			try {
				mngr.stop();
			} catch (Exception e) {
				LgUtil.dglogger().debug("stopAllActiveMngrs.stopAllActiveMngrs", e);
			}
		}
	}

	public static HlthMngr getHlthMngr() {
		return HlthMngr.getInstance();
	}

	public static DsMngr getDsMngr() {
		return DsMngr.getInstance();
	}

	public static FtchMngr getFtchMngr() {
		return FtchMngr.getInstance();
	}

	public static PngMngr getPngMngr() {
		return PngMngr.getInstance();
	}

	public static QuMngr getQuMngr() {
		return QuMngr.getInstance();
	}

	public static SsMngr getSsMngr() {
		return SsMngr.getInstance();
	}

	public static CchMngr getCchMngr() {
		return CchMngr.getInstance();
	}

	public static LgMngr getLgMngr() {
		return LgMngr.getInstance();
	}

	public static CfgMngr getCfgMngr() {
		return CfgMngr.getInstance();
	}

	public static SttMngr getSttMngr() {
		return SttMngr.getInstance();
	}

	public static ClrMngr getClrMngr() {
		return ClrMngr.getInstance();
	}

	public static StdSttMngr getStdSttMngr() {
		return StdSttMngr.getInstance();
	}

	public static AgentMain getAgent() {
		return AgentMain.getInstance();
	}

	public static MonitorMain getMonitor() {
		return MonitorMain.getInstance();
	}
}
