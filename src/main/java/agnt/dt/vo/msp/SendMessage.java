/*
 * Holds one outgoing message and writes it into a LineBuffer as a Message XML block. Callers fill
 * it through setters, then call generateXmlBody with a user index, which is handed to each
 * describeElementWithEncrypt call. Receive numbers, content, callback URL and attachment URLs go
 * through that helper, while subject, page count, duration and file size use describeElement. The
 * int setters and setCallbackUrl skip unusable input, so an earlier value stays.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;
import agnt.dt.XmlUtil;

import java.util.HashMap;
import java.util.Map;

public class SendMessage {
	private Receivers receivers = null;

	private String subject = null;
	private String content = null;

	// 回调地址
	private String callbackUrl = null;

	// 总页数
	private String pageCount = null;
	private String duration = null;

	// 附件信息
	private Attachments attachments = null;
	private String fileSize = null;

	/**
	 * The constructor is package-private, so only code in this package creates messages.
	 */
	SendMessage() {
		super();
	}

	public Receivers getReceivers() {
		return receivers;
	}
	/**
	 * Unlike receiversSize, which returns 0 when no receivers are set, this dereferences receivers
	 * directly and throws NullPointerException in that case.
	 */
	public Receiver getFirstReceiver() {
		return receivers.getFirst();
	}
	public void setReceivers(Receivers receivers) {
		this.receivers = receivers;
	}
	public int receiversSize() {
		int ret = 0;
		if (receivers != null) {
			ret = receivers.size();
		}
		return ret;
	}

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}
	// 传入空值时保持原值不变
	public void setCallbackUrl(String callbackUrl) {
		if (StringUtil.isNullOrEmpty(callbackUrl)) {
			return;
		}

		this.callbackUrl = callbackUrl;
	}

	public String getPageCount() {
		return pageCount;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	/**
	 * Only positive counts are stored, so 3 becomes "3" while 0 or -2 leaves the previous value,
	 * possibly null, in place; the String overload stores anything.
	 */
	public void setPageCount(int pageCount) {
		if (pageCount > 0) {
			this.pageCount = String.valueOf(pageCount);
		}
	}

	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * Same positive-only rule as the int page count setter, which the int file size setter also
	 * follows.
	 */
	public void setDuration(int duration) {
		if (duration > 0) {
			this.duration = String.valueOf(duration);
		}
	}

	public Attachments getAttachments() {
		return attachments;
	}
	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setFileSize(int fileSize) {
		if (fileSize > 0) {
			this.fileSize = String.valueOf(fileSize);
		}
	}

	public void generateXmlBody(LineBuffer buf,
			int userIndex) throws Exception {

		buf.append("<").append("Message").appendln(">");

		// With no receivers the block still opens and closes, just without ReceiveNumber elements.
		if (this.receivers != null) {
			Map<String, Object> attrMap = new HashMap<String, Object>();

			// Only receivers from validList are written, each as its own ReceiveNumber element
			// carrying its seqNo as an attribute.
			for (Receiver r : this.receivers.validList()) {
				int seqNo = r.getSeqNo();

				// One attribute map is reused across the loop and cleared first, so each element
				// gets only its own attribute.
				if (attrMap.size() > 0) {
					attrMap.clear();
				}

				attrMap.put("seqNo", seqNo);

				XmlUtil.describeElementWithEncrypt(buf, "ReceiveNumber", r.getReceiveNumber(), attrMap,
						true, userIndex);
			}
		}


		// The order of these calls fixes the order in the XML: Subject, Content, CallbackUrl,
		// PageCount, Duration, the attachments, then FileSize.
		XmlUtil.describeElement(buf, "Subject", this.getSubject(), null, true);
		XmlUtil.describeElementWithEncrypt(buf, "Content", this.getContent(), null, true, userIndex);
		XmlUtil.describeElementWithEncrypt(buf, "CallbackUrl", this.getCallbackUrl(), null, true, userIndex);
		XmlUtil.describeElement(buf, "PageCount", this.getPageCount(), null, true);
		XmlUtil.describeElement(buf, "Duration", this.getDuration(), null, true);

		if (this.attachments != null) {
			Map<String, Object> attrMap = new HashMap<String, Object>();

			for (Map.Entry<Integer, Attachment> entry : this.attachments.getMap().entrySet()) {
				// Attachments whose isSvrJobDone is false are left out, so of two attachments with
				// one pending only one Attachment element appears; the attachID attribute is the
				// map key.
				if (!entry.getValue().isSvrJobDone()) {
					continue;
				}

				if (attrMap.size() > 0) {
					attrMap.clear();
				}

				attrMap.put("attachID", entry.getKey());

				XmlUtil.describeElementWithEncrypt(buf, "Attachment", entry.getValue().getFinalUrl(), attrMap, true, userIndex);
			}
		}

		XmlUtil.describeElement(buf, "FileSize", this.getFileSize(), null, true);

		buf.append("</").append("Message").appendln(">");

	}

	/**
	 * Puts one field per line after the header, each value in brackets, with attachments labelled
	 * attachmentMap.
	 */
	@Override
	public String toString() {
		final String LINE_END = System.getProperty("line.separator");
		final String INDENT = "  ";

		StringBuilder retValue = new StringBuilder();

		retValue.append( "SendMessage (" )
			.append( INDENT )
			.append("receivers=[").append(this.receivers).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("subject=[").append(this.subject).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("content=[").append(this.content).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("callbackUrl=[").append(this.callbackUrl).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("pageCount=[").append(this.pageCount).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("duration=[").append(this.duration).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("attachmentMap=[").append(this.attachments).append("]")
		    .append( LINE_END ).append( INDENT )
		    .append("fileSize=[").append(this.fileSize).append("]")
		    .append( LINE_END )
		    .append(")");

		return retValue.toString();
	}

}
