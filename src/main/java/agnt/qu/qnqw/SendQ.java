/*
 * Named item queue of SendData; it is either named by message type or given an explicit name.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.base.SendData;
import agnt.qu.base.WorklessItemQueue;

public class SendQ extends WorklessItemQueue<SendData> {
	public SendQ(int msgTy) {
		// The name is "sndQ" plus the character DtUtil gives for the message type.
		super("sndQ" + DtUtil.getMessageTypeChar(msgTy, true));
	}
	
	public SendQ(String name) {
		super(name);
	}
}
