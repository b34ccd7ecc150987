/*
 * Quartz job whose run step hands log backup to the log manager held by MngrInfo.
 */
package agnt.lg;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

public class LogBackupJob extends BaseJob {
    @Override
    protected void executeIntenral(JobExecutionContext ctx) throws Exception {
        MngrInfo.getLgMngr().doJobBackupLog();
    }
}
