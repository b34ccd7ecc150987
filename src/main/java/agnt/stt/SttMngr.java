/*
 * Singleton scheduler manager that reads the statistics time from the config and schedules the
 * send and receive statistics jobs to run daily at that time.
 */
package agnt.stt;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.main.rtn.SchedJobMngr;

import org.quartz.SchedulerException;

public class SttMngr extends SchedJobMngr {

    /**
     * Eagerly created with a private constructor, so every caller shares this one manager.
     */
    private static SttMngr singleton = new SttMngr();
    public static SttMngr getInstance() {
        return singleton;
    }
    private SttMngr() {
        super("sttMngr");
    }

    @Override
    protected boolean prepareJobMngr() throws Exception {
        prepareStat();
        return true;
    }
    @Override
    protected void scheduling() throws SchedulerException {
        // statTime stays null until prepareStat runs, so both jobs depend on prepareJobMngr having
        // run first.
        scheduleDailyJob(SendStatJob.class,  "SendStatJob",   statTime);
        scheduleDailyJob(RecvStatJob.class,  "RecvStatJob",   statTime);
    }

    private String  statTime      = null;

    private void prepareStat() {
        AgntConfig cfg = CfgUtil.getConfig();
        statTime = cfg.getStatTime();
    }
}
