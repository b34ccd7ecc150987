/*
 * Builds SQL for a result summary table and a per-recipient detail table, all under message type
 * 1, and registers each statement by name through setQuery. Summary rows start with JobID and both
 * counts at zero. Later statements set the job id, record errors and add report counts to the
 * summary and its detail rows.
 */
package agnt.std.data.sql;

import agnt.cmn.LineBuffer;
import agnt.main.qry.QryUtil;

public class ResultLogQuery extends ResultQueryBase {

	public ResultLogQuery(String dbType) {
		super(dbType);
	}

	@Override
	protected void initQueries() {
		int messageType = 1;
		
		LineBuffer buf = new LineBuffer();
		
		
		
		buf.clear();
		buf.append(" insert into tb_result ( ");
		buf.appendln("   MsgID, JobID, UserID, Subject, SendDate ");
		buf.appendln("   , CallbackNumber, RecipientsCount, SuccessCount, ErrorCount, WriteDate ");
		buf.appendln(" ) values ( ");
		// Binds run MsgID, UserID, Subject, SendDate, CallbackNumber, RecipientsCount; JobID and
		// both counts start at 0 and WriteDate uses the database date.
		buf.appendln("   ?, 0, ?, ?, ? ");
		buf.append("   , ?, ?, 0, 0, ").appendln(QryUtil.getDateByNowQuery(dbType));
		buf.appendln(" ) ");

		setQuery(messageType, "CopyToLog_R", buf.toString());

		buf.clear();
		buf.append(" insert into tb_resultdetail ( ");
		buf.appendln("   MsgID, JobID, Seq, DestName, DestPhoneNumber ");
		buf.appendln(" ) values ( ");
		// Binds run MsgID, Seq, the destination name cut by getLeftBytesQuery with 40, then the
		// phone number.
		buf.append("   ?, 0, ?, ").append(QryUtil.getLeftBytesQuery(dbType, "?", 40)).appendln(", ? ");
		buf.appendln(" ) ");

		setQuery(messageType, "CopyToLog_RD", buf.toString());

		buf.clear();
		buf.appendln(" update tb_result set ");
		buf.appendln("   JobID = ? ");
		buf.appendln(" where MsgID = ? ");

		setQuery(messageType, "RecvSendMessageResSucc", buf.toString());

		buf.clear();
		buf.appendln(" update tb_result set ");
		buf.appendln("   JobID = ? ");
		buf.appendln("   , ErrorCount = ? ");
		buf.appendln(" where MsgID = ? ");

		setQuery(messageType, "UpdateWhenError_R", buf.toString());

		buf.clear();
		buf.appendln(" update tb_resultdetail set ");
		buf.appendln("   JobID = ? ");
		buf.appendln("   , Result = ? ");
		buf.append("   , CallbackDate = ").appendln(QryUtil.getDateByNowQuery(dbType));
		// With no Seq condition this updates every detail row of the message, unlike
		// RecvReport_RD.
		buf.appendln(" where MsgID = ? ");

		setQuery(messageType, "UpdateWhenError_RD", buf.toString());

		buf.clear();
		buf.appendln(" update tb_result set ");
		// Counts are added, not replaced: binds 3 and 1 on a row holding 2 and 0 leave 5 and 1.
		buf.appendln("   SuccessCount = SuccessCount + ? ");
		buf.appendln("   , ErrorCount = ErrorCount + ? ");
		buf.appendln(" where MsgID = ? ");

		setQuery(messageType, "RecvReport_R", buf.toString());

		buf.clear();
		buf.appendln(" update tb_resultdetail set ");
		buf.appendln("   JobID = ? ");
		buf.appendln("   , Result = ? ");
		buf.append("   , CallbackDate = ").appendln(QryUtil.getDateByNowQuery(dbType));
		// Matches one recipient by MsgID and Seq, the pair CopyToLog_RD inserted.
		buf.appendln(" where MsgID = ? and Seq = ? ");

		setQuery(messageType, "RecvReport_RD", buf.toString());
	}
}
