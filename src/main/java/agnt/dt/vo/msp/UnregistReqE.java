/*
 * Handles a req_unregist sent by the server. initByXml stores the trimmed Reason text.
 * processAfterRecv then reports the logout to the UI and queues the res_unregist reply, both for
 * the same user index.
 */
package agnt.dt.vo.msp;

import agnt.dt.DtUtil;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.RecvData;
import agnt.ui.UiHelper;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [req_unregist: logout by the server, answered with res_unregist]
 */
public class UnregistReqE extends RecvData {
    private String reason = null;  // <Reason>...</Reason>

    public UnregistReqE() {
        setMethod("req_unregist");
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        // A missing Reason element yields whatever getTextTrimSafely returns for a null element.
        Element elem = rootElem.getChild("Reason");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setReason(elemVal);
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
        // The UI is notified first, and only then is the reply queued for this userIndex.
        UiHelper.whenLoggedOut(this, userIndex);
        DtUtil.offerUnregistRes(userIndex);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", reason=");
        builder.append(this.reason);
        builder.append("]");
        return builder.toString();
    }
}
