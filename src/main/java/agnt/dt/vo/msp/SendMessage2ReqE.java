/*
 * Holds one fetched message for req_send_message_2 and writes its body XML. The content takes one
 * of two shapes, chosen by enormous: a TreeMap of per-receiver bundles keyed by sequence number,
 * or a single SendMessageE shared by all receivers. getMstgNode, getOneContent and generateXmlBody
 * each branch on that flag, so it must match whichever of the two is filled. isAllSvrJobDone and
 * isAllStrgDone let callers check, per message type, whether the scenario or attachment server
 * jobs and the storage uploads have finished before the request is sent.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.DtUtil;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.SendData;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.scn.MstgNode;
import agnt.dt.vo.scn.MstgObj;

import java.util.Map;
import java.util.TreeMap;

/**
 * [req_send_message_2: send request of one fetched message]
 */
public class SendMessage2ReqE extends SendData {
	private Receivers receivers = null;

	private String priority = null;
	private String messageClass = null;
	private String storeLevel = null;
	private String callbackNumber = null;

	// "1": now, "2": reserved
	private String reserveType = null;
	/**
	 * Sent as ReserveTime only when reserveType is "2". When it is null, the send date is used
	 * instead.
	 */
	private String reserveDTime = null;

	private String cdrId = null;
	private String cdrTime = null;
	private SendRow sendRow = null;

	private int msgSubjobType = 0;
	private String userId = null;

	private String subject = null;
	private String callbackUrl = null;
	private int pageCount = 0;
	private int duration = 0;
	private int fileSize = 0;

	// null for SMS
	private Attachments attachments = null;

	private String messageSubType = null;

	// true: one bundle per receiver, else one message
	private boolean enormous = false;
	/**
	 * The TreeMap keeps bundles in ascending seqNo order. XML output and getOneContent's "first"
	 * bundle therefore follow the smallest sequence number, not insertion order.
	 */
	private Map<Integer, SendMessageBundleE> messageBundleMap = new TreeMap<Integer, SendMessageBundleE>();
	private SendMessageE message = null;

	// error before send, -1: none
	private int errCodBfrSnd = -1;

	// VMS subtype 32, -1: none
	private int replyCountOfScenario = -1;

	public SendMessage2ReqE() {
		super();

		setMethod("req_send_message_2");
	}

