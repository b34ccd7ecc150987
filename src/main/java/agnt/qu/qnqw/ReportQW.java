/*
 * Applies queued transaction items for one message type to the agent's send and report tables,
 * using one database connection for each batch. processItems routes each item by its method: a
 * send request either inserts one report-detail row per receiver or records its sent time; a send
 * response deletes the send row and updates the report tables; a report request reconciles success
 * and failure counts; standard send data is inserted into the send table. When transactions are
 * available each item runs under its own savepoint, so a failing item is rolled back and logged
 * while the others are still committed together at the end. When the standard table queue is
 * active, follow-up objects carrying the standard id are offered to it after the database work.
 */
package agnt.qu.qnqw;

import agnt.cch.CchMngr;
import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.dt.DataFactory;
import agnt.dt.DtUtil;
import agnt.dt.TypeUtil;
import agnt.data.sql.MessageQueryBuilder;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.base.TranData;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.ReportReqE;
import agnt.dt.vo.msp.ReportRes;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageAllResE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.main.qry.DbObjUtil;
import agnt.main.qry.FieldInfo;
import agnt.main.qry.QryUtil;
import agnt.main.qry.QueryFactory;
import agnt.qu.QuMngr;
import agnt.qu.base.MultiItemQueueWorker;
import agnt.secu.SecureFieldHelper;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendData;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.main.StdHandler;
import agnt.std.main.StdUtil;
import agnt.std.main.qry.StdQuery;

import java.sql.Savepoint;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;

public class ReportQW extends MultiItemQueueWorker<TranData> {
	/**
	 * Selects the query set through QueryFactory and is passed to result mapping, table naming and
	 * every standard follow-up object.
	 */
	protected int messageType = 0;

	protected QuMngr quMngr = null;
	protected CchMngr cchMngr = null;

	protected int queryTimeoutSec = 0;
	protected String dbType = null;
	protected MessageQueryBuilder queries = null;
	/**
	 * Set in prepareWorker; when false, no savepoints are taken and no commit is issued, so each
	 * statement stands on its own.
	 */
	protected boolean useTx = true;
	protected boolean stopRecvRpt = false;
	protected boolean useMultiMas = false;
	protected boolean useStd = false;

	/**
	 * True only when standard mode is on and quMngr reports a standard table queue for this
	 * message type; it gates every offerToStdTblQ call.
	 */
	protected boolean useStdTblQ = false;

	/**
	 * Stays null unless the privacy-secure option is on; it is handed to the report-detail insert
	 * parameter binding.
	 */
	protected SecureFieldHelper sfhelper = null;

	public ReportQW(int messageType) {
		super(1000);

		this.messageType = messageType;
	}

	protected String logPrefix(int userIndex) {
		return CmnUtil.logPrefixWithDataUserIndex(logPrefix, userIndex);
	}

	@Override
	protected void prepareWorker() {
		super.prepareWorker();

		quMngr = MngrInfo.getQuMngr();
		cchMngr = MngrInfo.getCchMngr();

		AgntConfig config = CfgUtil.getConfig();
		dbType = config.getDbType();
		queryTimeoutSec = config.getQueryTimeoutSec();

		queries = QueryFactory.createQueries(messageType);
		useTx = MainUtil.isTxAvailable(dbType) && !config.isIfxNoLogging();
		stopRecvRpt = config.isStopRecvReport();
		useMultiMas = config.isUseMultiMas();
		useStd = StdUtil.isUseStd();
		// Depends on useStd from the line above and on quMngr assigned earlier, so these
		// assignments must keep this order.
		useStdTblQ = useStd && quMngr.isStdTblQNotNull(messageType);

		if (AgntOption.isUsePrivacySecure()) {
			sfhelper = new SecureFieldHelper(config.getPrivacySecureFields());
		}
	}

