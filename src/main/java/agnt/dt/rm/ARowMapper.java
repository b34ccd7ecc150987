/*
 * Base mapper that turns one SendRow of named columns into a SendMessage2ReqE send request.
 * Subclasses supply the content, attachment parsing, message subtype and per-receiver split rule.
 * The needed order is init, then getValidReceivers and getValidSendDate, whose results
 * makeSndMsgReq takes as arguments, then checkAttachFile on the built request. The fields init
 * sets steer getReserveType and getCdrId; without init they stay false and null.
 */
package agnt.dt.rm;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.StringUtil;
import agnt.dt.DataFactory;
import agnt.dt.DtUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.dt.vo.msp.SendMessageBundleE;
import agnt.dt.vo.msp.SendMessageE;
import agnt.main.AgntOption;
import agnt.main.ex.FailToMakeSndMsgReqException;
import agnt.main.ex.InvalidAttachSizeException;
import agnt.main.ex.WrongDestInfoException;
import agnt.main.ex.WrongSendDateException;

import java.io.FileNotFoundException;

public abstract class ARowMapper {
	protected int messageType = 0;
	protected boolean useAgentReserved;
	protected boolean useDefaultCdrId;
	protected String defaultCdrId = null;

	public ARowMapper(int messageType) {
		this.messageType = messageType;
	}

	/**
	 * defaultCdrId stays null unless the default-CDR option is on and the configured id is
	 * non-empty.
	 */
	public void init() {
		final AgntConfig config = CfgUtil.getConfig();
		this.useAgentReserved = config.isUseAgentReserved();
		this.useDefaultCdrId = AgntOption.isUseDefaultCdrId();
		if (this.useDefaultCdrId) {
			this.defaultCdrId = (!StringUtil.isNullOrEmpty(config
					.getDefaultCdrId())) ? config.getDefaultCdrId() : null;
		}
	}

	public String getMsgId(SendRow sendRow) {
		return sendRow.get("MSG_ID");
	}

	public String getUserId(SendRow sendRow) {
		return sendRow.get("USER_ID");
	}

	/**
	 * Returns whatever DateUtil.validateSendDate yields for SEND_DATE; a null result becomes
	 * WrongSendDateException carrying the raw value.
	 */
	public String getValidSendDate(SendRow sendRow)
			throws WrongSendDateException {
		String ret = null;
		String sendDate = getSendDate(sendRow);
		ret = DateUtil.validateSendDate(sendDate);
		if (ret == null) {
			throw new WrongSendDateException("SEND_DATE error: sendDate=["
					+ sendDate + "]");
		}
		return ret;
	}

	public String getSendDate(SendRow sendRow) {
		return sendRow.get("SEND_DATE");
	}

	/**
	 * Parse errors are wrapped with their cause, and a null or empty list is rejected too, so a
	 * returned value always holds at least one receiver.
	 */
	public Receivers getValidReceivers(SendRow sendRow)
			throws WrongDestInfoException {
		Receivers ret = null;
		String destInfo = getDestInfo(sendRow);
		try {
			ret = DtUtil.makeReceivers(destInfo);
		} catch (Exception e) {
			throw new WrongDestInfoException("DEST_INFO error: destInfo=["
					+ destInfo + "]", e);
		}
		if (ret == null || ret.size() == 0) {
			throw new WrongDestInfoException("DEST_INFO error: destInfo=["
					+ destInfo + "]");
		}
		return ret;
	}

	private String getDestInfo(SendRow sendRow) {
		return sendRow.get("DEST_INFO");
	}

