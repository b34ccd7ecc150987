package agnt.qu.base;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;

public abstract class SingleItemQueueWorker<T> extends ItemQueueWorker<T> {

	///////////////////////////////////////////////////////////////////////////
	// Implementation of computing instance
	@Override
	protected void prepareWorker() {
		super.prepareWorker();

		setTmlogThresholdMsec(20);
	}

	@Override
	protected final void processQueue(WorkableItemQueue<T> queue) {
		// take an item from the queue
		T item = queue.poll();
		if (item != null) {
			// process the item
			long start = System.currentTimeMillis();
			try {
				processItem(item);
			} catch (Exception e) {
				throw new ProcessQueueItemException(e);
			} finally {
				long time = System.currentTimeMillis() - start;
				if (time >= tmlogThresholdMsec)
					LgUtil.tmlogger().info("[" + logPrefix + "/" + queue.getWorkerCnt() + "] tot_time= " + time + " ms");
			}
		} else {
			// if there are no more processible items, sleep for processor breathe
			if (!queue.usePollWithRest())
				CmnUtil.delay(50);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// abstract follows
	protected abstract void processItem(T item) throws Exception;
}
