/*
 * Records a just-fetched message row in log tables and then marks the fetched rows, all through
 * named queries on the caller's connection. The receivers are parsed from the row's DEST_INFO, and
 * their count goes into the header log copy. Each receiver then gets its own detail log copy
 * carrying the send date. Every statement is closed in the finally block, including when a query
 * fails.
 */
package agnt.std.prod.jrobot.base;

import java.sql.Types;

import agnt.cmn.CmnUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.dt.DtUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.std.ftch.BaseStdFtchJob;

public class JrobotFtchJob extends BaseStdFtchJob {

	public JrobotFtchJob(int messageType) {
		super(messageType);
	}

	protected void updateAfterFetch(String stdId, SendRow sendRow, HanConnection hconn) throws Exception {
		String destInfo = sendRow.get("DEST_INFO");
		Receivers receivers = DtUtil.makeReceivers(destInfo);
		String sendDate = sendRow.get("SEND_DATE");
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		HanPreparedStatement hpstmt4 = null;
		HanPreparedStatement hpstmt5 = null;
		HanPreparedStatement hpstmt6 = null;
		try {
			// On Informix the header copy is split into two queries: the first takes only the id,
			// and the second binds the receiver count and the id in the same order as the single
			// query used elsewhere.
			if (!DsUtil.isInformix(dbType)) {
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_R"));
				hpstmt.setObject(1, receivers.size(), Types.INTEGER);
				hpstmt.setObject(2, stdId, Types.BIGINT);
				hpstmt.executeUpdate();
			} else {
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_R_I1"));
				hpstmt.setObject(1, stdId, Types.BIGINT);
				hpstmt.executeUpdate();
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_R_I2"));
				hpstmt2.setObject(1, receivers.size(), Types.INTEGER);
				hpstmt2.setObject(2, stdId, Types.BIGINT);
				hpstmt2.executeUpdate();
			}
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "CopyToLog_RD"));
			// One detail insert runs per receiver; for example, a DEST_INFO parsed into three
			// receivers binds a count of 3 above and runs this update three times.
			for (Receiver receiver : receivers.list()) {
				hpstmt3.clearParameters();
				hpstmt3.setObject(1, stdId, Types.BIGINT);
				hpstmt3.setObject(2, sendDate, Types.VARCHAR);
				hpstmt3.setObject(3, receiver.getReceiveName(), Types.VARCHAR);
				hpstmt3.setObject(4, receiver.getReceiveNumber(), Types.VARCHAR);
				hpstmt3.executeUpdate();
			}
			// The three UpdateAfterFetch queries run only after every log copy has succeeded, and
			// each is keyed by the same id.
			hpstmt4 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterFetch_S"));
			hpstmt4.setObject(1, stdId, Types.BIGINT);
			hpstmt4.executeUpdate();
			hpstmt5 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterFetch_R"));
			hpstmt5.setObject(1, stdId, Types.BIGINT);
			hpstmt5.executeUpdate();
			hpstmt6 = DsUtil.prepareHanStatement(hconn, queries.getQuery(messageType, "UpdateAfterFetch_RD"));
			hpstmt6.setObject(1, stdId, Types.BIGINT);
			hpstmt6.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
			CmnUtil.closeObj(hpstmt4);
			CmnUtil.closeObj(hpstmt5);
			CmnUtil.closeObj(hpstmt6);
		}
	}

}
