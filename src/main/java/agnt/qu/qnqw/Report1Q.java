/*
 * Queue of TranData items for one message type, named "rpt1Q" followed by the character
 * DtUtil.getMessageTypeChar gives for that type. Each worker it creates is a Report1QW built with
 * the same message type.
 */
package agnt.qu.qnqw;

import agnt.dt.DtUtil;
import agnt.dt.vo.base.TranData;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class Report1Q extends SingleItemQueue<TranData>
{
	private int messageType = 0;

	/*========================================*/

	/**
	 * 생성자.
	 *
	 * @param messageType Int 메시지 타입.
	 */
	public Report1Q(int messageType)
	{
		super(new StringBuilder("rpt1Q").append(DtUtil.getMessageTypeChar(
				messageType, true)).toString());
		
		this.messageType = messageType;
	}

	/*========================================*/
	
	@Override
	protected ItemQueueWorker<TranData> createWorker()
	{
		Report1QW worker = new Report1QW(this.messageType);
		
		return(worker);
	}
}
