/*
 * Singleton job manager. While preparing, it reads the standard handler and the configured stat
 * time. It then schedules the handler's statistics job daily at that time under the name
 * StdStatJob.
 */
package agnt.std.stt;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.main.rtn.SchedJobMngr;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;

import org.quartz.SchedulerException;

public class StdSttMngr extends SchedJobMngr {

    private static StdSttMngr singleton = new StdSttMngr();

    public static StdSttMngr getInstance() { return singleton; }

    private StdSttMngr() {
        super("stdSttMngr");
    }

    protected boolean prepareJobMngr() throws Exception {
        prepareStat();
        return true;
    }

    /**
     * This relies on prepareJobMngr having already set handler and statTime. Only the class of the
     * returned job is passed on, and a null job schedules nothing.
     */
    protected void scheduling() throws SchedulerException {
        BaseStdStatJob statJob = handler.getStatJob();
        if (statJob != null) scheduleDailyJob(statJob.getClass(), "StdStatJob", statTime);
    }

    private StdHandler handler = null;
    private String statTime    = null;

    private void prepareStat() {
        handler = StdHandlerFactory.getStdHandler();

        AgntConfig config = CfgUtil.getConfig();
        statTime = config.getStatTime();
    }
}