	/**
	 * Any failure inside the build, including from subclass hooks, is rethrown as
	 * FailToMakeSndMsgReqException. setAddedInfo runs after the try, so its exceptions reach the
	 * caller unwrapped.
	 */
	public SendMessage2ReqE makeSndMsgReq(SendRow sendRow, Receivers receivers, String validSendDate) throws Exception {
		SendMessage2ReqE ret = null;
		try {
			ret = DataFactory.getSendMessage2ReqObj();
			ret.setMessageType(this.messageType);
			ret.setReceivers(receivers);

			// MSG_ID is read directly, so overriding getMsgId does not change the request.
			ret.setMsgId(sendRow.get("MSG_ID"));
			ret.setMsgSubtype(getMsgSubtype(sendRow));
			ret.setDestCount(receivers.size());
			ret.setStdId(sendRow.get("STD_ID"));
			ret.setPriority(getPriority());
			ret.setMessageClass(getMessageClass());
			ret.setStoreLevel(getStoreLevel());
			ret.setCallbackNumber(getCallbackNumber(sendRow));
			ret.setReserveType(getReserveType(sendRow));
			ret.setSendDate(validSendDate);
			ret.setReserveDTime(getReserveDTime());
			ret.setCdrId(getCdrId(sendRow));
			ret.setCdrTime(getCdrTime());
			ret.setSendRow(sendRow);

			ret.setMsgSubjobType(getMsgSubjobType(sendRow));
			ret.setUserId(getUserId(sendRow));
			ret.setSubject(getSubject(sendRow));
			ret.setCallbackUrl(getCallbackUrl(sendRow));
			ret.setPageCount(getPageCount(sendRow));
			ret.setDuration(getDuration(sendRow));

			// msgSubtype above comes from the MSG_SUBTYPE column, while messageSubType below comes
			// from the subclass and needs these attachments, so they are built first.
			final Attachments attachments = getAttachments(sendRow);
			ret.setAttachments(attachments);
			ret.setFileSize(getFileSize(sendRow));
			ret.setMessageSubType(String.valueOf(getMessageSubtype(sendRow,
					attachments)));

			// Per-receiver bundles are built only for two or more receivers when the subclass
			// agrees. Subject, attachments and the other shared fields are copied from ret, so
			// they must already be set above.
			boolean enormous = isEnormous(sendRow, receivers);
			ret.setEnormous(enormous);
			if (enormous) {
				SendMessageBundleE messageBundle = null;
				// Each bundle is keyed by the receiver's sequence number and gets content rendered
				// for that receiver.
				for (Receiver receiver : receivers.list()) {
					int seq = receiver.getSeqNo();
					messageBundle = DataFactory.getSendMessageBundleObj();
					messageBundle.setReceive(receiver);
					messageBundle.setContent(getContent(sendRow, receiver));
					messageBundle.setSubject(ret.getSubject());
					messageBundle.setCallbackUrl(ret.getCallbackUrl());
					messageBundle.setPageCount(ret.getPageCount());
					messageBundle.setDuration(ret.getDuration());
					messageBundle.setAttachments(ret.getAttachments());
					messageBundle.setFileSize(ret.getFileSize());
					ret.setMessageBundle(seq, messageBundle);
				}
			} else {
				// One message carries all receivers, with content rendered for the first receiver
				// only.
				SendMessageE message = DataFactory.getSendMessageObj();
				message.setReceivers(receivers);
				Receiver receiver = receivers.getFirst();
				message.setContent(getContent(sendRow, receiver));
				message.setSubject(ret.getSubject());
				message.setCallbackUrl(ret.getCallbackUrl());
				message.setPageCount(ret.getPageCount());
				message.setDuration(ret.getDuration());
				message.setAttachments(ret.getAttachments());
				message.setFileSize(ret.getFileSize());
				ret.setMessage(message);
			}
		} catch (Exception e) {
			throw new FailToMakeSndMsgReqException(e);
		}

		setAddedInfo(ret, sendRow);

		return ret;
	}

	/**
	 * Hook for subclasses to add fields after the request is built; it does nothing here.
	 */
	protected void setAddedInfo(SendMessage2ReqE sndMsgReq, SendRow sendRow)
			throws Exception {
	}

	protected abstract int getMessageSubtype(SendRow sendRow,
			Attachments attachments);

	protected String getPriority() {
		return "2";
	}

	protected String getMessageClass() {
		return "1";
	}

	protected String getStoreLevel() {
		return "1";
	}

	protected String getCallbackNumber(SendRow sendRow) {
		String callbackNumber = sendRow.get("CALLBACK");
		return DtUtil.validatePhoneNumber(callbackNumber, null, false);
	}

	/**
	 * With agent-side reservation the type is always '1'. Otherwise SCHEDULE_TYPE 1 maps to '2'
	 * and any other number to '1'; for example, '0' gives '1'.
	 */
	protected String getReserveType(SendRow sendRow) {
		if (this.useAgentReserved == false) {
			String scheduleType = sendRow.get("SCHEDULE_TYPE");
			int scheduleTypeInt = StringUtil.toInt(scheduleType);
			if (scheduleTypeInt == 1) {
				return "2";
			} else {
				return "1";
			}
		} else {
			return "1";
		}
	}

	protected String getReserveDTime() {
		return null;
	}

	/**
	 * Falls back to defaultCdrId only when the option is on and CDR_ID is empty, and that fallback
	 * can itself be null.
	 */
	protected String getCdrId(SendRow sendRow) {
		String cdrId = sendRow.get("CDR_ID");
		if (this.useDefaultCdrId) {
			if (StringUtil.isNullOrEmpty(cdrId)) cdrId = this.defaultCdrId;
		}
		return cdrId;
	}

	protected String getCdrTime() {
		return null;
	}

	protected int getMsgSubjobType(SendRow sendRow) {
		return 0;
	}

