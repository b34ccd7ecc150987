/*
 * A send-side request that can arm a one-shot conversion timeout on the fetch manager's shared
 * attach timer. When the timer fires, the task removes this request from the cache manager. Only
 * if it was still there does the task log the timeout, restore the send-message request from the
 * stored CstMsg and pass it to DtUtil.processErrBeforeSend with code 94. Calling
 * clearAttachTimerTask before the delay ends stops this path.
 */
package agnt.dt.vo.base;

import agnt.dt.DtUtil;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.ftch.FtchMngr;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;

import java.util.TimerTask;

public abstract class ServerJobReq extends SendData {

    private boolean useTimeout = false;
    private TimerTask attachTimerTask = null;

    public ServerJobReq(boolean useTimeout) {
        this.useTimeout = useTimeout;
    }

    public boolean isUseTimeout() {
        return useTimeout;
    }

    /**
     * Cancels any earlier task first, so at most one timer per request is pending; the delay is
     * minutes turned into milliseconds, e.g. 5 gives 300000.
     */
    public void startAttachTimer(int timeoutMin) {
        clearAttachTimerTask();

        FtchMngr ftchMngr = MngrInfo.getFtchMngr();
        attachTimerTask = new AttachTimerTask(this);
        ftchMngr.attachTimer.schedule(attachTimerTask, timeoutMin * 60 * 1000);
    }

    public void clearAttachTimerTask() {
        if (attachTimerTask != null) {
            attachTimerTask.cancel();
            attachTimerTask = null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", useTimeout=");
        builder.append(useTimeout);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Inner class, so logPrefix() in run refers to the enclosing request.
     */
    class AttachTimerTask extends TimerTask {

        private ServerJobReq svrJobReq = null;

        public AttachTimerTask(ServerJobReq svrJobReq) {
            this.svrJobReq = svrJobReq;
        }

        @Override
        public void run() {
            ServerJobReq removed = MngrInfo.getCchMngr().removeServerJobReq(
                    svrJobReq);
            // Null means the request was already removed elsewhere, so the timeout does nothing
            // more.
            if (removed != null) {
                LgUtil.sslogger().warn(
                    "convert timeout: " + removed.getCustomMessageId() + " ("
                            + removed.getMsgInfo() + ")");
                LgUtil.dglogger().trace(
                    "~~~~~~~~~~" + logPrefix()
                            + ".AttachTimerTask: restoreSndMsgReq-msgInfo="
                            + svrJobReq.getMsgInfo());
                SendMessage2ReqE sndMsgReq = MngrInfo.getCchMngr().restoreSndMsgReq(
                    svrJobReq.getCstMsg());
                DtUtil.processErrBeforeSend(sndMsgReq,
                    94, removed.getUserIndex());
            }
        }

    }

}