	public Receivers getReceivers() {
		return receivers;
	}
	public void setReceivers(Receivers receivers) {
		this.receivers = receivers;
	}
	/**
	 * Returns 0 instead of throwing when no receivers were set.
	 */
	public int receiverSize() {
		int ret = 0;
		if (receivers != null) {
			ret = receivers.size();
		}
		return ret;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setMessageClass(String messageClass) {
		this.messageClass = messageClass;
	}

	public void setStoreLevel(String storeLevel) {
		this.storeLevel = storeLevel;
	}

	public String getCallbackNumber() {
		return callbackNumber;
	}
	public void setCallbackNumber(String callbackNumber) {
		this.callbackNumber = callbackNumber;
	}

	public String getReserveType() {
		return reserveType;
	}
	public void setReserveType(String reserveType) {
		this.reserveType = reserveType;
	}

	public void setReserveDTime(String reserveDTime) {
		this.reserveDTime = reserveDTime;
	}

	public void setCdrId(String cdrId) {
		this.cdrId = cdrId;
	}

	public void setCdrTime(String cdrTime) {
		this.cdrTime = cdrTime;
	}

	public void setSendRow(SendRow sendRow) {
		this.sendRow = sendRow;
	}

	public int getMsgSubjobType() {
		return msgSubjobType;
	}
	public void setMsgSubjobType(int msgSubjobType) {
		this.msgSubjobType = msgSubjobType;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public Attachments getAttachments() {
		return attachments;
	}
	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}
	/**
	 * Both attachment lookups dereference attachments directly, so they need it to be non-null,
	 * which is not the case for SMS. isAllStrgDone, by contrast, checks for null itself.
	 */
	public Attachment getAttachment(int attachId) {
		return attachments.get(attachId);
	}
	public Attachment getFirstAttachment() {
		return attachments.getFirst();
	}

	public void setMessageSubType(String messageSubType) {
		this.messageSubType = messageSubType;
	}

	public boolean isEnormous() {
		return enormous;
	}
	public void setEnormous(boolean enormous) {
		this.enormous = enormous;
	}

	public Map<Integer, SendMessageBundleE> getMessageBundleMap() {
		return messageBundleMap;
	}
	public void setMessageBundle(int seqNo, SendMessageBundleE messageBundle) {
		// Putting a seqNo that already exists replaces the earlier bundle, so the map holds at
		// most one bundle per sequence number.
		this.messageBundleMap.put(seqNo, messageBundle);
	}
	public int messageBundleSize() {
		return messageBundleMap.size();
	}

	public SendMessageE getMessage() {
		return message;
	}
	public void setMessage(SendMessageE message) {
		this.message = message;
	}

	public int getErrCodBfrSnd() {
		return errCodBfrSnd;
	}
	public void setErrCodBfrSnd(int errCodBfrSnd) {
		this.errCodBfrSnd = errCodBfrSnd;
	}

	public int getReplyCountOfScenario() {
		return replyCountOfScenario;
	}
	public void setReplyCountOfScenario(int replyCountOfScenario) {
		this.replyCountOfScenario = replyCountOfScenario;
	}

	/**
	 * VMS: scenario node of the bundle msgSeqNo (enormous) or of the message.
	 */
	public MstgNode getMstgNode(int msgSeqNo, int nodeNum) {
		// Precondition: in enormous mode a bundle must exist for msgSeqNo; otherwise the message
		// must be set. The chosen object must carry a scenario, because mstgObj is dereferenced
		// without a check.
		MstgObj mstgObj = null;
		if (enormous) {
			mstgObj = messageBundleMap.get(msgSeqNo).getMstgObj();
		} else {
			mstgObj = message.getMstgObj();
		}
		return mstgObj.getMstgNode(nodeNum);
	}

	/**
	 * Whether every server job (storage, upload, convert) is done.
	 */
	public boolean isAllSvrJobDone() {
		int messageType = getMessageType();
		if (DtUtil.isVmsMessage(messageType)) {
			// Bundles without a scenario are skipped. The first bundle whose scenario still has
			// open jobs makes the whole result false.
			if (enormous) {
				for (SendMessageBundleE bundle : messageBundleMap.values()) {
					if (bundle.getMstgObj() != null && !bundle.getMstgObj().isAllSvrJobDone()) {
						return false;
					}
				}
			} else if (message != null && message.getMstgObj() != null) {
				return message.getMstgObj().isAllSvrJobDone();
			}
			// Also reached when the single message or its scenario is missing, which counts as
			// done.
			return true;
		} else if (DtUtil.isFmsMessage(messageType)) {
			// fax files are converted into one, its url goes to the first attachment
			if (attachments == null || attachments.size() == 0) {
				return true;
			}
			return attachments.getFirst().isSvrJobDone();
		} else if (DtUtil.isMmsMessage(messageType)) {
			if (attachments == null || attachments.size() == 0) {
				return true;
			}
			// Every attachment must be finished. For example, with three attachments where the
			// second is still converting, the loop returns false at the second.
			for (Attachment attachment : attachments.getMap().values()) {
				if (!attachment.isSvrJobDone()) {
					return false;
				}
			}
			return true;
		}
		// Any other message type has no server job to wait for here and counts as done.
		return true;
	}

	/**
	 * Whether every attachment is uploaded to the storage.
	 */
	public boolean isAllStrgDone() {
		// Unlike isAllSvrJobDone, this check ignores the message type. No attachments, whether
		// null or empty, means done.
		if (attachments == null || attachments.size() == 0) {
			return true;
		}
		for (Attachment attachment : attachments.getMap().values()) {
			if (!attachment.isStrgDone()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Content of the message, or of the first bundle.
	 */
	public String getOneContent() {
		if (enormous) {
			if (messageBundleMap.size() > 0) {
				// Takes the bundle with the lowest seqNo, because the map is a TreeMap. An empty
				// map yields null.
				return messageBundleMap.values().iterator().next().getContent();
			}
			return null;
		}
		return message != null ? message.getContent() : null;
	}

	@Override
	protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
		// Header elements come first, in a fixed order, before any message or bundle content.
		XmlUtil.describeElement(buf, "MessageType", getMessageType(), null, false);
		XmlUtil.describeElement(buf, "MessageSubType", this.messageSubType, null, true);
		XmlUtil.describeElementWithEncrypt(buf, "CallbackNumber", this.callbackNumber, null, true, userIndex);
		XmlUtil.describeElement(buf, "CustomMessageID", getCustomMessageId(), null, false);

		// reserved send only: the reserve time is the send date (as LgUtil logs it)
		if ("2".equals(this.reserveType)) {
			// Any reserveType other than "2", including "1" or null, leaves out both ReserveType
			// and ReserveTime. For example, reserveType "2" with reserveDTime null writes
			// ReserveTime with getSendDate().
			XmlUtil.describeElement(buf, "ReserveType", this.reserveType, null, false);
			XmlUtil.describeElement(buf, "ReserveTime", this.reserveDTime != null ? this.reserveDTime : getSendDate(), null, true);
		}

		// Each remaining bundle writes its own MessageBundle element in ascending seqNo order.
		// Every bundle here needs a receiver, since getReceiver() is dereferenced without a null
		// check.
		if (this.enormous) {
			for (SendMessageBundleE bundle : this.messageBundleMap.values()) {
				// duplicated receivers already got their report (113)
				if (bundle.getReceiver().isDuplMsg()) {
					continue;
				}
				bundle.generateXmlBody(buf, userIndex);
			}
		} else if (this.message != null) {
			this.message.generateXmlBody(buf, userIndex);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(super.toString());
		builder.append(", receiverSize=");
		// Logs the receiver count rather than the receivers themselves.
		builder.append(receiverSize());
		builder.append(", reserveType=");
		builder.append(this.reserveType);
		builder.append(", messageSubType=");
		builder.append(this.messageSubType);
		builder.append(", enormous=");
		builder.append(this.enormous);
		builder.append(", errCodBfrSnd=");
		builder.append(this.errCodBfrSnd);
		builder.append("]");
		return builder.toString();
	}
}
