/*
 * Base for scheduled statistics jobs. prepareJob first runs the parent's preparation, then gets
 * the shared standard handler and its query set for subclasses; callers set messageType.
 */
package agnt.std.stt;

import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.qry.StdQuery;
import agnt.stt.BaseStatJob;

public abstract class BaseStdStatJob extends BaseStatJob {

    protected StdHandler      handler     = null;
    protected StdQuery        queries     = null;

    protected int             messageType = 0;

    protected void prepareJob() {
        super.prepareJob();

        handler     = StdHandlerFactory.getStdHandler();
        queries     = handler.getStdQuery();
    }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
}
