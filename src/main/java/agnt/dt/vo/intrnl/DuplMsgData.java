/*
 * Tracks one destination-number and message pair so the same message is not sent twice within a
 * time window. start schedules a ClearTask on the shared duplMsgTimer, and when that task fires,
 * clearData removes this entry from the shared duplMsgMap under getKey and cancels the task. Call
 * setNoDupleMsgSec before start, because the delay is read only when the task is scheduled. The
 * started flag turns every later start call into a no-op.
 */
package agnt.dt.vo.intrnl;

import agnt.cmn.CmnUtil;
import agnt.ftch.FtchMngr;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;

import java.util.TimerTask;

public class DuplMsgData {
    private String destNumber = null;
    private String message    = null;
    private int    noDuplMsgSec = 0;

    private TimerTask clearTask = null;
    private boolean started = false;
    private long startTime = 0;
    private long clearTime = 0;

    private String logPrefix = null;

    public DuplMsgData(String destNumber, String message) {
        this.destNumber = destNumber;
        this.message    = message;
        logPrefix = CmnUtil.getClassName(this);
    }

    /**
     * The key joins the two fields with a dash, so destination "100" and message "hi" give
     * "100-hi". clearData uses this same key to remove the entry from duplMsgMap.
     */
    public String getKey() {
        return destNumber + "-" + message;  // 목적지번호-메시지내용
    }

    public void setNoDupleMsgSec(int noDuplMsgSec) {
        this.noDuplMsgSec = noDuplMsgSec;
    }

    public void start() {
        if (!started) {
            FtchMngr ftchMngr = MngrInfo.getFtchMngr();
            clearTask = new ClearTask(this);
            // The delay is in milliseconds, so 5 seconds becomes 5000. With the default 0, the
            // clear task is scheduled to run right away.
            ftchMngr.duplMsgTimer.schedule(clearTask, noDuplMsgSec * 1000);
            started = true;
            startTime = System.currentTimeMillis();
        }
    }

    // 중복메시지 맵에서 본 데이터를 제거하고 타이머 작업을 취소한다.
    public void clearData() {
        clearTime = System.currentTimeMillis();
        // This logs the time since start in milliseconds. For example, a start at 1000 and a clear
        // at 6000 logs time=5000.
        LgUtil.dglogger().debug(String.format("%s.clearData (time=%d)", logPrefix, (clearTime-startTime)));

        try {
            FtchMngr ftchMngr = MngrInfo.getFtchMngr();
            ftchMngr.duplMsgMap.remove(getKey());

            // Setting the reference to null makes a second clearData call skip cancel and only
            // retry the map removal.
            if (clearTask != null) {
                clearTask.cancel();
                clearTask = null;
            }
        }
        catch (Exception e) {
            LgUtil.dglogger().error(logPrefix+".clear", e);
        }
    }

    public String toShortString() {
        return String.format("dn=%s(noDuplMsgSec=%d, started=%b)", destNumber, noDuplMsgSec, started);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("key=");
        sb.append(getKey());
        sb.append("(noDuplMsgSec=");
        sb.append(noDuplMsgSec);
        sb.append(", started=");
        sb.append(started);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Runs on the timer's thread and delegates to clearData, so a timer firing and a direct call
     * take the same path.
     */
    static class ClearTask extends TimerTask {
        private DuplMsgData data = null;

        public ClearTask(DuplMsgData data) {
            this.data = data;
        }

        @Override
        public void run() {
            data.clearData();
        }
    }
}
