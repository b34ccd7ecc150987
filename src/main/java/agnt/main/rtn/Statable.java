/*
 * Keeps a lifecycle status and the status before it, starting at STOPPED with no previous one.
 * Subclasses move between states through changeStatus, which updates both fields together under
 * one lock and can trace each transition to a logger that falls back to a default when none was
 * set.
 */
package agnt.main.rtn;

import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.lg.LgUtil;

import org.slf4j.Logger;

public abstract class Statable {

	//------------------------------------------------------------------------------
	// Status
	//------------------------------------------------------------------------------
	public enum Status {
		STARTING, STARTED, START_FAILED,
		PAUSING, PAUSED, PAUSE_FAILED,
		STOPPING, STOPPED, STOP_FAILED,
		RESTARTING;
	}
	
	private Status status = Status.STOPPED;
	private Status prevStatus = null;
	private Object cslock = new Object();
	private Logger mainlogger = null;
	
	protected String logPrefix = CmnUtil.getClassName(this); //Use class name by default. Sub classes can change this.
	protected String logPrefix(int userIndex){ return CmnUtil.logPrefixWithDataUserIndex(logPrefix, userIndex); }
	
	public Status getStatus(){ return status; }
	public Status getPrevStatus(){ return prevStatus; }
	
	protected Logger mainlogger(){ return mainlogger!=null ? mainlogger : LgUtil.dglogger(); }
	protected void setMainlogger(Logger mainlogger){ this.mainlogger = mainlogger; }
	
	/**
	 * Returns the status being replaced, so going from STOPPED to STARTING returns STOPPED.
	 */
	public Status changeStatus(Status newStatus){
		synchronized(cslock) {
			this.prevStatus = status; 
			status = newStatus;
			if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".changeStatus: [" + prevStatus + "] -> [" + status + "]");
			return prevStatus;
		}
	}
}
