/*
 * Row mapper whose attachments come from ATTACH_FILE split on ';'. Each piece is taken as a local
 * file name when MSG_SUBTYPE is 20, or as an already uploaded storage URL when it is 21. Requests
 * never take the per-receiver path, carry null content and a fixed message subtype of 2, and
 * duplicates are checked on the ATTACH_FILE text.
 */
package agnt.dt.rm;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;

public class RowMapperF extends ARowMapper {
	private String fmsSendDir = null;

	public RowMapperF(int messageType) {
		super(messageType);
	}

	@Override
	public void init() {
		final AgntConfig config = CfgUtil.getConfig();
		// fmsSendDir becomes the base directory where checkAttachFile looks for subtype-20 files.
		this.fmsSendDir = config.getFmsSendDir();
		super.init();
	}

	@Override
	protected int getMessageSubtype(
			agnt.dt.vo.base.SendRow sendRow, Attachments attachments) {
		return 2;
	}

	@Override
	protected String getAttachData(SendRow sendRow) {
		return sendRow.get("ATTACH_FILE");
	}

	@Override
	protected String getAttachSepRegEx() {
		return ";";
	}

	@Override
	protected void setAttachment(Attachment attachment, String tOneContent,
			SendRow sendRow) {
		int msgSubtype = getMsgSubtype(sendRow);
		// Any other subtype leaves the attachment without content.
		if (msgSubtype == 20) {
			attachment.setDbContent(tOneContent, false);
		} else if (msgSubtype == 21) {
			attachment.setStrgUrl(tOneContent);
			attachment.setStrgUploaded(true);
		}
	}

	@Override
	protected boolean isEnormousEach(SendRow sendRow, Receivers receivers) {
		return false;
	}

	@Override
	protected String getContent(SendRow sendRow, Receiver receiver) {
		return null;
	}

	@Override
	protected String getContentDir() {
		return fmsSendDir;
	}

	@Override
	public String getMessageForDuplCheck(SendRow sendRow) {
		String message = sendRow.get("ATTACH_FILE");
		return message;
	}
}
