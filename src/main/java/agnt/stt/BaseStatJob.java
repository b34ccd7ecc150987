/*
 * Base class for scheduled statistics jobs. prepareJob reads the database settings from the config
 * and builds a time window covering yesterday. executeIntenral then passes that window to the
 * subclass's stat method. executeIntenral reads only the fields prepareJob sets, so preparation
 * has to run first or stat receives nulls.
 */
package agnt.stt;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.DateUtil;
import agnt.ds.DsUtil;
import agnt.main.MainUtil;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public abstract class BaseStatJob extends BaseJob {

    protected String dbType = null;
    protected int    fetchSize = 100; 
    protected boolean useMssqlNolock = false;
    protected boolean useCacheNolock = false;
    protected boolean useTx = true;
    protected String yester8 = null;
    protected String fromDate = null;
    protected String toDate = null;

    @Override
    protected void prepareJob(JobExecutionContext ctx) throws Exception {
        prepareJob();
    }
    @Override
    protected void executeIntenral(JobExecutionContext ctx) throws Exception {
        stat(yester8, fromDate, toDate);
    }

    protected abstract void stat(String yester8, String fromDate, String toDate) throws Exception;

    protected void prepareJob() {
        AgntConfig config = CfgUtil.getConfig();
        dbType = config.getDbType();
        // Transactions are used only when the database type supports them and the config's
        // no-logging flag is off.
        useTx = MainUtil.isTxAvailable(dbType) && !config.isIfxNoLogging();
        // Only the nolock flag for the matching database type is read; any other type leaves both
        // flags false.
        if (DsUtil.isMssql(dbType)) {
            useMssqlNolock = config.isUseMssqlNolock();
        } else if (DsUtil.isCache(dbType)) {
            useCacheNolock = config.isUseCacheNolock();
        }
        yester8 = DateUtil.getYesterday8();
        // Appending "000000" and "235959" to the same day string gives the first and last second
        // of yesterday. String.valueOf turns a null day into the text "null".
        fromDate = new StringBuilder(String.valueOf(yester8)).append("000000").toString();
        toDate = new StringBuilder(String.valueOf(yester8)).append("235959").toString();
    }
}
