/*
 * Per-user queue of BytesData items named "readQ" plus the user index (index 2 gives "readQ2"),
 * whose workers are ReadQW instances for that index.
 */
package agnt.qu.qnqw;

import agnt.dt.vo.intrnl.BytesData;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;

public class ReadQ extends SingleItemQueue<BytesData> {
    
    protected int userIndex = -1;

    public ReadQ(int userIndex) {
        super("readQ"+userIndex);
        this.userIndex = userIndex;
    }

    @Override
    protected ItemQueueWorker<BytesData> createWorker() {
        ReadQW worker = new ReadQW(userIndex);
        return worker;
    }

}
