/*
 * Single-item queue for arrive message requests, named from the message type's character, whose
 * worker is chosen by that type.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class Arrive1Q extends SingleItemQueue<ArriveMessageReqE> {
	
	private int messageType = 0 ;

	public Arrive1Q(int messageType) {
		super("arrv1Q" + DtUtil.getMessageTypeChar(messageType, true));
		this.messageType = messageType;
	}

	@Override
	protected ItemQueueWorker<ArriveMessageReqE> createWorker() {
		// SMS types get Arrive1QW1 and FMS types get Arrive1QW3; any other type leaves the worker
		// null.
		Arrive1QW worker = null;
		if(DtUtil.isSmsMessage(messageType)) {
			worker = new Arrive1QW1();
		} else if(DtUtil.isFmsMessage(messageType)) {
			worker = new Arrive1QW3();
		} 
		return worker;
	}
}
