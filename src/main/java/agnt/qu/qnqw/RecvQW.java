/*
 * Takes received data items one at a time and dispatches them by method. Send-message responses go
 * to the report queue for their message type. Report requests first download each listed recorded
 * file into the configured VMS receive directory, then go to the report queue. All other items run
 * their own processAfterRecv. prepareWorker must run first, because it loads the queue manager and
 * the directory.
 */
package agnt.qu.qnqw;

import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.dt.TypeUtil;
import agnt.dt.vo.base.RecvData;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.lg.LgUtil;
import agnt.main.HttpUtil;
import agnt.main.MngrInfo;
import agnt.qu.QuMngr;
import agnt.qu.base.SingleItemQueueWorker;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class RecvQW extends SingleItemQueueWorker<RecvData>
{
	private QuMngr quMngr = null;
	
	/**
	 * Read from config in prepareWorker; every recorded file is downloaded into this directory.
	 */
	private String vmsSaveDir = null;
	
	/*========================================*/

	@Override
	protected void prepareWorker()
	{
		super.prepareWorker();
	
		this.quMngr = MngrInfo.getQuMngr();
		
		this.vmsSaveDir = CfgUtil.getConfig().getVmsRecvDir();
	}

	/**
	 * The prefix uses the user index carried by the data item, not one fixed per worker.
	 */
	protected String logPrefix(int userIndex)
	{
		return(CmnUtil.logPrefixWithDataUserIndex(
				super.logPrefix, userIndex));
	}
	
	/*========================================*/

	@Override
	protected void processItem(RecvData item) throws Exception
	{
		String method = item.getMethod();
		int userIndex = item.getUserIndex();
		
		if(TypeUtil.isSndMsgRes(method)) {
			SendMessageAllResE sndMsgRes = (SendMessageAllResE)item;
			
			this.quMngr.offerToRptQ(sndMsgRes.getMessageType(), sndMsgRes);
		}
		else if(TypeUtil.isRptReq(method)) {
			ReportReqE rptReq = (ReportReqE)item;
			
			// Downloads are attempted before the report is queued, and a failed download still
			// lets the report be queued.
			this.downloadRecordFile(rptReq, userIndex);
			
			this.quMngr.offerToRptQ(rptReq.getMessageType(), rptReq);
		}
		else {
			item.processAfterRecv(userIndex);
		}
	}
	
	private void downloadRecordFile(ReportReqE rptReq, int userIndex)
	{
		if(rptReq.recordPathListSize() == 0) {return;}
		
		for(String recordPath : rptReq.getRecordPathList()) {
			// Each path has its own try, so one failed download does not skip the remaining paths.
			try {
				HttpUtil.fusDownload(recordPath, this.vmsSaveDir, userIndex);
				
				LgUtil.sslogger().error(this.logPrefix(rptReq.getUserIndex()) +
						": VMS recorded file stored ok [" +
						HttpUtil.getFileNameFromServerPath(recordPath) + "]");
			}
			catch(UnknownHostException uhe) {
				LgUtil.sslogger().error(this.logPrefix(rptReq.getUserIndex()) +
						": VMS recorded file stored error [" +
						recordPath + "]", uhe);
			}
			catch(MalformedURLException mue) {
				LgUtil.sslogger().error(this.logPrefix(rptReq.getUserIndex()) +
						": VMS recorded file stored error [" +
						recordPath + "]", mue);
			}
			catch(Exception e) {
				LgUtil.sslogger().error(this.logPrefix(rptReq.getUserIndex()) +
						": VMS recorded file stored error [" +
						recordPath + "](rptReq=" + rptReq + ")", e);
			}
		}
	}
}
