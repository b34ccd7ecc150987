/*
 * Processes the queue in batches: each round polls up to itemListSizeLimit items into one reused
 * list and hands them to processItems in a single call. For example, with a limit of 3 and 5 items
 * queued, one round handles 3 and the next round 2. A failure in processItems is wrapped in
 * ProcessQueueItemException for the run loop to log.
 */
package agnt.qu.base;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemQueueWorker<T> extends ItemQueueWorker<T> {

    private int itemListSizeLimit;
    private List<T> itemList = null;

    public MultiItemQueueWorker(int itemListSizeLimit) {
        this.itemListSizeLimit = itemListSizeLimit;
    }

    ///////////////////////////////////////////////////////////////////////////
    // implement of sequential threading
    @Override
    protected void prepareWorker() {
        super.prepareWorker();

        itemList = new ArrayList<>();
        // Only batches that take 200 ms or more get a timing log line.
        setTmlogThresholdMsec(200);
    }

    @Override
    protected final void processQueue(WorkableItemQueue<T> queue) {
        // reset the job list
        itemList.clear();

        // fill the job list
        int listCnt = 0;
        for (int i = 0; i < itemListSizeLimit; i++) {
            T item = queue.poll();
            if (item == null)
                break;
            itemList.add(item);
            listCnt++;
        }

        if (listCnt > 0) {
            // process the filled job list
            int processedCnt = 0;
            long start = System.currentTimeMillis();
            try {
                // If processItems throws, processedCnt stays 0, so the timing log then shows 0 of
                // the listed count.
                processedCnt = processItems(itemList);
            } catch(Exception e) {
                throw new ProcessQueueItemException(e);
            } finally {
                long time = System.currentTimeMillis() - start;
                if (time >= tmlogThresholdMsec)
                    LgUtil.tmlogger().info("[" + logPrefix + "/" + queue.getWorkerCnt() + "] tot_time= " + time + " ms (" + processedCnt + "/" + listCnt + ")");
            }
        } else {
            // if there are no more processible jobs, sleep a while to avoid vain processor load.
            if(!queue.usePollWithRest())
                CmnUtil.delay(50);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // abstract follows
    protected abstract int processItems(List<T> items) throws Exception ;
}
