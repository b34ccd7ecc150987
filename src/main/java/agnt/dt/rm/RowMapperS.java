/*
 * Maps a database send row for SMS messages, which carry no attachments. The attach data,
 * separator and setAttachment overrides are empty. The subtype depends only on whether a callback
 * URL is present, and per-receiver text comes from SMS_MSG.
 */
package agnt.dt.rm;

import agnt.cmn.StringUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;

public class RowMapperS extends ARowMapper {
	
	public RowMapperS(int messageType) {
		super(messageType);
	}

	@Override
	protected int getMessageSubtype(SendRow sendRow, Attachments attachments) {
		// A row with a non-empty callback URL gets subtype 2. A null or empty URL gets 1.
		String callbackUrl = getCallbackUrl(sendRow);
		if (!StringUtil.isNullOrEmpty(callbackUrl)) {
			return 2;
		}
		else {
			return 1;
		}
	}

	@Override
	protected String getAttachData(SendRow sendRow) {
		return null;
	}

	@Override
	protected String getAttachSepRegEx() {
		return null;
	}

	@Override
	protected void setAttachment(Attachment attachment, String tOneContent, SendRow sendRow) {
		return;
	}
	
	@Override
	protected boolean isEnormousEach(SendRow sendRow, Receivers receivers) {
		// Per-receiver handling is needed only when the receivers have replacement data and
		// SMS_MSG contains $TEXT$.
		if (!hasReplaceInDestInfo(receivers))
			return false;
		
		return hasReplaceInSmsMsg(sendRow);
	}

	private boolean hasReplaceInSmsMsg(SendRow sendRow) {
		boolean ret = false;
		String smsmsg = sendRow.get("SMS_MSG");
		if (smsmsg != null) {
			ret = smsmsg.indexOf("$TEXT$") != -1;
		}
		return ret;
	}

	@Override
	protected String getContent(SendRow sendRow, Receiver receiver) {
		String ret = null;
		String smsmsg = sendRow.get("SMS_MSG");
		ret = receiver.getReplacedText(smsmsg);
		return ret;
	}

	@Override
	public String getMessageForDuplCheck(SendRow sendRow) {
		// Only the text is compared, so rows that differ only in callback URL count as duplicates.
		String message = sendRow.get("SMS_MSG");
		return message;
	}
}
