/*
 * Writes the effects of queued transaction items into the agent database, one item at a time.
 * Fetched send requests become report-detail rows, and sent times update the pending send row.
 * Send acknowledgements delete that row and record success or failure, reports adjust success and
 * failure counters, and standard send data is inserted into the send table. Each item gets its own
 * connection, and when transactions are usable all of an item's statements commit together. When
 * the std table queue is enabled, follow-up objects carrying the std id are offered to it before
 * the commit.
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
import agnt.qu.base.SingleItemQueueWorker;
import agnt.secu.SecureFieldHelper;
import agnt.std.dt.vo.StdAfterSendMsg;
import agnt.std.dt.vo.StdReportReq;
import agnt.std.dt.vo.StdSendData;
import agnt.std.dt.vo.StdSendMessageRes;
import agnt.std.main.StdHandler;
import agnt.std.main.StdUtil;
import agnt.std.main.qry.StdQuery;

/**
 * Holds settings captured once in prepareWorker, so every field below must be treated as unset
 * until that method has run.
 */
public class Report1QW extends SingleItemQueueWorker<TranData> {

	/**
	 * Chooses the query builder, the report tables and the std table queue for this worker; fixed
	 * at construction.
	 */
	protected int messageType = 0;
	protected QuMngr quMngr = null;
	protected CchMngr cchMngr = null;
	protected int queryTimeoutSec = 0;
	protected String dbType = null;
	protected MessageQueryBuilder queries = null;
	/**
	 * Overwritten in prepareWorker, so the true default only matters before preparation.
	 */
	protected boolean useTx = true;
	/**
	 * When set, processRptReq returns before any database work, but its finally block still sends
	 * a success response.
	 */
	protected boolean stopRecvRpt = false;
	protected boolean useMultiMas = false;
	protected boolean useStd = false;
	/**
	 * True only when std mode is on and the manager has a std table queue for this message type.
	 */
	protected boolean useStdTblQ = false;
	/**
	 * Stays null unless the privacy option is on; it is passed as is to the report-detail insert
	 * parameters.
	 */
	protected SecureFieldHelper sfhelper = null;

	public Report1QW(int messageType) {
		super();
		this.messageType = messageType;
	}

	protected String logPrefix(int userIndex) {
		return CmnUtil.logPrefixWithDataUserIndex(this.logPrefix, userIndex);
	}

	@Override
	protected void prepareWorker() {
		super.prepareWorker();
		this.quMngr = MngrInfo.getQuMngr();
		this.cchMngr = MngrInfo.getCchMngr();

		AgntConfig config = CfgUtil.getConfig();
		this.dbType = config.getDbType();
		this.queryTimeoutSec = config.getQueryTimeoutSec();

		this.queries = QueryFactory.createQueries(this.messageType);
		// Transactions are turned off when the database type has none or when
		// config.isIfxNoLogging() is true, which also disables the re-offer on failure.
		this.useTx = MainUtil.isTxAvailable(this.dbType) && !config.isIfxNoLogging();
		this.stopRecvRpt = config.isStopRecvReport();
		this.useMultiMas = config.isUseMultiMas();
		this.useStd = StdUtil.isUseStd();
		// Must run after quMngr is assigned above, since it queries the manager.
		this.useStdTblQ = (this.useStd && this.quMngr.isStdTblQNotNull(this.messageType));

		if (AgntOption.isUsePrivacySecure()) {
			this.sfhelper = new SecureFieldHelper(config.getPrivacySecureFields());
		}
		return;
	}

