/*
 * Queue of DownloadData items, named "dnQ", whose worker count comes from the caller and whose
 * every worker is a fresh DownloadQW.
 */
package agnt.qu.qnqw;

import agnt.dt.vo.intrnl.DownloadData;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class DownloadQ extends SingleItemQueue<DownloadData> {
    
    public DownloadQ(int workerCnt) {
        super("dnQ", workerCnt);
    }

    @Override
    protected ItemQueueWorker<DownloadData> createWorker() {
        DownloadQW worker = new DownloadQW();
        return worker;
    }

}
