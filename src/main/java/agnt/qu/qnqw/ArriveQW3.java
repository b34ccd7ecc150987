/*
 * Receives fax arrival messages: each request is first checked against the database by job id, and
 * only a job with no existing receive record has its attachments downloaded and a receive row
 * inserted. prepareWorker must run first, because it sets the directory the downloads use.
 * downloadFaxFile runs before processFmsArrvMsgReq because it fills in the fax file names that the
 * insert writes.
 */
package agnt.qu.qnqw;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.dt.DtUtil;
import agnt.dt.vo.msp.ArriveMessageReqE;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.HttpUtil;

import java.io.File;

public class ArriveQW3 extends ArriveQW {
	/**
	 * Download target directory, null until prepareWorker copies it from the configuration.
	 */
	private String faxRecvDir = null;
	
	public ArriveQW3() {
		super(3, 1000);
	}
	
	@Override
	protected void prepareWorker() {
		super.prepareWorker();

		AgntConfig config = CfgUtil.getConfig();
		faxRecvDir = config.getFaxRecvDir();
	}
	
	@Override
	protected void processArriveMessageReq(ArriveMessageReqE arrvMsgReq,
			HanConnection hconn, int userIndex) throws Exception {
		// A job already recorded skips both the download and the insert, so a repeated arrival
		// message adds no duplicate row.
		if (checkFmsRecv(hconn, arrvMsgReq)) {
			downloadFaxFile(arrvMsgReq, userIndex);
			processFmsArrvMsgReq(hconn, arrvMsgReq);
		} else {
			LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": arrvMsg("+arrvMsgReq.getJobId()+"): already exists.");
		}
	}
	
	/**
	 * Returns true when the count query yields no row or a count of zero, and false only when the
	 * count is above zero.
	 */
	private boolean checkFmsRecv(HanConnection hconn, ArriveMessageReqE arrvMsgReq) throws Exception {
		boolean ret = true;
		String jobIdForDb = arrvMsgReq.getJobId();

		HanPreparedStatement hpstmt = null;
		HanResultSet hrs = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getCheckRecvQuery());
			// The job id string is bound as BIGINT, so it must parse as a number for the lookup to
			// run.
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hrs = hpstmt.executeQuery();
			if (hrs.next()) {
				int cnt = hrs.getInt(1);
				if (cnt > 0) {
					ret = false;
					LgUtil.dglogger().debug(logPrefix(arrvMsgReq.getUserIndex())+": checkFmsRecv: jobIdForDb="+jobIdForDb+", cnt="+cnt);
				}
			}
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
		}

		return ret;
	}
	
	private void processFmsArrvMsgReq(HanConnection conn, ArriveMessageReqE arrvMsgReq) throws Exception {
		int tcsResult = arrvMsgReq.getResultInt();
		String sdkResult = DtUtil.getSdkResult(messageType, tcsResult);
		String aniNumber = arrvMsgReq.getCallbackNumber();
		// A null or empty callback number falls back to the send number as the caller number
		// stored in the row.
		if (StringUtil.isNullOrEmpty(aniNumber)) {
			aniNumber = arrvMsgReq.getSendNumber();
		}
		
		HanPreparedStatement hpstmt = null; 
		try {
			hpstmt = DsUtil.prepareHanStatement(conn, queries.getInsertToRecvQuery());
			String jobIdForDb = arrvMsgReq.getJobId();
			hpstmt.setObject(1, jobIdForDb, java.sql.Types.BIGINT);
			hpstmt.setObject(2, 1, java.sql.Types.INTEGER);
			hpstmt.setObject(3, aniNumber, java.sql.Types.VARCHAR);
			hpstmt.setObject(4, arrvMsgReq.getReceiveNumber(), java.sql.Types.VARCHAR);
			hpstmt.setObject(5, arrvMsgReq.getFaxFileNames(), java.sql.Types.VARCHAR);
			hpstmt.setObject(6, sdkResult, java.sql.Types.INTEGER);
			hpstmt.setObject(7, tcsResult, java.sql.Types.INTEGER);
			hpstmt.setObject(8, arrvMsgReq.getStartSubmitTime(), java.sql.Types.VARCHAR);
			hpstmt.setObject(9, arrvMsgReq.getEndSubmitTime(), java.sql.Types.VARCHAR);
			hpstmt.setObject(10, 0, java.sql.Types.FLOAT);
			hpstmt.setObject(11, arrvMsgReq.getDuration(), java.sql.Types.VARCHAR);
			hpstmt.setObject(12, arrvMsgReq.getPageCount(), java.sql.Types.INTEGER);
			hpstmt.setObject(13, arrvMsgReq.getRecvTime(), java.sql.Types.VARCHAR);
			// The 14th parameter is bound only when this option is on, so the insert query must
			// then carry a 14th placeholder for the job id as text.
			if (AgntOption.isUseRealJobIdField()) {
				hpstmt.setObject(14, arrvMsgReq.getJobId(), java.sql.Types.VARCHAR);
			}
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	private void downloadFaxFile(ArriveMessageReqE arrvMsgReq, int userIndex) {
		if (arrvMsgReq.attachmentsSize() == 0)
			return;

		if (arrvMsgReq.attachmentsSize() > 0) {
			Attachments attachments = arrvMsgReq.getAttachments();
			if (attachments.size() > 0) {
				LineBuffer fbuf = new LineBuffer();
				// Builds a comma-separated name list: downloads saved as a.tif and b.tif give
				// "a.tif,b.tif". A null file adds neither a name nor a comma.
				for (Attachment attachment : arrvMsgReq.getAttachments().getMap().values()) {
					try {
						File f = HttpUtil.fusDownload(attachment.getFinalUrl(), faxRecvDir, userIndex);
						if (f != null) {
							if (fbuf.length() > 0) {
								fbuf.append(",");
							}
							fbuf.append(f.getName());
						}
					} catch (Exception e) {
						LgUtil.sslogger().error(logPrefix(arrvMsgReq.getUserIndex())+": downloadFaxFile: jobId="+arrvMsgReq.getJobId()+", url=["+attachment.getFinalUrl()+"]", e);
						// One failed download aborts the whole request as a RuntimeException, so
						// no receive row is inserted for it.
						throw new RuntimeException(e);
					}
				}
				// The value is empty if every download returned null.
				arrvMsgReq.setFaxFileNames(fbuf.toString());
			}
		}
	}
}