	@Override
	protected void processItem(TranData item) throws Exception {

		HanConnection hconn = null;
		try {
			hconn = DsUtil.getAgntHanConnection();
			// With auto-commit off, every statement of this item stays pending until the commit
			// below or the rollback in the catch.
			if (this.useTx) {
				hconn.setAutoCommit(false);
			}

			String method = item.getMethod();
			// Dispatch is by the method string, and each cast assumes the item's concrete type
			// matches it; an unrecognised method does no work but still commits.
			if (TypeUtil.isSndMsgReq(method) == true) {
				SendMessage2ReqE sndMsgReq = (SendMessage2ReqE) item;
				// A null sent time marks a freshly fetched request that needs detail rows; a
				// non-null one only updates the send row.
				if (sndMsgReq.getSentTime() == null) {
					processSndMsgReqFtch(hconn, sndMsgReq);
				} else {
					processSndMsgReqSent(hconn, sndMsgReq);
					if (this.useStdTblQ) {
						StdAfterSendMsg sasm = new StdAfterSendMsg(this.messageType, sndMsgReq.getStdId(),
								sndMsgReq.getSentTime());
						this.quMngr.offerToStdTblQ(this.messageType, sasm);
					}
				}
			} else if (TypeUtil.isSndMsgRes(method) == true) {
				SendMessageAllResE sndMsgRes = (SendMessageAllResE) item;
				processSndMsgRes(hconn, sndMsgRes);
				if (this.useStdTblQ) {
					String stdId = sndMsgRes.getStdId();
					// With no std id on the response, it is looked up through the same connection;
					// with one present, a failure drops the cached std id.
					if (stdId == null) {
						stdId = StdUtil.getStdId(sndMsgRes, hconn, this.queries);
					} else {
						if (sndMsgRes.isFailure()) {
							this.cchMngr.removeStdId(sndMsgRes.getMsgInfo());
						}
					}
                    StdSendMessageRes ssmr = new StdSendMessageRes(this.messageType, stdId, sndMsgRes);
                    this.quMngr.offerToStdTblQ(this.messageType, ssmr);
				}
			} else if (TypeUtil.isRptReq(method) == true) {
				ReportReqE rptReq = (ReportReqE) item;
				// Only a generated error-before-send report whose sequence number is 0, or does
				// not parse, is treated as covering the whole message; others go through the
				// per-receiver path.
				if (rptReq.isGeneratedForErrorBeforeSend() == true
						&& StringUtil.toInt(rptReq.getSequenceNumber(), 0) == 0) {
					processRptReqForAllRptErrorBeforeSend(hconn, rptReq);
				} else {
					processRptReq(hconn, rptReq);
				}
				if (this.useStdTblQ) {
					String stdId = rptReq.getStdId();
					if (stdId == null) {
						stdId = StdUtil.getStdId(rptReq, hconn, this.queries);
					} else {
						// A std id carried on the report is removed from the cache whatever the
						// report's result.
						this.cchMngr.removeStdId(rptReq.getMsgInfo());
					}
					StdReportReq srr = new StdReportReq(this.messageType, stdId, rptReq);
					this.quMngr.offerToStdTblQ(this.messageType, srr);
				}
			} else if (TypeUtil.isStdSendData(method) == true) { // Report 스레드에서 처리
				StdSendData stdData = (StdSendData) item;
				processStdSendData(hconn, stdData);
			}

			if (this.useTx) {
				DsUtil.commit(hconn);
			}
		} catch (Exception e) {
			// A broken-connection cause is only logged and probed here; other exceptions go
			// straight to rollback and logging.
			Throwable dbe = DsUtil.getDbBrokenException(e);
			boolean hasDbBrokenException = (dbe != null);
			if (dbe != null) {
				LgUtil.dglogger().debug(logPrefix(item.getUserIndex()) + ".processItem: dbe=" + dbe);
				DsUtil.testAgntConnection();
			}

			String retriedMsg = "";
			if (this.useTx) {
				boolean retried = false;
				if (hasDbBrokenException) {
					// Re-offering happens only with transactions, because without them earlier
					// statements are already applied and a replay would repeat them. The exception
					// is logged and not rethrown, so the worker keeps running.
					retried = queue.offerFirstWithRest(item);
				}
				DsUtil.rollback(hconn);
				if (retried == true) {
					retriedMsg = " ==> re-offered and rolled-back!";
				}
			}
			LgUtil.sslogger().error(logPrefix(item.getUserIndex()) + ": item=" + item.logString() + retriedMsg,
					e);
		} finally {
            // The connection is closed whether the item committed, rolled back or threw.
            CmnUtil.closeObj(hconn);
		}
		return;
	}

