/*
 * Multi-item queue for one message type, named from that type's character. Its batch worker comes
 * from the handler's createTableQW for the same type.
 */
package agnt.std.qu;

import agnt.dt.DtUtil;
import agnt.qu.base.ItemQueueWorker;
import agnt.qu.base.MultiItemQueue;
import agnt.std.dt.base.StdTableData;
import agnt.std.main.StdHandler;

/**
 * Transaction 데이타를 처리하기위한 queue
 */
public class StdTableQ extends MultiItemQueue<StdTableData> {

    protected int        messageType  = 0;
    private   StdHandler handler      = null;

    public StdTableQ(int messageType, StdHandler handler) {
        super("stdTblQ"+DtUtil.getMessageTypeChar(messageType, true));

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
            return (ItemQueueWorker<StdTableData>) handler.createTableQW(messageType);
        else
            return null;
    }
}