	@Override
	protected int processItems(List<TranData> itemList) throws Exception {
		int cnt = 0;
		HanConnection hconn = null;

		try {
			TranData item;
			for (Iterator iter = itemList.iterator(); iter.hasNext();) {
				item = (TranData) iter.next();
				// Counted before processing, so a failed item still adds to the returned total.
				cnt++;

				// The connection is opened lazily on the first item; with an empty list none is
				// opened and the finally block receives null.
				if (hconn == null) {
					hconn = DsUtil.getAgntHanConnection();
					if (useTx)
						hconn.setAutoCommit(false);
				}

				Savepoint sp = null;
				try {
					// The savepoint marks where this item's statements begin, so a failure undoes
					// only them while earlier items stay pending for the single commit.
					if (useTx)
						sp = hconn.dbConn.setSavepoint();
					String method = item.getMethod();
					if (TypeUtil.isSndMsgReq(method)) {
						SendMessage2ReqE sndMsgReq = (SendMessage2ReqE) item;
						// A null sent time means the request was just fetched, so detail rows are
						// inserted; otherwise only its send status is updated.
						if (sndMsgReq.getSentTime() == null) {
							processSndMsgReqFtch(hconn, sndMsgReq);
						} else {
							processSndMsgReqSent(hconn, sndMsgReq);
							if (useStdTblQ) {
								StdAfterSendMsg sasm = new StdAfterSendMsg(messageType,
																		   sndMsgReq.getStdId(),
																		   sndMsgReq.getSentTime());
								quMngr.offerToStdTblQ(messageType, sasm);
							}
						}
					} else if (TypeUtil.isSndMsgRes(method)) {
						SendMessageAllResE sndMsgRes = (SendMessageAllResE) item;
						processSndMsgRes(hconn, sndMsgRes);
						if (useStdTblQ) {
							String stdId = sndMsgRes.getStdId();
							// Without a carried standard id it is looked up through the
							// connection; with one, a failure response drops the cached id.
							if (stdId == null) {
								stdId = StdUtil.getStdId(sndMsgRes, hconn, queries);
							} else {
								if (sndMsgRes.isFailure()) {
									cchMngr.removeStdId(sndMsgRes.getMsgInfo());
								}
							}
							StdSendMessageRes ssmr = new StdSendMessageRes(messageType, stdId, sndMsgRes);
							quMngr.offerToStdTblQ(messageType, ssmr);
						}
					} else if (TypeUtil.isRptReq(method)) {
						ReportReqE rptReq = (ReportReqE) item;
						// toInt falls back to 0, so an error-before-send report with a missing or
						// non-numeric sequence number is also treated as covering the whole
						// request.
						if (rptReq.isGeneratedForErrorBeforeSend() &&
								StringUtil.toInt(rptReq.getSequenceNumber(), 0) == 0) {
							processRptReqForAllRptErrorBeforeSend(hconn, rptReq);
						} else {
							processRptReq(hconn, rptReq);
						}
						if (useStdTblQ) {
							String stdId = rptReq.getStdId();
							if (stdId == null) {
								stdId = StdUtil.getStdId(rptReq, hconn, queries);
							} else {
								// The cached standard id is removed for every report that already
								// carries one.
								cchMngr.removeStdId(rptReq.getMsgInfo());
							}
							StdReportReq srr = new StdReportReq(messageType, stdId, rptReq);
							quMngr.offerToStdTblQ(messageType, srr);
						}
					} else if (TypeUtil.isStdSendData(method)) {
						StdSendData stdData = (StdSendData) item;
						processStdSendData(hconn, stdData);
					}
				} catch (Exception e) {
					if (sp != null) {
						try {
							hconn.dbConn.rollback(sp);
						} catch (Exception e2) {
							LgUtil.dglogger().warn("rollback", e2);
						}
					}
					LgUtil.sslogger().error(logPrefix(item.getUserIndex()) + ": item=" + item.logString(), e);
				}

			}
		} finally {
			// The commit runs in finally, so work from successful items is committed even if an
			// exception escaped the loop.
			if (useTx) {
				DsUtil.commit(hconn);
			}
			CmnUtil.closeObj(hconn);
		}

		return cnt;
	}

