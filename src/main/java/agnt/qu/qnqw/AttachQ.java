/*
 * Queue named atchQ for server job results, run by the given number of workers, each a new
 * AttachQW.
 */
package agnt.qu.qnqw;

import agnt.dt.vo.base.ServerJobRes;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class AttachQ extends SingleItemQueue<ServerJobRes> {
	public AttachQ(int workerCnt) {
		super("atchQ", workerCnt);
	}

	@Override
	protected ItemQueueWorker<ServerJobRes> createWorker() {
		AttachQW worker = new AttachQW();
		return worker;
	}
}
