/*
 * Queues TranData items for a single message type and builds the worker that will process them,
 * picking the worker class from the lazy-copy option.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.base.TranData;
import agnt.main.AgntOption;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.MultiItemQueue;

public class ReportQ extends MultiItemQueue<TranData> {

	protected int messageType = 0;

	public ReportQ(int messageType) {
		super("rptQ" + DtUtil.getMessageTypeChar(messageType, true));
		this.messageType = messageType;
	}

	@Override
	protected ItemQueueWorker<TranData> createWorker() {
		ReportQW worker = null;
		// The option is read on every call, so later workers follow its current value;
		// ReportQWWithCopy must be a ReportQW subtype for this assignment.
		if (AgntOption.isUseLazyCopy() == true) {
			worker = new ReportQWWithCopy(this.messageType);
		} else {
			worker = new ReportQW(this.messageType);
		}
		return worker;
	}

}