	protected int getMsgSubtype(SendRow sendRow) {
		return DtUtil.getMsgSubtypeInt(sendRow.get("MSG_SUBTYPE"));
	}

	protected String getSubject(SendRow sendRow) {
		return sendRow.get("SUBJECT");
	}

	protected abstract String getContent(SendRow sendRow, Receiver receiver);

	protected String getCallbackUrl(SendRow sendRow) {
		return sendRow.get("CALLBACK_URL");
	}

	protected int getPageCount(SendRow sendRow) {
		return 0;
	}

	protected int getDuration(SendRow sendRow) {
		return 0;
	}

	/**
	 * Splits with the subclass's regex, trims each piece and numbers attachments from 1; for
	 * example, 'a.pdf; b.pdf' split on ';' gives id 1 'a.pdf' and id 2 'b.pdf'. String.split drops
	 * trailing empty pieces, so data such as ';' returns null, just like absent data.
	 */
	protected Attachments getAttachments(SendRow sendRow) {
		String attachData = getAttachData(sendRow);
		if (StringUtil.isNullOrEmpty(attachData))
			return null;

		String tContent;
		Attachments ret = null;
		int idx = 0;
		Attachment attachment = null;

		String sary[] = attachData.split(getAttachSepRegEx());
		for (int i = 0; i < sary.length; i++) {
			idx = i;
			tContent = sary[i].trim();
			attachment = new Attachment(idx + 1);
			setAttachment(attachment, tContent, sendRow);

			if (ret == null)
				ret = new Attachments();
			ret.put(attachment.getId(), attachment);
		}
		return ret;
	}

	protected abstract String getAttachData(SendRow sendRow);

	protected abstract String getAttachSepRegEx();

	protected abstract void setAttachment(Attachment attachment,
			String tContent, SendRow sendRow);

	protected int getFileSize(SendRow sendRow) {
		return 0;
	}

	/**
	 * A single receiver never takes the per-receiver path, so subclasses are asked only when there
	 * are two or more receivers.
	 */
	private boolean isEnormous(SendRow sendRow, Receivers receivers) {
		if (receivers.size() <= 1)
			return false;
		return isEnormousEach(sendRow, receivers);
	}

	protected abstract boolean isEnormousEach(SendRow sendRow,
			Receivers receivers);

	/**
	 * Returns true as soon as any receiver has a non-null replace list.
	 */
	protected boolean hasReplaceInDestInfo(Receivers receivers) {
		for (Receiver rcv : receivers.list()) {
			if (rcv.getReplaceMessageList() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks only MMS requests and FMS requests whose msgSubtype is 20; every other type returns
	 * at once.
	 */
	public void checkAttachFile(SendMessage2ReqE sndMsgReq)
			throws FileNotFoundException, InvalidAttachSizeException {
		boolean isMms = DtUtil.isMmsMessage(this.messageType);
		if (isMms == false) {
			if (DtUtil.isFmsMessage(this.messageType) == true) {
				int messageSubType = sndMsgReq.getMsgSubtype();
				if (messageSubType != 20)
					return;
			} else {
				return;
			}
		}

		Attachments attachments = sndMsgReq.getAttachments();
		if (attachments == null || attachments.size() <= 0)
			return;

		String contentDir = getContentDir();
		long sizeLimit = CfgUtil.getConfig().getAttachSizeLimitKb() * 1024;
		long size = 0L;
		long sizeSum = 0L;
		for (Attachment attachment : attachments.getMap().values()) {
			// Web content and server URLs are skipped, so only local files under getContentDir
			// must exist and have a size above zero.
			if (attachment.isWebContent())
				continue;
			String fname = attachment.getDbContent();
			if (DtUtil.isServerUrl(fname) == true)
				continue;
			CmnUtil.checkFileExist(contentDir, fname);
			size = CmnUtil.getFileSize(contentDir, fname);
			if (size <= 0) {
				throw new InvalidAttachSizeException("size=" + size + ", msgId="
						+ sndMsgReq.getMsgId() + ", fname=" + fname);
			}
			// The running total applies only to MMS with a positive limit. For example, 300 KB is
			// 307200 bytes, so files of 200000 and 150000 bytes fail on the second file with a sum
			// of 350000.
			if (isMms == true && sizeLimit > 0L) {
				sizeSum += size;
				if (sizeSum > sizeLimit) {
					throw new InvalidAttachSizeException("limit: " + sizeLimit
							+ ", size=" + size + ", sizeSum: " + sizeSum
							+ ", msgId=" + sndMsgReq.getMsgId() + ", fname="
							+ fname);
				}
			}
		}
	}

	/**
	 * Base directory for local attachment files; it is null here, and subclasses override it.
	 */
	protected String getContentDir() {
		return null;
	}

	public abstract String getMessageForDuplCheck(SendRow sendRow);

}
