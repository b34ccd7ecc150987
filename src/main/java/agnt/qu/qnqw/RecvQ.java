/*
 * Queue named "recvQ" for parsed receive data; createWorker supplies a RecvQW to process each
 * item.
 */
package agnt.qu.qnqw;

import agnt.dt.vo.base.RecvData;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class RecvQ extends SingleItemQueue<RecvData>
{
	public RecvQ()
	{super("recvQ");}
	
	/*========================================*/
	
	@Override
	protected ItemQueueWorker<RecvData> createWorker()
	{
		RecvQW worker = new RecvQW();
		
		return(worker);
	}
}
