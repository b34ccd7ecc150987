/*
 * Writes one MessageBundle element for a single receiver, carrying that receiver's number and its
 * own subject, content, callback URL, page count, duration, finished attachments and file size.
 * SendMessage2ReqE calls generateXmlBody for each bundle in enormous mode, in seqNo order. For VMS
 * it reads mstgObj to locate scenario nodes and to check their server jobs.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.scn.MstgObj;

import java.util.HashMap;
import java.util.Map;

/**
 * [<MessageBundle> of req_send_message_2 (one receiver with its own text)]
 */
public class SendMessageBundleE extends SendMessage {
	private Receiver receiver = null;

	// VMS scenario, null for other types
	private MstgObj mstgObj = null;

	public SendMessageBundleE() {
		super();
	}

	public Receiver getReceiver() {
		return receiver;
	}
	public void setReceive(Receiver receiver) {
		this.receiver = receiver;
	}

	public MstgObj getMstgObj() {
		return mstgObj;
	}
	public void setMstgObj(MstgObj mstgObj) {
		this.mstgObj = mstgObj;
	}

	@Override
	public void generateXmlBody(LineBuffer buf,
			int userIndex) throws Exception {

		buf.append("<").append("MessageBundle").appendln(">");

		// Without a receiver, no ReceiveNumber is written. The seqNo attribute ties the number to
		// the receiver's sequence.
		if (this.receiver != null) {
			Map<String, Object> attrMap = new HashMap<String, Object>();
			attrMap.put("seqNo", this.receiver.getSeqNo());

			XmlUtil.describeElementWithEncrypt(buf, "ReceiveNumber", this.receiver.getReceiveNumber(), attrMap,
					true, userIndex);
		}

		XmlUtil.describeElement(buf, "Subject", this.getSubject(), null, true);
		XmlUtil.describeElementWithEncrypt(buf, "Content", this.getContent(), null, true, userIndex);
		XmlUtil.describeElementWithEncrypt(buf, "CallbackUrl", this.getCallbackUrl(), null, true, userIndex);
		XmlUtil.describeElement(buf, "PageCount", this.getPageCount(), null, true);
		XmlUtil.describeElement(buf, "Duration", this.getDuration(), null, true);

		if (this.getAttachments() != null) {
			// A single attribute map is reused across all attachments. Clearing it before each put
			// leaves only the current attachID in it.
			Map<String, Object> attrMap = new HashMap<String, Object>();

			for (Map.Entry<Integer, Attachment> entry : this.getAttachments().getMap().entrySet()) {
				// Attachments whose server job has not finished are left out. For example, with
				// IDs 1, 2 and 3 where 2 is still pending, only attachID 1 and attachID 3 are
				// written.
				if (!entry.getValue().isSvrJobDone()) {
					continue;
				}

				if (attrMap.size() > 0) {
					attrMap.clear();
				}

				attrMap.put("attachID", entry.getKey());

				// The final URL, not the original file, is what the bundle carries, written
				// through the encrypting writer.
				XmlUtil.describeElementWithEncrypt(buf, "Attachment", entry.getValue().getFinalUrl(), attrMap, true, userIndex);
			}
		}

		XmlUtil.describeElement(buf, "FileSize", this.getFileSize(), null, true);

		buf.append("</").append("MessageBundle").appendln(">");
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(super.toString());
		builder.append(", receiver=");
		builder.append(this.receiver);
		builder.append(", mstgObj=");
		builder.append(this.mstgObj);
		builder.append("]");
		return builder.toString();
	}
}
