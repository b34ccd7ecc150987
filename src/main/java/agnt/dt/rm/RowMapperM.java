/*
 * Maps a database send row for MMS messages. init reads the MMS file directory from config before
 * calling super.init. The overrides split CONTENT_DATA on "|" into attachments, each holding file
 * content, type and subtype, and pick a message subtype from MSG_TYPE and those attachment types.
 * Per-receiver text comes from MMS_MSG.
 */
package agnt.dt.rm;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.StringUtil;
import agnt.dt.vo.base.SendRow;
import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.msp.Attachments;
import agnt.dt.vo.msp.Receiver;
import agnt.dt.vo.msp.Receivers;
import agnt.lg.LgUtil;

public class RowMapperM extends ARowMapper {
	private String mmsFileDir = null;

	public RowMapperM(int messageType) {
		super(messageType);
	}

	@Override
	public void init() {
		AgntConfig config = CfgUtil.getConfig();
		mmsFileDir = config.getMmsFileDir();

		super.init();
	}

	@Override
	protected int getMessageSubtype(SendRow sendRow, Attachments attachments) {
		
		// MSG_TYPE 1 yields subtype 6 whatever the attachments are. A missing value falls back to
		// -1 and takes the attachment-based branch.
		int msgSubtype = StringUtil.toInt(sendRow.get("MSG_TYPE"), -1);
		if (msgSubtype == 1) {
			return 6;
		} else {
			if (attachments == null || attachments.size() <= 0) {
				return 1;
			} else {
				return getMmsMessageSubtypeByContentType(attachments);
			}
		}
		
	}
	
	// 첨부 컨텐츠 타입이 모두 같을 때 그 타입으로 서브타입을 정하고, 섞여 있으면 0 반환
	private int getMmsMessageSubtypeByContentType(Attachments attachments) {
		// -1 means no type seen yet. Types 2,2 give 4; types 1,3 log an error and give 0.
		int tmpContentType = -1;
		for (Attachment attachment : attachments.getMap().values()) {

			int contentType = attachment.getMmsContentType();
			if (tmpContentType == -1) {
				tmpContentType = attachment.getMmsContentType();	
			} else {
				if (tmpContentType != contentType) {
					LgUtil.sslogger().error("mixed MMS CONTENT_TYPE error : " + tmpContentType + ", " + contentType);
					return 0;
				}
			}
		}
		
		// Content types 1, 2 and 3 map to subtypes 3, 4 and 5. Any other type falls back to 1.
		if (tmpContentType == 1) {
			return 3;
		} else if (tmpContentType == 2) {
			return 4;
		} else if (tmpContentType == 3) {
			return 5;
		} else {
			return 1;
		}
	}

	@Override
	protected String getAttachData(SendRow sendRow) {
		return sendRow.get("CONTENT_DATA");
	}

	@Override
	protected String getAttachSepRegEx() {
		return "\\|";
	}

	@Override
	protected void setAttachment(Attachment attachment, String tOneContent, SendRow sendRow) {
		// Each entry must have at least three "^"-separated parts, or indexing sary[1] or sary[2]
		// throws.
		String[] sary = tOneContent.split("\\^");
		attachment.setDbContent(sary[0].trim(), false);
		attachment.setMmsContentType(StringUtil.toInt(sary[1].trim()));
		attachment.setMmsContentSubtype(StringUtil.toInt(sary[2].trim()));
	}

	@Override
	protected boolean isEnormousEach(SendRow sendRow, Receivers receivers) {
		// A row needs per-receiver handling only when the receivers carry replacement data and
		// MMS_MSG contains the $TEXT$ marker.
		if (!hasReplaceInDestInfo(receivers))
			return false;

		return hasReplaceInMmsMsg(sendRow);
	}

	private boolean hasReplaceInMmsMsg(SendRow sendRow) {
		boolean ret = false;
		String mmsmsg = sendRow.get("MMS_MSG");
		if (mmsmsg != null) {
			ret = mmsmsg.indexOf("$TEXT$") != -1;
		}
		return ret;
	}

	@Override
	protected String getContent(SendRow sendRow, Receiver receiver) {
		String ret = null;
		String mmsmsg = sendRow.get("MMS_MSG");
		ret = receiver.getReplacedText(mmsmsg);
		return ret;
	}

	@Override
	protected String getContentDir() {
		return this.mmsFileDir;
	}

	@Override
	public String getMessageForDuplCheck(SendRow sendRow) {
		// The key joins the text and the attachment list, so equal text with different attachments
		// is not a duplicate. A null field becomes the string "null".
		String message = sendRow.get("MMS_MSG") + "-" + sendRow.get("CONTENT_DATA");
		return message;
	}
}
