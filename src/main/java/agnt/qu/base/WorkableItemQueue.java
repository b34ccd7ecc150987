/*
 * Adds a pool of worker threads to the queue, each made by createWorker and bound to this queue.
 * initQueue creates workerCnt workers without starting them, start runs them, and pause and stop
 * act on all of them. While the queue is started and not paused, checkHealth tops the pool up and
 * replaces workers whose run has ended. Every change to workerList happens inside a block
 * synchronized on that list.
 */
package agnt.qu.base;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ItemQueue with items processing ability. ItemQueue implements only queue
 * jobs; workers are used to process items in the queue and they are optional.
 * 
 */
public abstract class WorkableItemQueue<T> extends ItemQueue<T> {

	private static final int DEFAULT_WORKER_CNT = 1;

	protected List<ItemQueueWorker<T>> workerList = new ArrayList<>();
	/**
	 * This is the target pool size; prepareWorkers creates only the difference from the current
	 * list size.
	 */
	protected int workerCnt = 0;

	private boolean started = false;
	private boolean paused = false;

	public WorkableItemQueue(String name, int workerCnt) {
		super(name);
		this.workerCnt = workerCnt;
	}
	public WorkableItemQueue(String name) {
		super(name);
		this.workerCnt = DEFAULT_WORKER_CNT;
	}

	///////////////////////////////////////////////////////////////////////////
	// Worker Control
	/**
	 * Abstract method to create worker thread derived from ItemQueueWorker<T>
	 * 
	 * @return an instance of worker thread
	 */
	protected abstract ItemQueueWorker<T> createWorker();

	private final boolean addWorker(ItemQueueWorker<T> worker, boolean withStart) {
		if (worker == null) {
			LgUtil.dglogger().debug(logPrefix() + ".addWorker: worker is null!");
			return false;
		}

		try {
			// setDaemon throws if the thread is already alive; that is logged and the worker is
			// still added.
			worker.setDaemon(true);
		} catch (Exception e) {
			LgUtil.dglogger().debug(logPrefix() + ".addWorker:", e);
		}

		synchronized (workerList) {
			// The queue is set before work starts the thread, because run aborts when it finds no
			// queue.
			worker.setQueue(this);
			workerList.add(worker);
			if (withStart)
				worker.work();
		}
		return true;
	}

	public final int getWorkerCnt() {
		return workerList.size();
	}

	public final int getWorkingWorkerCnt() {
		synchronized (workerList) {
			int cnt = 0;
			for (ItemQueueWorker<T> worker : workerList) {
				if (worker.isWorking())
					cnt++;
			}

			return cnt;
		}
	}

	private int prepareWorkers(boolean withStart) {
		synchronized (workerList) {
			int added = 0;
			// For example, a target of 3 with 1 worker in the list creates 2 more. A null from
			// createWorker is not added and is not counted.
			int shortage = workerCnt - workerList.size();
			if (shortage > 0) {
				for (int index = 0; index < shortage; index++) {
					boolean ok = addWorker(createWorker(), withStart);
					if (ok)
						added++;
				}
				if (shortage != added)
					LgUtil.dglogger().debug(logPrefix() + ".prepareWorkers: " + "shortage=" + shortage + ", added=" + added);
			}
			return added;
		}
	}

	public void initQueue() {
		prepareWorkers(false);
	}

	public final void start() {

		synchronized (workerList) {
			int failed = 0;
			for (Iterator<ItemQueueWorker<T>> ite = workerList.iterator(); ite.hasNext();) {
				ItemQueueWorker<T> worker = ite.next();
				try {
					// A worker whose thread has already ended throws here because a Thread cannot
					// be started twice. It is removed and a fresh one is started below.
					worker.work();
				} catch (Exception e) {
					LgUtil.dglogger().error(logPrefix() + ".start", e);

					// drop the failed worker; it is replaced after the iteration
					ite.remove();
					failed++;
				}
			}

			// replace the failed workers with new ones
			for (int index = 0; index < failed; index++)
				addWorker(createWorker(), true);

			if (!started)
				started = true;
			if (paused)
				paused = false;
		}	// end of synchronized block
	}

	public final void stop(boolean withJoin) {
		synchronized (workerList) {
			// stop workers
			for (Iterator<ItemQueueWorker<T>> ite = workerList.iterator(); ite.hasNext();) {
				ItemQueueWorker<T> worker = ite.next();
				worker.stop(withJoin);
				ite.remove();
			}

			workerList.clear();
			// paused is left unchanged, and with started false, checkHealth does nothing until
			// start runs again.
			started = false;
		}
	}

	public final void pause() {
		synchronized (workerList) {
			for (ItemQueueWorker<T> worker : workerList) {
				worker.pause();
			}
			// This keeps checkHealth from adding or replacing workers until start clears the flag.
			paused = true;
		}
	}

	public void checkHealth() {
		if (started && !paused) {
			synchronized (workerList) {
				// create workers
				int added = prepareWorkers(true);
				// The short delay gives newly started threads time to enter run and set working,
				// so the scan below does not count them as broken.
				if (added > 0)
					CmnUtil.delay(10);

				// recover the broken worker
				int recovered = 0;
				int broken = 0;
				for (Iterator<ItemQueueWorker<T>> ite = workerList.iterator(); ite.hasNext();) {
					ItemQueueWorker<T> worker = ite.next();
					if (!worker.isWorking()) {
						ite.remove();
						broken++;
					}
				}
				for (int index = 0; index < broken; index++) {
					boolean ok = addWorker(createWorker(), true);
					if (ok)
						recovered++;
				}

				if (added + recovered > 0)
					LgUtil.dglogger().debug(logPrefix() + ".checkHealth: " + "added=" + added + ", recovered=" + recovered);
			}
		}
	}
}
