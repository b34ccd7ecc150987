/*
 * Holds SendMessage2ReqE requests in a single-item queue named after the message type, and hands
 * its items to RequestQW workers.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class RequestQ extends SingleItemQueue<SendMessage2ReqE> {
	protected int messageType = 0;
	
	public RequestQ(int messageType) {
		super("reqQ" + DtUtil.getMessageTypeChar(messageType, true));
		this.messageType = messageType;
	}

	@Override
	protected ItemQueueWorker<SendMessage2ReqE> createWorker() {
		RequestQW worker = new RequestQW();

		return worker;
	}
}
