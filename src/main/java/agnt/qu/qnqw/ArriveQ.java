/*
 * Multi-item queue for arrive message requests, named from the message type's character, whose
 * worker handles requests in batches.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.MultiItemQueue;

public class ArriveQ extends MultiItemQueue<ArriveMessageReqE> {

	private int messageType = 0 ;

	public ArriveQ(int messageType) {
		super("arrvQ" + DtUtil.getMessageTypeChar(messageType, true));
		this.messageType = messageType;
	}

	@Override
	protected ItemQueueWorker<ArriveMessageReqE> createWorker() {
		// SMS types get ArriveQW1 and FMS types get ArriveQW3; any other type yields a null
		// worker.
		ArriveQW worker = null ;
		if(DtUtil.isSmsMessage(messageType)) {
			worker = new ArriveQW1() ;
		} else if(DtUtil.isFmsMessage(messageType)) {
			worker = new ArriveQW3() ;
		}
		return worker;
	}
}
