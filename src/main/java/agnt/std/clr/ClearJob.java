/*
 * Scheduled job that deletes one day's finished rows from the report and report detail tables of
 * each message type. prepareJob reads the clear mode and the handler before the run. The run takes
 * the date for a day offset of -2, opens one connection, and calls clearSdkTables for each message
 * type the handler enables, using codes 1 to 4. A failure in one type is logged and the next type
 * still runs, and the connection is closed in finally.
 */
package agnt.std.clr;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.LineBuffer;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.DtUtil;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;
import agnt.main.rtn.BaseJob;
import agnt.std.main.StdHandler;
import agnt.std.main.StdHandlerFactory;

import org.quartz.JobExecutionContext;

public class ClearJob extends BaseJob {
	
	private String clrMode = null;
	private boolean clearSuccOnly = false;
	private StdHandler handler;
	
	public ClearJob(){
	}
	
	@Override
	protected void prepareJob(JobExecutionContext ctx) throws Exception {
		clrMode = CfgUtil.getConfig().getClearSdkTableMode();
		// Any mode value other than S, compared case-insensitively, gets the looser all-finished
		// conditions below. This includes A, N and null.
		clearSuccOnly = ClrConst.CLR_MODE_SUCC_ONLY.equalsIgnoreCase(clrMode);
		
		handler = StdHandlerFactory.getStdHandler();
	}
	
	
	@Override
	protected void executeIntenral(JobExecutionContext ctx) throws Exception {
		doJobClear();
	}
	
	
	private void doJobClear() throws Exception {
		// Both bounds are date8 followed by six time digits, 000000 and 235959, so together they
		// cover the whole day.
		String date8 = DateUtil.getAddedDayDate8(-2);
		LgUtil.dglogger().debug("date8: " + date8);
		
		String fromDate  = date8 + "000000";
		String toDate   = date8 + "235959";
		HanConnection hconn = null;
		
		try {
			hconn = MngrInfo.getDsMngr().getAgntHanConnection();
			int messageType = 0;
			
			if ( handler.isUseSms() ) {
				messageType = 1;
				clearSdkTables(hconn, messageType, date8, fromDate, toDate);
			}
			
			if ( handler.isUseVms() ) {
				messageType = 2;
				clearSdkTables(hconn, messageType, date8, fromDate, toDate);
			}
			
			if ( handler.isUseFms() ) {
				messageType = 3;
				clearSdkTables(hconn, messageType, date8, fromDate, toDate);
			}
			
			if ( handler.isUseMms() ) {
				messageType = 4;
				clearSdkTables(hconn, messageType, date8, fromDate, toDate);
			}
			
		} finally {
			CmnUtil.closeObj(hconn);
		}
	}
	
	
	/**
	 * Builds the table names from the message type and the day's periodic suffix, then runs the
	 * report delete before the detail delete on the shared connection. The date bounds are written
	 * directly into the SQL text. An exception from the first delete skips the second delete for
	 * this type and is only logged, and both statements are closed in finally.
	 */
	private void clearSdkTables(HanConnection hconn, int messageType, String date8, String fromDate, String toDate) {
		HanPreparedStatement hpstmtR = null;
		HanPreparedStatement hpstmtRd = null;
		String periodicSuffix = null;
		String msgTypeChar = DtUtil.getMessageTypeChar(messageType, true);
		
		try {
			periodicSuffix = DbObjUtil.getPeriodicSuffix(date8);
			String reportTable = DbObjUtil.getReportTable(messageType, periodicSuffix);
			String reportDetailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
			LineBuffer buf = new LineBuffer();
			
			// report table
			buf.clear();
			buf.appendln(" delete from ").append(reportTable);
			buf.append(" where SEND_DATE >= ").append(fromDate)
					.append(" and SEND_DATE <= ").appendln(toDate);
			// Rows with no destinations are kept in either mode.
			buf.appendln("   and DEST_COUNT > 0 ");
			
			// Success-only mode needs every destination to have succeeded. All mode needs each
			// destination to be either a success or a failure: a row with DEST 3, SUCC 2 and FAIL
			// 1 is deleted only in all mode.
			if ( clearSuccOnly ) {
				buf.appendln("   and DEST_COUNT = SUCC_COUNT ");
			} else {
				buf.appendln("   and DEST_COUNT = SUCC_COUNT + FAIL_COUNT ");				
			}
			
			String queryR = buf.toString();
			hpstmtR = DsUtil.prepareHanStatement(hconn, queryR);
			int cntR = hpstmtR.executeUpdate();
			LgUtil.dglogger().debug("done: clearSdkTables-R[" + msgTypeChar + "-" + periodicSuffix + "]: "
										+ "clrMode=" + clrMode
										+ ", date8=" + date8 
										+ ", cntR=" + cntR);
			
			// report detail table
			buf.clear();
			buf.appendln(" delete from ").append(reportDetailTable);
			buf.append(" where SEND_DATE >= ").append(fromDate)
					.append(" and SEND_DATE <= ").appendln(toDate);
			// Detail rows with result -2 are never deleted. In success-only mode, only rows with
			// result 0 are deleted.
			buf.appendln("   and TCS_RESULT <> -2 ");
			
			if ( clearSuccOnly ) {
				buf.appendln("   and TCS_RESULT = 0 ");
			}
			
			String queryRd = buf.toString();
			hpstmtRd = DsUtil.prepareHanStatement(hconn, queryRd);
			int cntRd = hpstmtRd.executeUpdate();
			LgUtil.dglogger().debug("done: clearSdkTables-Rd[" + msgTypeChar + "-" + periodicSuffix + "]: "
										+ "clrMode=" + clrMode
										+ ", date8=" + date8 
										+ ", cntRd=" + cntRd);

		} catch ( Exception e ) {
			LgUtil.sslogger().error("clearSdkTables: messageType=" + messageType + "-" + periodicSuffix
							 	+ ", date8=" + date8, e);
		} finally {
			CmnUtil.closeObj(hpstmtR);
			CmnUtil.closeObj(hpstmtRd);
		}
	}
	
}
