/*
 * Runs a job manager's jobs on the shared Quartz scheduler and ties them to the manager's start,
 * pause and stop cycle. A first start prepares the manager once, obtains and starts the scheduler,
 * then calls the subclass's scheduling() to create jobs through the schedule helpers. Each job key
 * created is recorded in jobKeys. Pause and stop delete the recorded jobs, but only stop drops the
 * scheduler reference, so the next start after a pause only re-runs scheduling(). The Quartz
 * scheduler itself is shut down only through the static shutdownScheduler.
 */
package agnt.main.rtn;

import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.StringUtil;
import agnt.lg.LgUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.DateBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;

public abstract class SchedJobMngr extends JobMngr {
	public SchedJobMngr(String name){ super(name); }
	
	///////////////////////////////////////////////////////////////////
	//< Start - Common ---------------------------------------------------------
	private Scheduler sche = null;
	/**
	 * Set by the first start and kept afterwards, so prepareJobMngr runs at most once across stop
	 * and start cycles.
	 */
	private boolean prepared = false;
	/**
	 * Maps each Quartz job name to its key; it is guarded by its own monitor because deleteJob can
	 * run outside dolock.
	 */
	private Map<String,JobKey> jobKeys = new HashMap<>();
	
	@Override
	public void start(){
		synchronized(dolock){
			if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".start");
			try{
				if(!startDefault()) return;
				// A scheduler is still held only after a pause, since stop clears it; this branch
				// therefore re-creates the jobs without calling startInternal.
				if(isStarted()) {
					resumeScheduler();
					afterStart(true);
				}
				else {
					if(!prepared) prepared = prepareJobMngr();
					startScheduler();
					startInternal();
				}
			} catch(Exception e){
				LgUtil.sslogger().error(logPrefix + ".start", e);
				afterStart(false);
			}
		}
	}
	@Override
	public void stop(){
		synchronized(dolock){
			if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".stop");
			try{
				if(!stopDefault()) return;
				// The scheduler's jobs are deleted before stopInternal runs.
				stopScheduler();
				stopInternal();
			} catch(Exception e){
				LgUtil.sslogger().error(logPrefix + ".stop", e);
				afterStop(false);
			}
		}
	}
	@Override
	public void pause(){
		synchronized(dolock){
			if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".pause");
			try{
				if(!pauseDefault()) return;
				// Unlike stop, the scheduler reference is kept, so a later start takes the resume
				// branch.
				pauseScheduler();
				pauseInternal();
			} catch(Exception e){
				LgUtil.sslogger().error(logPrefix + ".pause", e);
				afterPause(false);
			}
		}
	}
	//> End - Common ----------------------------------------------------------

	
	//////////////////////////////////////////////////////////////////////
	//< Start - Scheduling ------------------------------------------------------
	private void startScheduler() throws SchedulerException, Exception{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".startScheduler: sche=" + sche);
		if (sche==null) {
			// StdSchedulerFactory hands back the scheduler named by the Quartz configuration,
			// which may already be running for another manager, so start() is called only when it
			// is not yet started.
			SchedulerFactory sf = new StdSchedulerFactory();
			sche = sf.getScheduler();
			if(!sche.isStarted()) sche.start();
			// scheduling() runs only after sche is assigned, because the schedule helpers call
			// methods on it.
			scheduling();
		}
	}
	
	private boolean isStarted() throws SchedulerException{
		if(sche!=null) return true;
		else return false;
	}
	
	private void stopScheduler() throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".stopScheduler");
		if (sche!=null) {
			deleteJobs();
			// The Quartz scheduler keeps running for other users; only this manager's jobs and its
			// reference are dropped.
			sche = null;
		}
	}
	private void pauseScheduler() throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".pauseScheduler");
		if (sche!=null) {
			deleteJobs();
		}
	}
	private void resumeScheduler() throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".resumeScheduler");
		if (sche!=null) {
			scheduling();
		}
	}
	
	/**
	 * Subclasses create their jobs here with the schedule helpers; it runs on the first start and
	 * again on each resume.
	 */
	protected abstract void scheduling() throws SchedulerException;
	//> End - Scheduling ---------------------------------------------------------
	
	
	//////////////////////////////////////////////////////////////////////
	//< Start - Jobs ------------------------------------------------------------
	
	protected JobKey scheduleOnetimeJob(Class<? extends Job> jobClass, String jobName, int delaySec) throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".scheduleOnetimeJob: jobClass=" + jobClass.getSimpleName() + ", delaySec=" + delaySec);
		JobDetail job = JobBuilder.newJob(jobClass)
			.withIdentity(getUniqueJobName(jobName))
			.build();
		// A simple schedule with no repeat count fires once, delaySec seconds from now. With
		// ignored misfires, a fire time that was missed runs as soon as the scheduler can.
		Trigger trigger = TriggerBuilder.newTrigger()
			.withSchedule(SimpleScheduleBuilder.simpleSchedule()
					.withMisfireHandlingInstructionIgnoreMisfires())
			.startAt(DateBuilder.futureDate(delaySec, DateBuilder.IntervalUnit.SECOND))
			.build();
		scheduleJob(job, trigger);
		return job.getKey();
	}

	protected JobKey scheduleRepeatJob(Class<? extends Job> jobClass, String jobName, int delaySec, int durationSec) throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".scheduleRepeatJob: jobClass=" + jobClass.getSimpleName() + ", delaySec=" + delaySec + ", durationSec=" + durationSec);
		JobDetail job = JobBuilder.newJob(jobClass)
			.withIdentity(getUniqueJobName(jobName))
			.build();
		// durationSec is the interval between fires. For example, delaySec 5 and durationSec 60
		// give a first run 5 seconds from now and then one run every 60 seconds without end.
		Trigger trigger = TriggerBuilder.newTrigger()
			.withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(durationSec)
					.withMisfireHandlingInstructionIgnoreMisfires())
			.startAt(DateBuilder.futureDate(delaySec, DateBuilder.IntervalUnit.SECOND))
			.build();
		scheduleJob(job, trigger);
		return job.getKey();
	}

	protected JobKey scheduleDailyJob(Class<? extends Job> jobClass, String jobName, int hourOfDay, int minOfHour) throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".scheduleDailyJob: jobClass=" + jobClass.getSimpleName() + ", hourOfDay=" + hourOfDay + ", minOfHour=" + minOfHour);
		JobDetail job = JobBuilder.newJob(jobClass)
			.withIdentity(getUniqueJobName(jobName))
			.build();
		// With no startAt, the trigger is active from now and fires every day at the given local
		// time. Quartz rejects an hour outside 0 to 23 or a minute outside 0 to 59 with
		// IllegalArgumentException.
		Trigger trigger = TriggerBuilder.newTrigger()
				.withSchedule(CronScheduleBuilder.dailyAtHourAndMinute(hourOfDay, minOfHour)
						.withMisfireHandlingInstructionIgnoreMisfires()
						)
				.build();
		scheduleJob(job, trigger);
		return job.getKey();
	}
	
	protected JobKey scheduleDailyJob(Class<? extends Job> jobClass, String jobName, String hhmm) throws SchedulerException{
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".scheduleDailyJob: jobClass=" + jobClass.getSimpleName() + ", hhmm=" + hhmm);
		// "0930" becomes {9, 30}. A null or short string makes iary null, and the failure is
		// logged instead of thrown.
		int[] iary = hhmmToInt(hhmm);
		if(iary!=null && iary.length>=2) return scheduleDailyJob(jobClass, jobName, iary[0], iary[1]);
		else LgUtil.sslogger().error(logPrefix + ".scheduleDailyJob: fail. (hhmm=" + hhmm + ")");
		return null;
	}
	
	/**
	 * sche must already be set, so this is meant for calls from scheduling(). If the key already
	 * exists, nothing is scheduled or recorded, but the key is still returned.
	 */
	protected JobKey scheduleJob(JobDetail job, Trigger trigger) throws SchedulerException{
		if(job!=null && trigger!=null){
			JobKey jobKey = job.getKey();
			if(!sche.checkExists(jobKey)) {
				sche.scheduleJob(job, trigger);
				regJobKey(jobKey);
			}
			return jobKey;
		}
		else return null;
	}
	
	private int[] hhmmToInt(String hhmm){
		// Only the first four characters are read, so "09305" yields {9, 30}. Non-digit characters
		// make Integer.parseInt throw NumberFormatException to the caller.
		if(StringUtil.isNullOrEmpty(hhmm) || hhmm.length()<4) return null;
		else{
			String hh = hhmm.substring(0,2);
			String mm = hhmm.substring(2,4);
			int[] iary = new int[2];
			iary[0] = Integer.parseInt(hh);
			iary[1] = Integer.parseInt(mm);
			return iary;
		}
	}
	private String getUniqueJobName(String jobName){
		// A random five-digit suffix lets the same base name be scheduled more than once, for
		// example "report" becomes "report/48213".
		return jobName + "/" + CmnUtil.getRandomInt(10000,99999);
	}
	
	public void deleteJob(JobKey jobKey){
		if(GblCnst.SHOW_RTN_TRC) mainlogger().trace(logPrefix + ".deleteJob: jobKey=" + jobKey.getName());
		try {
			// The key is unregistered only if Quartz accepted the delete; a SchedulerException is
			// logged and the key stays recorded.
			sche.deleteJob(jobKey);
			unregJobKey(jobKey);
		}
		catch(SchedulerException se){ LgUtil.sslogger().error(logPrefix, se); }
	}
	//> End - Jobs -------------------------------------------------------------
	
	
	//////////////////////////////////////////////////////////////////////
	//< Start - Util ------------------------------------------------------------
	@Override
	public boolean isPrepared(){
		return prepared;
	}
	
	private void regJobKey(JobKey jobKey){
		if(jobKey!=null) {
			synchronized(jobKeys){
				jobKeys.put(jobKey.getName(), jobKey);
			}
		}
	}
	private void unregJobKey(JobKey jobKey){
		if(jobKey!=null) {
			synchronized(jobKeys){
				jobKeys.remove(jobKey.getName());
			}
		}
	}
	private Collection<JobKey> getJobKeys(){
		return jobKeys.values();
	}
	
	private void deleteJobs(){
		synchronized(jobKeys){
			Collection<JobKey> jobKeys2 = getJobKeys();
			for(JobKey jobKey : jobKeys2) {
				// Each delete has its own try block, so a failure on one key is logged at debug
				// level and the remaining keys are still deleted.
				try{ sche.deleteJob(jobKey); }
				catch(Exception e){ LgUtil.dglogger().debug(logPrefix + ".deleteJobs", e); }
			}
		}
	}
	//> End - Util -------------------------------------------------------------
	
	
	//////////////////////////////////////////////////////////////////////
	//< Start - Util - static ---------------------------------------------------
	public static void shutdownScheduler(Logger logger){
		try {
			SchedulerFactory sf = new StdSchedulerFactory();
			Scheduler sche = sf.getScheduler();
			if(sche!=null) {
				logSche2("shutdownScheduler-1", sche, logger);
				// shutdown(true) waits for running jobs to finish, and it affects every manager
				// sharing this scheduler.
				sche.shutdown(true);
				logSche2("shutdownScheduler-2", sche, logger);
			}
		} catch(Exception e){ LgUtil.dglogger().debug("shutdownScheduler", e); }
	}
	private static void logSche2(String msg, Scheduler s, Logger logger){
		StringBuilder sb = new StringBuilder();
		// Each state query has its own try block, so one failing query still lets the others be
		// logged.
		try{ sb.append("isInStandbyMode=").append(s.isInStandbyMode()).append(", "); } catch(Exception e){}
		try{ sb.append("isStarted=").append(s.isStarted()).append(", "); } catch(Exception e){}
		try{ sb.append("isShutdown=").append(s.isShutdown()).append(", "); } catch(Exception e){}
		Logger mylogger = (logger!=null ? logger : LgUtil.dglogger());
		mylogger.debug("~~~~~~~~~~SchedJobMngr." + msg + " : " + sb.toString());
	}
	//> End - Util - static ----------------------------------------------------
	
	
	//////////////////////////////////////////////////////////////////////
	@Override
	public void checkHealth(){
	}
}