	/**
	 * Inserts one report-detail row per receiver into the table chosen by send date, reusing one
	 * statement; an empty receiver list inserts nothing.
	 */
	private void processSndMsgReqFtch(HanConnection hconn, SendMessage2ReqE sndMsgReq) throws Exception {
		String sendDate = sndMsgReq.getSendDate();
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getInsertToReportDetailQuery(sendDate),
					this.queryTimeoutSec);
			for (Receiver receiver : sndMsgReq.getReceivers().list()) {
				int seqNo = receiver.getSeqNo();
				// Clearing keeps a parameter left from the previous receiver from leaking into
				// this insert.
				hpstmt.clearParameters();
				this.queries.setParamForInsertToReportDetail(hpstmt, sndMsgReq, seqNo, receiver, this.sfhelper);
				hpstmt.executeUpdate();
			}
		} finally {
            CmnUtil.closeObj(hpstmt);
		}
		return;
	}

	/**
	 * Stamps the sent time on the pending send row found by message id.
	 */
	private void processSndMsgReqSent(HanConnection hconn, SendMessage2ReqE sndMsgReq) throws Exception {
		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateSendStatusAfterWriteQuery(),
					this.queryTimeoutSec);
			hpstmt.setObject(1, sndMsgReq.getSentTime(), java.sql.Types.VARCHAR);
			hpstmt.setObject(2, sndMsgReq.getMsgId(), java.sql.Types.BIGINT);
			hpstmt.executeUpdate();
		} finally {
            CmnUtil.closeObj(hpstmt);
		}
		return;
	}

	/**
	 * Deletes the pending send row, then records the acknowledgement. On success it updates the
	 * report row with the job id. On failure it marks the detail rows with the SDK and TCS result
	 * codes and adds the number of rows changed to the report. Both job id values come from
	 * getJobId and are bound as BIGINT and VARCHAR.
	 */
	private void processSndMsgRes(HanConnection hconn, SendMessageAllResE sndMsgRes) throws Exception {
		String msgId = sndMsgRes.getMsgId();
		int tcsResult = sndMsgRes.getResultInt();
		String jobId = sndMsgRes.getJobId();
		String realJobId = sndMsgRes.getJobId();
		String sendDate = sndMsgRes.getSendDate();
		String spId = CfgUtil.getSpId(sndMsgRes.getUserIndex());

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getDeleteSendQuery());
			hpstmt.setObject(1, msgId, java.sql.Types.BIGINT);
			hpstmt.executeUpdate();

			if (sndMsgRes.isSuccess()) {
				hpstmt2 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportOnSendAckQuery(sendDate));
				int seq = 0;
				hpstmt2.setObject(++seq, jobId, java.sql.Types.BIGINT);
				if (AgntOption.isUseRealJobIdField() == true) {
					hpstmt2.setObject(++seq, realJobId, java.sql.Types.VARCHAR);
				}
				hpstmt2.setObject(++seq, msgId, java.sql.Types.BIGINT);
				hpstmt2.executeUpdate();
			} else {
				String sdkResult = DtUtil.getSdkResult(this.messageType, tcsResult);
				// Parameter order must match the query text. For example, with the real job id
				// option on and multi-MAS with an spId, the bindings are jobId, sdkResult,
				// tcsResult, realJobId, spId and msgId, six in all.
				hpstmt2 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportDetailOnSendAckErrorQuery(sendDate, spId));
				int seq = 0;
				hpstmt2.setObject(++seq, jobId, java.sql.Types.BIGINT);
				hpstmt2.setObject(++seq, sdkResult, java.sql.Types.INTEGER);
				hpstmt2.setObject(++seq, tcsResult, java.sql.Types.INTEGER);
				if (AgntOption.isUseRealJobIdField() == true) {
					hpstmt2.setObject(++seq, realJobId, java.sql.Types.VARCHAR);
				}
				if (this.useMultiMas == true && spId != null) {
					hpstmt2.setObject(++seq, spId, java.sql.Types.VARCHAR);
				}
				hpstmt2.setObject(++seq, msgId, java.sql.Types.BIGINT);
				// The count of detail rows changed becomes the failure count for the report; three
				// receivers updated adds 3.
				int failCount = hpstmt2.executeUpdate();

				hpstmt3 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportOnSendAckErrorQuery(sendDate));
				int seq2 = 0;
				hpstmt3.setObject(++seq2, jobId, java.sql.Types.BIGINT);
				hpstmt3.setObject(++seq2, failCount, java.sql.Types.INTEGER);
				if (AgntOption.isUseRealJobIdField() == true) {
					hpstmt3.setObject(++seq2, realJobId, java.sql.Types.VARCHAR);
				}
				hpstmt3.setObject(++seq2, msgId, java.sql.Types.BIGINT);
				hpstmt3.executeUpdate();
			}
		} finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
            CmnUtil.closeObj(hpstmt3);
		}
		return;
	}

	/**
	 * Deletes the pending send row, then works out success and failure deltas from the stored TCS
	 * result and the incoming MAS result. It applies them to the detail row and report row and
	 * always tries to queue a report response. Any exception is rethrown after marking failure so
	 * processItem can roll back.
	 */
	private void processRptReq(HanConnection hconn, ReportReqE rptReq) throws Exception {

		boolean success = true;
		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;
		HanResultSet hrs = null;
		try {
			if (this.stopRecvRpt) {
				return;
			}

			String msgId = rptReq.getMsgId();
			String subjobId = rptReq.getSequenceNumber();
			int masResult = rptReq.getResultInt();
			String jobId = rptReq.getJobId();
			String realJobId = rptReq.getJobId();
			String sendDate = rptReq.getSendDate();
			String periodicSuffix = DbObjUtil.getPeriodicSuffix(sendDate);

			int userIndex = rptReq.getUserIndex();
			LgUtil.dglogger()
					.debug(logPrefix(userIndex) + ": processRptReq: sendDate=" + sendDate + ", periodicSuffix="
							+ periodicSuffix);

			String msgInfoForLog = rptReq.toString();
			String spId = null;
			// An index of -1 leaves spId null, which the detail query builder receives as is.
			if (userIndex != -1) {
				spId = CfgUtil.getSpId(userIndex);
			}

			// -1 is a sentinel meaning no stored result was read.
			int tcsResult = -1;
			int succAdd = 0;
			int failAdd = 0;

			// delete SEND
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getDeleteSendQuery());
			hpstmt.setObject(1, msgId, java.sql.Types.BIGINT);
			hpstmt.executeUpdate();

			// A generated error-before-send report counts as one failure without reading any
			// stored result.
			if (rptReq.isGeneratedForErrorBeforeSend() == true) {
				succAdd = 0;
				failAdd = 1;
			} else {
				// read Result of TCS
				CmnUtil.closeObj(hpstmt);
				hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getSelectTcsResult(sendDate));
				hpstmt.setObject(1, msgId, java.sql.Types.BIGINT);
				hpstmt.setObject(2, subjobId, java.sql.Types.INTEGER);
				// A failed lookup is only logged, leaving tcsResult at -1 and both deltas at 0.
				try {
					hrs = hpstmt.executeQuery();
					if (hrs.next()) {
						tcsResult = hrs.getInt(1);
					}
				} catch (Exception e) {
					LgUtil.dglogger().debug(logPrefix(userIndex) + ": processRptReq: SelectTcsResult: " + e.toString());
				}

				String detailTable = DbObjUtil.getReportDetailTable(this.messageType, periodicSuffix);
				// Worked cases: a stored sending state with a MAS success gives +1/0. A stored
				// success with a MAS failure gives -1/+1, moving one count from success to
				// failure. Equal results are duplicates with 0/0, and combinations not listed also
				// stay 0/0.
				if (tcsResult == -1) {
					LgUtil.dglogger().warn(logPrefix(userIndex) + ": No Data: rpt=" + msgInfoForLog
							+ ", table=" + detailTable + ", msgId=" + msgId + ", subjobId=" + subjobId
							+ ", hpstmt=" + hpstmt);
				} else if (tcsResult == masResult) {
					LgUtil.dglogger().warn(logPrefix(userIndex) + ": Duplicated Report: rpt=" + msgInfoForLog
							+ ", tcsResult=" + tcsResult + ", table=" + detailTable + ", msgId=" + msgId
							+ ", subjobId=" + subjobId);
				} else if (DtUtil.isSending(tcsResult) == true) {
					if (DtUtil.isSuccess(masResult) == true) {
						succAdd = 1;
						failAdd = 0;
					} else {
						succAdd = 0;
						failAdd = 1;
					}
				} else if (DtUtil.isSuccess(tcsResult) == true && DtUtil.isFailure(masResult) == true) {
					succAdd = -1;
					failAdd = 1;
				} else if (DtUtil.isFailure(tcsResult) == true && DtUtil.isSuccess(masResult) == true) {
					succAdd = 1;
					failAdd = -1;
				} else if (DtUtil.isFailure(tcsResult) == true && DtUtil.isFailure(masResult) == true) {
					succAdd = 0;
					failAdd = 0;
				}
			}

			LgUtil.dglogger().debug(logPrefix(userIndex) + ": [" + DtUtil.getMessageTypeChar(this.messageType, true) + "/"
					+ msgId + "/" + subjobId + "] tr=" + tcsResult + ", mr=" + masResult + ", sa=" + succAdd
					+ ", fa=" + failAdd);
			// Stored on the request so setUpdateReportDetailParam and the std report object see
			// the same deltas.
			rptReq.setSuccAdd(succAdd);
			rptReq.setFailAdd(failAdd);

			hpstmt2 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportDetailQuery(sendDate, spId));
			this.queries.setUpdateReportDetailParam(hpstmt2, rptReq, spId);
			int updateCnt = hpstmt2.executeUpdate();
			// A zero row count is only warned about; the report counters are still adjusted below.
			if (updateCnt == 0) {
				LgUtil.dglogger().warn(logPrefix(userIndex) + ": UpdateReportDetail:no_cnt: rpt="
						+ msgInfoForLog);
			}

			hpstmt3 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportQuery(sendDate));
			int seq = 0;
			// Bindings are succAdd, failAdd, jobId, an optional realJobId, then msgId, and must
			// follow the query's placeholder order.
			hpstmt3.setObject(++seq, succAdd, java.sql.Types.INTEGER);
			hpstmt3.setObject(++seq, failAdd, java.sql.Types.INTEGER);
			hpstmt3.setObject(++seq, jobId, java.sql.Types.BIGINT);
			if (AgntOption.isUseRealJobIdField() == true) {
				hpstmt3.setObject(++seq, realJobId, java.sql.Types.VARCHAR);
			}
			hpstmt3.setObject(++seq, msgId, java.sql.Types.BIGINT);
			updateCnt = hpstmt3.executeUpdate();
			if (updateCnt == 0) {
				LgUtil.dglogger().warn(logPrefix(userIndex) + ": UpdateReport:no_cnt: rpt="
						+ msgInfoForLog);
			}

		} catch (Exception e) {
			success = false;
			// Rethrowing lets processItem roll back, while the finally block still sends a failure
			// response.
			throw e;
		} finally {
            CmnUtil.closeObj(hrs);
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
            CmnUtil.closeObj(hpstmt3);
			// Generated error-before-send reports get no response; sendRptRes repeats this check.
			if (rptReq.isGeneratedForErrorBeforeSend() == false) {
				sendRptRes(success, rptReq);
			}
		}
		return;
	}

	/**
	 * Removes the cached send request, then sets the report row using the destination count and
	 * marks every detail row of the message with the SDK and TCS result. Finally it deletes the
	 * pending send row, all on the caller's transaction.
	 */
	private void processRptReqForAllRptErrorBeforeSend(HanConnection hconn, ReportReqE rptReq) throws Exception {

		int userIndex = rptReq.getUserIndex();
		LgUtil.dglogger().trace("~~~~~~~~~~" + logPrefix(userIndex) + ".processRptReqForErrorBeforeSend: removeSndMsgReq-msgInfo="
				+ rptReq.getMsgInfo());
		this.cchMngr.removeSndMsgReq(rptReq.getCstMsg());

		String msgId = rptReq.getMsgId();
		String sendDate = rptReq.getSendDate();
		int destCount = rptReq.getDestCount();
		int tcsResult = rptReq.getResultInt();
		String sdkResult = DtUtil.getSdkResult(this.messageType, tcsResult);
		String spId = CfgUtil.getSpId(userIndex);

		HanPreparedStatement hpstmt = null;
		HanPreparedStatement hpstmt2 = null;
		HanPreparedStatement hpstmt3 = null;

		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportOnErrorBeforeSendQuery(sendDate));
			hpstmt.setObject(1, destCount, java.sql.Types.INTEGER);
			hpstmt.setObject(2, msgId, java.sql.Types.BIGINT);
			hpstmt.executeUpdate();

			// Indexing here starts at 1 with post-increment, unlike the pre-increment from 0 used
			// elsewhere; both give 1-based positions.
			int seq = 1;
			hpstmt2 = DsUtil.prepareHanStatement(hconn, this.queries.getUpdateReportDetailOnErrorBeforeSendQuery(sendDate, spId));
			hpstmt2.setObject(seq++, sdkResult, java.sql.Types.INTEGER);
			hpstmt2.setObject(seq++, tcsResult, java.sql.Types.INTEGER);
			// The spId placeholder exists only when multi-MAS is on and spId is known, matching
			// the query built from the same spId.
			if (this.useMultiMas == true && spId != null) {
				hpstmt2.setObject(seq++, spId, java.sql.Types.VARCHAR);
			}
			hpstmt2.setObject(seq++, msgId, java.sql.Types.BIGINT);
			hpstmt2.executeUpdate();

			hpstmt3 = DsUtil.prepareHanStatement(hconn, this.queries.getDeleteSendQuery());
			hpstmt3.setObject(1, msgId, java.sql.Types.BIGINT);
			hpstmt3.executeUpdate();
		} finally {
            CmnUtil.closeObj(hpstmt);
            CmnUtil.closeObj(hpstmt2);
            CmnUtil.closeObj(hpstmt3);
		}
		return;
	}

	/**
	 * Builds a response with result 0 for success and 1 for failure plus the job id, and hands it
	 * to the send-etc queue; it does no database work.
	 */
	private void sendRptRes(boolean success, ReportReqE rptReq) {
		if (rptReq.isGeneratedForErrorBeforeSend() == true) {
			return;
		}
		ReportRes rptRes = DataFactory.getReportResObj();
		int result = (success == true) ? 0 : 1;
		rptRes.setResult(result);
		rptRes.setJobId(rptReq.getJobId());

		this.quMngr.getSendEtcQ().offer(rptRes);
		return;
	}

	/**
	 * Binds each data-part field of a std row into the send-table insert in field-list order.
	 * DEST_INFO is converted by the handler, NOW_DATE takes the current 14-character time, and
	 * CDR_ID can be remapped by the CDR rule. All other fields are checked against null rules.
	 */
	private void processStdSendData(HanConnection hconn, StdSendData stdData) throws Exception {

		SendRow sendRow = stdData.getSendRow();
		StdHandler stdHandler = stdData.getHandler();
		StdQuery squeries = stdHandler.getStdQuery();

		HanPreparedStatement hpstmt = null;
		try {
			hpstmt = DsUtil.prepareHanStatement(hconn, this.queries.getInsertToSendQuery());

			// MSG_ID does not advance idx, so for fields MSG_ID, DEST_INFO and NOW_DATE the value
			// for DEST_INFO binds at 1 and NOW_DATE at 2.
			int idx = 1;
			for (FieldInfo field : this.queries.getDataPartFieldList()) {
				String fieldName = field.getFieldName();
				int type = field.getType();
				String rowVal = sendRow.get(fieldName);
				if ("MSG_ID".equals(fieldName) == true) {
					// MSG_ID is not bound
				} else if ("DEST_INFO".equals(fieldName) == true) {
					String destInfo = stdHandler.toAgentDestInfo(rowVal);
					hpstmt.setObject(idx++, destInfo, type);
				} else if ("NOW_DATE".equals(fieldName) == true) {
					// The row's own value is ignored for this field; the insert time is used
					// instead.
					hpstmt.setObject(idx++, (DateUtil.getNow14()), type);
				} else if ("CDR_ID".equals(fieldName) == true) {
					String cdrId;
					// Without the CDR rule the row value passes through unchanged; either way it
					// then goes through the same null check as other fields.
					if (squeries.isUseCdrRule() == true) {
						cdrId = squeries.getMappedCdrId(rowVal);
						LgUtil.dglogger().debug(logPrefix(stdData.getUserIndex()) + ": rowVal=[" + rowVal
								+ "], mappedCdrId=[" + cdrId + "]");
					} else {
						cdrId = rowVal;
					}
					hpstmt.setObject(idx++, QryUtil.checkNotNull(cdrId, field), type);
				} else {
					hpstmt.setObject(idx++, QryUtil.checkNotNull(rowVal, field), type);
				}
			}
			hpstmt.executeUpdate();
		} finally {
            CmnUtil.closeObj(hpstmt);
		}
		return;
	}
}