	/**
	 * Prepares the insert once for the table chosen by send date and reuses it for each receiver;
	 * clearParameters keeps one receiver's values from leaking into the next.
	 */
	private void processSndMsgReqFtch(HanConnection hconn, SendMessage2ReqE sndMsgReq) throws Exception {
		String sendDate = sndMsgReq.getSendDate();

		HanPreparedStatement hpstmt = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToReportDetailQuery(sendDate), queryTimeoutSec);

			for (Iterator iter = sndMsgReq.getReceivers().list().iterator(); iter.hasNext();) {
				Receiver receiver = (Receiver) iter.next();
				int seqNo = receiver.getSeqNo();

				hpstmt.clearParameters();
				queries.setParamForInsertToReportDetail(hpstmt, sndMsgReq, seqNo, receiver, sfhelper);
				hpstmt.executeUpdate();
			}
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	private void processSndMsgReqSent(HanConnection hconn, SendMessage2ReqE sndMsgReq) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getUpdateSendStatusAfterWriteQuery(), queryTimeoutSec);
			// Sent time binds as VARCHAR and message id as BIGINT, in placeholder order of the
			// update query.
			hpstmt.setObject(1, sndMsgReq.getSentTime(), Types.VARCHAR);
			hpstmt.setObject(2, sndMsgReq.getMsgId(), Types.BIGINT);
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}

	/**
	 * Deletes the send row by message id, then on success records the job id on the report; on
	 * failure marks the detail rows with the mapped SDK result and the raw result and passes the
	 * number of rows marked into the report update as its fail count.
	 */
	private void processSndMsgRes(HanConnection hconn, SendMessageAllResE sndMsgRes) throws Exception {
		String msgId = sndMsgRes.getMsgId();
		int tcsResult = sndMsgRes.getResultInt();
		String jobIdForDb = sndMsgRes.getJobId();
		String realJobId = sndMsgRes.getJobId();
		String sendDate = sndMsgRes.getSendDate();
		String spId = CfgUtil.getSpId(sndMsgRes.getUserIndex());

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getDeleteSendQuery());
			hpstmt.setObject(1, msgId, Types.BIGINT);
			hpstmt.executeUpdate();

			if (sndMsgRes.isSuccess()) {
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportOnSendAckQuery(sendDate));
				// Pre-incrementing keeps placeholders contiguous when the optional real job id is
				// skipped: with the option on, job id is 1, real job id 2 and message id 3; with
				// it off, message id is 2.
				int seq = 0;
				hpstmt2.setObject(++seq, jobIdForDb, Types.BIGINT);
				if (AgntOption.isUseRealJobIdField()) {
					hpstmt2.setObject(++seq, realJobId, Types.VARCHAR);
				}
				hpstmt2.setObject(++seq, msgId, Types.BIGINT);
				hpstmt2.executeUpdate();
			} else {
				String sdkResult = DtUtil.getSdkResult(messageType, tcsResult);
				hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportDetailOnSendAckErrorQuery(sendDate, spId));

				int seq = 0;
				hpstmt2.setObject(++seq, jobIdForDb, Types.BIGINT);
				hpstmt2.setObject(++seq, sdkResult, Types.INTEGER);
				hpstmt2.setObject(++seq, tcsResult, Types.INTEGER);
				if (AgntOption.isUseRealJobIdField()) {
					hpstmt2.setObject(++seq, realJobId, Types.VARCHAR);
				}
				// The detail query is also built from spId, so spId is bound only when multi-mas
				// is on and it is non-null, keeping the parameter count in step.
				if (useMultiMas && spId != null) {
					hpstmt2.setObject(++seq, spId, Types.VARCHAR);
				}
				hpstmt2.setObject(++seq, msgId, Types.BIGINT);

				// The affected-row count is the number of receivers marked failed.
				int failCount = hpstmt2.executeUpdate();

				hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportOnSendAckErrorQuery(sendDate));
				seq = 0;
				hpstmt3.setObject(++seq, jobIdForDb, Types.BIGINT);
				hpstmt3.setObject(++seq, failCount, Types.INTEGER);
				if (AgntOption.isUseRealJobIdField()) {
					hpstmt3.setObject(++seq, realJobId, Types.VARCHAR);
				}
				hpstmt3.setObject(++seq, msgId, Types.BIGINT);
				hpstmt3.executeUpdate();
			}
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
		}
	}

	/**
	 * Reconciles one delivery report: deletes the send row, reads the stored result for this
	 * message and sub-job, derives how the success and fail counters should move, then updates the
	 * detail row and the report totals.
	 */
	private void processRptReq(HanConnection hconn, ReportReqE rptReq) throws Exception {
		boolean success = true;

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		HanResultSet hrs = null;

		try {
			// Returns with nothing written, but finally still sends a successful ReportRes for
			// reports not generated for an error before send.
			if (stopRecvRpt) {
				return;
			}

			String msgId = rptReq.getMsgId();
			String subjobId = rptReq.getSequenceNumber();
			int masResult = rptReq.getResultInt();
			String jobIdForDb = rptReq.getJobId();
			String realJobId = rptReq.getJobId();
			String sendDate = rptReq.getSendDate();
			String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);
			int userIndex = rptReq.getUserIndex();

			LgUtil.dglogger().debug(logPrefix(userIndex) + ": processRptReq: sendDate=" + sendDate + ", periodicSuffix=" + periodicSuffix);

			String msgInfoForLog = rptReq.toString();
			String spId = null;
			// A user index of -1 leaves spId null, so the detail query and its parameters are
			// built without it.
			if (userIndex != -1) {
				spId = CfgUtil.getSpId(userIndex);
			}

			// -1 stays as the marker for no stored result when no row is found or the select
			// fails.
			int tcsResult = -1;
			int succAdd = 0;
			int failAdd = 0;

			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getDeleteSendQuery());
			hpstmt.setObject(1, msgId, Types.BIGINT);
			hpstmt.executeUpdate();

			// A report generated for an error before send skips the lookup and always counts one
			// failure.
			if (rptReq.isGeneratedForErrorBeforeSend()) {
				succAdd = 0;
				failAdd = 1;
			} else {
				CmnUtil.closeObj(hpstmt);
				hpstmt = DsUtil.prepareHanStatement(hconn, queries.getSelectTcsResult(sendDate));
				hpstmt.setObject(1, msgId, Types.BIGINT);
				hpstmt.setObject(2, subjobId, Types.INTEGER);
				// Select errors are logged at debug and swallowed, leaving tcsResult at -1.
				try {
					hrs = hpstmt.executeQuery();
					if (hrs.next()) {
						tcsResult = hrs.getInt(1);
					}
				} catch (Exception e) {
					LgUtil.dglogger().debug(logPrefix(userIndex) + ": processRptReq: SelectTcsResult: " + e.toString());
				}

				String detailTable = DbObjUtil.getReportDetailTable(messageType, periodicSuffix);
				// No row or a result equal to the stored one leaves both deltas 0. A stored
				// sending state adds 1 to success or to fail. Success followed by failure gives -1
				// and +1, the reverse gives +1 and -1, and failure followed by failure gives 0 and
				// 0. Any other combination keeps 0 and 0.
				if (tcsResult == -1) {
					LgUtil.dglogger().warn(logPrefix(userIndex) + ": No Data: rpt=" + msgInfoForLog + ", table=" + detailTable + ", msgId=" + msgId + ", subjobId=" + subjobId + ", hpstmt=" + hpstmt);
				} else if (tcsResult == masResult) {
					LgUtil.dglogger().warn(logPrefix(userIndex) + ": Duplicated Report: rpt=" + msgInfoForLog + ", tcsResult=" + tcsResult + ", table=" + detailTable + ", msgId=" + msgId + ", subjobId=" + subjobId);
				} else if (DtUtil.isSending(tcsResult)) {
					if (DtUtil.isSuccess(masResult)) {
						succAdd = 1;
						failAdd = 0;
					} else {
						succAdd = 0;
						failAdd = 1;
					}
				} else if (DtUtil.isSuccess(tcsResult) && DtUtil.isFailure(masResult)) {
					succAdd = -1;
					failAdd = 1;
				} else if (DtUtil.isFailure(tcsResult) && DtUtil.isSuccess(masResult)) {
					succAdd = 1;
					failAdd = -1;
				} else if (DtUtil.isFailure(tcsResult) && DtUtil.isFailure(masResult)) {
					succAdd = 0;
					failAdd = 0;
				}
			}

			LgUtil.dglogger().debug(logPrefix(userIndex) + ": [" + DtUtil.getMessageTypeChar(messageType, true) + "/" + msgId + "/" + subjobId + "] tr=" + tcsResult + ", mr=" + masResult + ", sa=" + succAdd + ", fa=" + failAdd);

			// Stored on rptReq before the detail update, whose parameters are filled from rptReq.
			rptReq.setSuccAdd(succAdd);
			rptReq.setFailAdd(failAdd);

			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportDetailQuery(sendDate, spId));
			queries.setUpdateReportDetailParam(hpstmt2, rptReq, spId);
			int updateCnt = hpstmt2.executeUpdate();
			// A zero row count is only logged; processing goes on to the report update.
			if (updateCnt == 0) {
				LgUtil.dglogger().warn(logPrefix(userIndex) + ": UpdateReportDetail:no_cnt: rpt=" + msgInfoForLog);
			}

			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportQuery(sendDate));
			int seq = 0;
			hpstmt3.setObject(++seq, succAdd, Types.INTEGER);
			hpstmt3.setObject(++seq, failAdd, Types.INTEGER);
			hpstmt3.setObject(++seq, jobIdForDb, Types.BIGINT);
			if (AgntOption.isUseRealJobIdField()) {
				hpstmt3.setObject(++seq, realJobId, Types.VARCHAR);
			}
			hpstmt3.setObject(++seq, msgId, Types.BIGINT);
			updateCnt = hpstmt3.executeUpdate();
			if (updateCnt == 0) {
				LgUtil.dglogger().warn(logPrefix(userIndex) + ": UpdateReport:no_cnt: rpt=" + msgInfoForLog);
			}

		} catch (Exception e) {
			// Marks failure for the ReportRes sent in finally, then rethrows so processItems rolls
			// back to the item's savepoint.
			success = false;
			throw e;
		} finally {
			CmnUtil.closeObj(hrs);
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);

			// The response goes out only after all statements are closed, and never for reports
			// generated for an error before send.
			if (!rptReq.isGeneratedForErrorBeforeSend()) {
				sendRptRes(success, rptReq);
			}
		}
	}

	/**
	 * Drops the cached send request, adds the destination count to the report's error totals,
	 * marks every detail row with the mapped SDK result and the raw result, then deletes the send
	 * row; no ReportRes is sent.
	 */
	private void processRptReqForAllRptErrorBeforeSend(HanConnection hconn, ReportReqE rptReq) throws Exception {
		int userIndex = rptReq.getUserIndex();
		LgUtil.dglogger().trace("~~~~~~~~~~" + logPrefix(userIndex) + ".processRptReqForErrorBeforeSend: removeSndMsgReq-msgInfo=" + rptReq.getMsgInfo());
		cchMngr.removeSndMsgReq(rptReq.getCstMsg());

		String msgId = rptReq.getMsgId();
		String sendDate = rptReq.getSendDate();
		int destCount = rptReq.getDestCount();
		int tcsResult = rptReq.getResultInt();
		String sdkResult = DtUtil.getSdkResult(messageType, tcsResult);
		String spId = CfgUtil.getSpId(userIndex);
		
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportOnErrorBeforeSendQuery(sendDate));
			hpstmt.setObject(1, destCount, Types.INTEGER);
			hpstmt.setObject(2, msgId, Types.BIGINT);
			hpstmt.executeUpdate();
			
			// Starting at 1 with post-increment binds the SDK result at 1 and the raw result at 2,
			// optionally spId at 3, and the message id last.
			int seq = 1;

			hpstmt2 = DsUtil.prepareHanStatement(hconn, queries.getUpdateReportDetailOnErrorBeforeSendQuery(sendDate, spId));
			hpstmt2.setObject(seq++, sdkResult, Types.INTEGER);
			hpstmt2.setObject(seq++, tcsResult, Types.INTEGER);
			if (useMultiMas && spId != null) {
				hpstmt2.setObject(seq++, spId, Types.VARCHAR);
			}
			hpstmt2.setObject(seq++, msgId, Types.BIGINT);
			hpstmt2.executeUpdate();
			
			hpstmt3 = DsUtil.prepareHanStatement(hconn, queries.getDeleteSendQuery());
			hpstmt3.setObject(1, msgId, Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
			CmnUtil.closeObj(hpstmt2);
			CmnUtil.closeObj(hpstmt3);
		}
	}

	private void sendRptRes(boolean success, ReportReqE rptReq) {
		if (rptReq.isGeneratedForErrorBeforeSend()) {
			return;
		}

		// The result is 0 on success and 1 on failure, and the ReportRes is queued with the
		// report's job id.
		ReportRes rptRes = DataFactory.getReportResObj();

		int result = success ? 0 : 1;
		rptRes.setResult(result);
		rptRes.setJobId(rptReq.getJobId());
		quMngr.getSendEtcQ().offer(rptRes);
	}

	/**
	 * Builds one send-table insert from the data-part field list, taking each value from the send
	 * row by field name.
	 */
	private void processStdSendData(HanConnection hconn, StdSendData stdData) throws Exception {
		SendRow sendRow = stdData.getSendRow();
		StdHandler stdHandler = stdData.getHandler();
		StdQuery squeries = stdHandler.getStdQuery();

		HanPreparedStatement hpstmt = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, queries.getInsertToSendQuery());
			// idx advances only when a value is bound, so skipped fields leave no gap in
			// placeholder numbering.
			int idx = 1;
			for (Iterator iter = queries.getDataPartFieldList().iterator(); iter.hasNext();) {
				FieldInfo field = (FieldInfo) iter.next();
				String fieldName = field.getFieldName();
				int type = field.getType();

				String rowVal = sendRow.get(fieldName);
				// MSG_ID is skipped without consuming a placeholder.
				if ("MSG_ID".equals(fieldName)) {
					continue;
				} else if ("DEST_INFO".equals(fieldName)) {
					// The destination value is converted by the handler before binding.
					String destInfo = stdHandler.toAgentDestInfo(rowVal);
					hpstmt.setObject(idx++, destInfo, type);
				} else if ("NOW_DATE".equals(fieldName)) {
					// The current time is bound regardless of any row value.
					hpstmt.setObject(idx++, DateUtil.getNow14(), type);
				} else if ("CDR_ID".equals(fieldName)) {
					String cdrId;
					// With CDR rules on, the row value is mapped through the standard query;
					// otherwise it is used as is.
					if (squeries.isUseCdrRule()) {
						cdrId = squeries.getMappedCdrId(rowVal);
						LgUtil.dglogger().debug(logPrefix(stdData.getUserIndex()) + ": rowVal=[" + rowVal + "], mappedCdrId=[" + cdrId + "]");
					} else {
						cdrId = rowVal;
					}
					// Each value except DEST_INFO and NOW_DATE passes through checkNotNull with
					// its field info before binding.
					hpstmt.setObject(idx++, QryUtil.checkNotNull(cdrId, field), type);
				} else {
					hpstmt.setObject(idx++, QryUtil.checkNotNull(rowVal, field), type);
				}
			}
			hpstmt.executeUpdate();
		} finally {
			CmnUtil.closeObj(hpstmt);
		}
	}
}
