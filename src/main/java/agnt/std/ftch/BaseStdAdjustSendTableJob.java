/*
 * Base for Quartz jobs that adjust the send table. prepareJob stores the scheduler and job key,
 * and executeIntenral delegates to doJobExecute. Each run first reloads the handler, database
 * type, queries and log table type. It then opens a connection and passes it to the subclass's
 * adjustSendTable. The transaction flag decides whether auto-commit is turned off and a commit is
 * issued.
 */
package agnt.std.ftch;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.main.MainUtil;
import agnt.main.rtn.BaseJob;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;
import agnt.std.main.StdUtil;
import agnt.std.main.qry.StdQuery;

import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;

public abstract class BaseStdAdjustSendTableJob extends BaseJob {
	public BaseStdAdjustSendTableJob() {
		super();
	}

	protected Scheduler sche = null;
	protected JobKey jobKey = null;
	@Override
	protected void prepareJob(JobExecutionContext ctx) throws Exception {
		sche = ctx.getScheduler();
		jobKey = ctx.getJobDetail().getKey();
	}

	@Override
	protected void executeIntenral(JobExecutionContext ctx) throws Exception {
		doJobExecute();
	}
	
	protected StdHandler handler = null;
	protected String dbType = null;
	@SuppressWarnings("rawtypes")
	protected StdQuery queries = null;
	protected String logTableType = null;
	protected int fetchSize = 100;
	protected boolean useTx = true;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void prepare() {
		handler = StdHandlerFactory.getStdHandler();
		dbType = handler.getStdDbType();
		queries = handler.getStdQuery();
		logTableType = StdUtil.getStdLogTableType(handler.getStdType());
		// Transactions are used only when MainUtil accepts the database type and isIfxNoLogging is
		// false.
		useTx = MainUtil.isTxAvailable(dbType) && !CfgUtil.getConfig().isIfxNoLogging();
	}
	
	abstract public String getStartTime4();
	
	public void doJobExecute() throws Exception {
		prepare();
		// log table type "N" means no adjustment is needed
		if ("N".equals(logTableType)) return;
        
		HanConnection hconn = null;
		try {
			hconn = DsUtil.getStdHanConnection();
			if (useTx) hconn.setAutoCommit(false);

			adjustSendTable(hconn);
		} finally {
			// Runs in finally, so the commit is attempted even when adjustSendTable throws. The
			// connection is closed afterwards either way.
			if (useTx) DsUtil.commit(hconn);
			CmnUtil.closeObj(hconn);
		}
	}

	abstract protected void adjustSendTable(HanConnection hconn) throws Exception;
}
