/*
 * Parses a res_send_message_all reply into the base RecvData fields: Result, CustomMessageID,
 * JobID and GroupID. Each value is taken from a direct child of the root and trimmed. No follow-up
 * work happens on receipt.
 */
package agnt.dt.vo.msp;

import agnt.dt.XmlUtil;
import agnt.dt.vo.base.RecvData;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [res_send_message_all: result of one req_send_message_2]
 */
public class SendMessageAllResE extends RecvData {

    public SendMessageAllResE() {
        setMethod("res_send_message_all");
    }

    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        // JDOM's getChild returns only the first direct child with that name, or null when none
        // exists.
        Element elem = rootElem.getChild("Result");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setResult(elemVal);

        elem = rootElem.getChild("CustomMessageID");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setCustomMessageId(elemVal);

        // the first (top-level) JobID, not the per-receiver JobID@seqNo
        elem = rootElem.getChild("JobID");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setJobId(elemVal);

        elem = rootElem.getChild("GroupID");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setGroupId(elemVal);
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
    }
}
