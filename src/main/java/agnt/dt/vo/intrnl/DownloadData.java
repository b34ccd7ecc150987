/*
 * Bundles an Attachment with its CstMsgForMsg so both travel as one value; the constructor sets
 * both and no setter exists, and either may be null.
 */
package agnt.dt.vo.intrnl;

import agnt.dt.vo.msp.Attachment;
import agnt.dt.vo.sub.CstMsgForMsg;

public class DownloadData {
    private Attachment attachment = null;
    private CstMsgForMsg  msgCstMsg = null;

    public DownloadData(Attachment attachment, CstMsgForMsg msgCstMsg) {
        this.attachment = attachment;
        this.msgCstMsg = msgCstMsg;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public CstMsgForMsg getMsgCstMsg() {
        return msgCstMsg;
    }
}
