/*
 * Schedules delayed restarts of the DS and SS managers through a singleton that keeps one daemon
 * Timer per id in timerMap. Scheduling under an id cancels any timer already held for it, so only
 * the latest request runs. A DS restart clears the SS timers and blocks new SS restarts until its
 * own timer is released after it fires. All map changes happen while holding the timerMap lock.
 */
package agnt.main.rtn;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RetryHandler {

	private static final String TIMER_ID_DS = "ds_timer";

	private static final String TIMER_ID_SS_PREFIX = "ss_timer_";

	// singleton
	private static RetryHandler singleton = new RetryHandler();

	public static RetryHandler getInstance() {
		return singleton;
	}

	private String logPrefix = CmnUtil.getClassName(this);

	private RetryHandler() {}

	private Map<String, Timer> timerMap = new HashMap<>();

	/**
	 * Calling this twice before the first task fires cancels the first timer, so only the second
	 * task runs.
	 */
	private Timer getNewTimer(String timerId) {
		synchronized (timerMap) {
			Timer timer = timerMap.remove(timerId);

			if (timer != null)
				releaseTimer(timer);

			// The second argument makes the thread a daemon, so a pending retry does not keep the
			// JVM alive.
			timer = new Timer(timerId, true);

			timerMap.put(timerId, timer);

			return timer;
		}
	}

	/**
	 * This does no locking of its own. The caller in this class already holds the timerMap lock.
	 */
	private boolean exists(String timerId) {
		return timerMap.containsKey(timerId);
	}

	private void releaseTimer(Timer timer) {

		synchronized (timerMap) {
			try {
				if (timer != null) {
					// cancel stops the timer thread once any running task finishes, and purge
					// drops the cancelled tasks from the queue.
					timer.cancel();
					timer.purge();
				}
			} catch (Exception e) {}
		}
	}

	private void releaseTimer(String timerId) {
		synchronized (timerMap) {
			releaseTimer(timerMap.remove(timerId));
		}
	}

	public void releaseAll() {
		synchronized (timerMap) {
			for (Iterator<Map.Entry<String, Timer>> ite = timerMap.entrySet().iterator(); ite.hasNext();) {
				Map.Entry<String, Timer> entry = ite.next();
				releaseTimer(entry.getValue());
				ite.remove();
			}
		}
	}

	private void retryWithDelay(String timerId, TimerTask task, int delaySec) {
		Timer timer = getNewTimer(timerId);
		// The delay is converted to milliseconds; for example, 5 becomes 5000.
		timer.schedule(task, delaySec * 1000);
	}

	public void restartDsWithDelay(final int delaySec) {
		synchronized (timerMap) {
			
			LgUtil.dglogger().trace(logPrefix + ".restartDsWithDelay: delaySec="+delaySec);
			
			//모든 SS Timer 해제, 
			releaseTimer(TIMER_ID_SS_PREFIX + 0);
			// Only SS timers for user indexes 0, 1 and -1 are cleared. Timers for any other index
			// stay scheduled.
			releaseTimer(TIMER_ID_SS_PREFIX + 1);
			releaseTimer(TIMER_ID_SS_PREFIX + (-1));

			//DS Timer 등록
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					//DS 재시작
					LgUtil.dglogger().trace(logPrefix + ".restartDsWithDelay: run (delaySec="+delaySec+")");
					
					// This runs on the timer's own thread. The release that follows removes and
					// cancels the timer running this task, which also lets a new SS restart be
					// accepted.
					MngrInfo.getDsMngr().start();
					//timer release
					releaseTimer(TIMER_ID_DS);
				}
			};
			retryWithDelay(TIMER_ID_DS, task, delaySec);
		}
	}

	public void restartSsWithDelay(final int delaySec, final int userIndex) {
		synchronized (timerMap) {
			
			LgUtil.dglogger().trace(logPrefix + ".restartSsWithDelay["+userIndex+"]: delaySec="+delaySec);
			
			// do Png Mngr reset
			MngrInfo.getPngMngr().reset(userIndex);

			//기존 ds가 retry중이면 기다려야함.
			if (exists(TIMER_ID_DS)) {
				LgUtil.dglogger().trace(logPrefix + ".restartSsWithDelay["+userIndex+"]: skip for ds retry");
				return;
			}

			//이 SS Timer 등록
			final String timerId = TIMER_ID_SS_PREFIX + userIndex;

			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					//SS 재시작
					LgUtil.dglogger().trace(logPrefix + ".restartSsWithDelay["+userIndex+"]: run (delaySec="+delaySec+")");
					
					// start is called on the SS manager as a whole; the user index only chooses
					// the timer id and the log text.
					MngrInfo.getSsMngr().start();
					//timer release
					releaseTimer(timerId);
				}
			};
			retryWithDelay(timerId, task, delaySec);
		}
	}
}
