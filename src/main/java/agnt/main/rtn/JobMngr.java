/*
 * Base for named managers whose start, stop, pause and restart calls are serialized on one lock.
 * Each call first runs a Default guard that reads the current Status and either sets a
 * transitional status or returns false to skip the call. It then runs the matching Internal hook.
 * The default hooks report success at once through afterStart, afterStop or afterPause, which set
 * the final status. An exception sets the matching failure status instead. Every status change
 * goes through changeStatus, which forwards it to the RoutineHandler when one exists.
 */
package agnt.main.rtn;

import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;

public abstract class JobMngr extends Statable {

	private String name = null;

	/**
	 * All four public operations synchronize on this object, so a guard check and its hook never
	 * interleave with another operation on the same manager.
	 */
	protected Object dolock = new Object();

	private boolean prepared = false;

	protected JobMngr me = this;

	public JobMngr(String name) {
		this.name = name;

		// This passes the instance to MngrInfo before any subclass constructor body has run.
		MngrInfo.regMngr(this);
	}

	public String getName() {
		return name;
	}

	public void start() {
		synchronized (dolock) {

			if (GblCnst.SHOW_RTN_TRC)
				mainlogger().trace(logPrefix + ".start");

			try {
				if (!startDefault())
					return;

				// prepareJobMngr is called on each start until it returns true. A false result
				// does not stop startInternal from running; it only means preparation is tried
				// again on the next start.
				if (!prepared)
					prepared = prepareJobMngr();

				startInternal();
			} catch (Exception e) {
				LgUtil.sslogger().error(logPrefix + ".start", e);
				afterStart(false);
			}
		}
	}

	public void stop() {
		synchronized (dolock) {

			if (GblCnst.SHOW_RTN_TRC)
				mainlogger().trace(logPrefix + ".stop");

			try {
				if (!stopDefault())
					return;

				stopInternal();
			} catch (Exception e) {
				LgUtil.sslogger().error(logPrefix + ".stop", e);
				afterStop(false);
			}
		}
	}

	public void pause() {
		synchronized (dolock) {

			if (GblCnst.SHOW_RTN_TRC)
				mainlogger().trace(logPrefix + ".pause");

			try {
				if (!pauseDefault())
					return;

				pauseInternal();
			} catch (Exception e) {
				LgUtil.sslogger().error(logPrefix + ".pause", e);
				afterPause(false);
			}
		}
	}

	public void restart() {
		synchronized (dolock) {

			if (GblCnst.SHOW_RTN_TRC)
				mainlogger().trace(logPrefix + ".restart");

			try {
				if (!restartDefault())
					return;

				restartInternal();
			} catch (Exception e) {
				// Restart has no after method, so a failure here leaves the status at RESTARTING.
				LgUtil.sslogger().error(logPrefix + ".restart", e);
			}
		}
	}

	@Override
	public Status changeStatus(Status newStatus) {
		Status prevStatus = super.changeStatus(newStatus);

		RoutineHandler routineHandler = MainUtil.getRoutineHandler();

		// The status read back is passed on, not newStatus. Without a handler the change is only
		// recorded locally.
		if (routineHandler != null)
			routineHandler.statusChnaged(this, getStatus());

		return prevStatus;
	}

	protected boolean prepareJobMngr() throws Exception {
		return true;
	};

	protected boolean startDefault() {
		boolean continuing = true;

		Status currStatus = getStatus();

		// For example, STARTING returns false with no change. STARTED sets STARTED again, which
		// still notifies the handler, and returns false. Any other status, such as STOPPED or
		// START_FAILED, becomes STARTING and the start proceeds.
		switch (currStatus) {
		case STARTING:
			continuing = false;
			break;
		case STARTED:
			changeStatus(Status.STARTED);
			continuing = false;
			break;
		default:
			changeStatus(Status.STARTING);
			break;
		}

		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".startDefault0: currStatus=" + currStatus.name() + ", continuing=" + continuing);

		return continuing;
	}

	protected boolean stopDefault() {
		boolean continuing = true;

		Status currStatus = getStatus();

		switch (currStatus) {
		case STOPPING:
			continuing = false;
			break;
		case STOPPED:
			changeStatus(Status.STOPPED);
			continuing = false;
			break;
		default:
			changeStatus(Status.STOPPING);
			break;
		}

		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".stopDefault0: currStatus=" + currStatus.name() + ", continuing=" + continuing);

		return continuing;
	}

	protected boolean pauseDefault() {
		boolean continuing = true;

		Status currStatus = getStatus();

		switch (currStatus) {
		case PAUSING:
			continuing = false;
			break;
		case PAUSED:
			changeStatus(Status.PAUSED);
			continuing = false;
			break;
		default:
			changeStatus(Status.PAUSING);
			break;
		}

		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".pauseDefault0: currStatus=" + currStatus.name() + ", continuing=" + continuing);

		return continuing;
	}

	protected boolean restartDefault() {
		boolean continuing = true;

		Status currStatus = getStatus();

		// Only RESTARTING blocks a restart. Any other status, including STARTED or STOPPED, moves
		// to RESTARTING.
		switch (currStatus) {
		case RESTARTING:
			continuing = false;
			break;
		default:
			changeStatus(Status.RESTARTING);
			break;
		}

		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".restartDefault0: currStatus=" + currStatus.name() + ", continuing=" + continuing);

		return continuing;
	}

	/**
	 * An override that does not call afterStart leaves the status at STARTING, and later start
	 * calls return early until afterStart is called.
	 */
	protected void startInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".startInternal0");

		afterStart(true);
	}

	protected void stopInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".stopInternal0");

		afterStop(true);
	}

	protected void pauseInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".pauseInternal0");

		afterPause(true);
	}

	/**
	 * Unlike the other hooks, this one does not change status. The manager stays RESTARTING until
	 * a subclass or caller sets another status.
	 */
	protected void restartInternal() throws Exception {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".restartInternal0");
	}

	public void afterStart(boolean success) {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".afterStart0: success=" + success);

		Status status = success ? Status.STARTED : Status.START_FAILED;
		changeStatus(status);
	}

	public void afterStop(boolean success) {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".afterStop0: success=" + success);

		Status status = success ? Status.STOPPED : Status.STOP_FAILED;
		changeStatus(status);
	}

	public void afterPause(boolean success) {
		if (GblCnst.SHOW_RTN_TRC)
			mainlogger().trace(logPrefix + ".afterPause0: success=" + success);

		Status status = success ? Status.PAUSED : Status.PAUSE_FAILED;
		changeStatus(status);
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void checkHealth() {};

}
