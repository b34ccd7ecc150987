/*
 * Runs one worker thread that, once started through work, calls processQueue again and again on
 * its assigned queue until stop clears cont. While paused it sleeps 100 ms per round instead of
 * processing. Exceptions from a round are logged and the loop goes on, while any other Throwable
 * ends the thread. working is true only while run is executing, and WorkableItemQueue relies on
 * that to spot dead workers.
 */
package agnt.qu.base;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;

public abstract class ItemQueueWorker<T> extends Thread {

	private final static int SEQ_ID_NONE = -1;

	protected WorkableItemQueue<T> queue = null;
	protected boolean cont = true;
	protected boolean working = false;
	protected boolean pausing = false;
	protected int seqId = SEQ_ID_NONE;
	protected int tmlogThresholdMsec = Integer.MAX_VALUE;
	protected String logPrefix = CmnUtil.getClassName(this);

	public ItemQueueWorker() {}

	///////////////////////////////////////////////////////////////////////////
	// Configuration
	public void setQueue(WorkableItemQueue<T> queue) {
		this.queue = queue;
	}

	public void setSeqId(int numId) {
		this.seqId = numId;
		// A seqId of -1 leaves the prefix as the bare class name; any other id, such as 2, is
		// appended as "#2".
		if(seqId != SEQ_ID_NONE)
			logPrefix = CmnUtil.getClassName(this) + "#" + this.seqId;
	}

	public void setTmlogThresholdMsec(int tmlogThresholdMsec) {
		this.tmlogThresholdMsec = tmlogThresholdMsec;
	}

	///////////////////////////////////////////////////////////////////////////
	// Life Cycle
	public void work() throws IllegalThreadStateException {
		// After run has ended, working is false again, and super.start throws
		// IllegalThreadStateException because a Thread can be started only once.
		// WorkableItemQueue.start catches that and replaces the worker.
		if (!working) {
			super.start();
		} else {
			if(pausing)
				resumeWorker();
		}
	}

	public void stop(boolean withJoin) {
		cont = false;
		// The interrupt cuts short a timed poll wait, so the loop can see cont as false sooner.
		super.interrupt();
		if (withJoin) {
			LgUtil.dglogger().debug(logPrefix + ".stop: before join..");
			try {
				super.join();
			} catch (InterruptedException e) {}
			LgUtil.dglogger().debug(logPrefix + ".stop: join end.");
		}
	}

	public void pause() {
		if (!pausing) {
			this.pausing = true;
		}
	}
	private void resumeWorker() {
		if (pausing) {
			this.pausing = false;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Abstract follows

	/**
	 * Implementer should take items from the queue and process them
	 * @param queue
	 */
	protected abstract void processQueue(WorkableItemQueue<T> queue);

	public boolean isWorking() {
		return working;
	}

	/**
	 * Thread.run()
	 */
	public final void run() {
		working = true;
		try {
			if(queue != null) {
				prepareWorker();
			} else {
				LgUtil.dglogger().debug(logPrefix + ": queue is null! aborted.");
				// Returning here still runs the finally block, so working ends up false and the
				// worker counts as broken.
				return;
			}

			while(cont) {
				try {
					if(pausing)
						CmnUtil.delay(100);
					else
						processQueue(queue);
				} catch(ProcessQueueItemException pqie) {
					LgUtil.sslogger().error(logPrefix, pqie);
				} catch(Exception e) {
					LgUtil.sslogger().error(logPrefix + "-1", e);
				}
			}
		} catch(Throwable t) {
			LgUtil.sslogger().error(logPrefix + "-2", t);
			CmnUtil.checkThrowable(t);
		} finally {
			working = false;
			pausing = false;
		}
	}

	protected void prepareWorker() {}
}
