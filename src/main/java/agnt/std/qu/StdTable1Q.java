/*
 * Single-item queue for one message type, named from that type's character. Its worker comes from
 * the handler's createTable1QW for the same type.
 */
package agnt.std.qu;

import agnt.dt.DtUtil;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.SingleItemQueue;
import agnt.std.dt.base.StdTableData;
import agnt.std.main.StdHandler;

/**
 * for each message type
 */
public class StdTable1Q extends SingleItemQueue<StdTableData> {

    protected int        messageType  = 0;
    protected StdHandler handler      = null;

    public StdTable1Q(int messageType, StdHandler handler) {
        super("stdTbl1Q"+DtUtil.getMessageTypeChar(messageType, true));

        this.messageType = messageType;
        this.handler     = handler;
    }

    public int getMessaageType() {
        return this.messageType;
    }

    /**
     * With no handler, no worker is created. The handler's result is cast without a check, so it
     * must be a worker of StdTableData.
     */
    protected ItemQueueWorker<StdTableData> createWorker() {
        if (handler != null)
            return (ItemQueueWorker<StdTableData>) handler.createTable1QW(messageType);
        else
            return null;
    }
}
