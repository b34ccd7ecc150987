/*
 * Fills an arrive-message request from a parsed XML root. It finds the Message child and copies
 * each known child's trimmed text into the matching setter. It builds one Attachment per
 * Attachment element and finally stamps the receive time. Sender, receiver and callback numbers,
 * content, callback URL and attachment text use the getTextTrimSafely overload that takes true and
 * userIndex; the other fields use the plain form. processAfterRecv has an empty body, so receiving
 * this request starts no follow-up step from this class. initByXml does not set faxFileNames.
 */
package agnt.dt.vo.msp;

import agnt.cmn.DateUtil;
import agnt.cmn.StringUtil;
import agnt.dt.XmlUtil;

import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class ArriveMessageReqE extends ArriveMessageReq {
    private String faxFileNames = null;

    public String getFaxFileNames() {
        return faxFileNames;
    }

    public void setFaxFileNames(String faxFileNames) {
        this.faxFileNames = faxFileNames;
    }

    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        Attachment attachment = null;
        // The timestamp is taken before parsing begins, so the receive time is when this method
        // started, not when it finished.
        String now14 = DateUtil.getNow14();

        /////////////////////////////////////////////////////////////////////
        // (1) <Message> level
        /////////////////////////////////////////////////////////////////////
        Element msgElem = rootElem.getChild("Message");

        Element elem = msgElem.getChild("Result");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setResult(elemVal);

        elem = msgElem.getChild("JobID");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setJobId(elemVal);

        elem = msgElem.getChild("MessageType");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setMessageType(elemVal);

        elem = msgElem.getChild("MessageSubType");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setMessageSubType(elemVal);

        elem = msgElem.getChild("SendNumber");
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setSendNumber(elemVal);

        elem = msgElem.getChild("ReceiveNumber");
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setReceiveNumber(elemVal);

        elem = msgElem.getChild("CallbackNumber");
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setCallbackNumber(elemVal);

        elem = msgElem.getChild("Subject");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setSubject(elemVal);

        elem = msgElem.getChild("Content");
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setContent(elemVal);

        elem = msgElem.getChild("CallbackUrl");
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setCallbackUrl(elemVal);

        // With no Attachment elements the loop runs zero times and the attachment collection stays
        // null.
        List<?> attachElemList = msgElem.getChildren("Attachment");
        if (attachElemList != null) {
            for (int j = 0 ; j < attachElemList.size() ; j++) {
                elem = (Element)attachElemList.get(j);

                String attrVal = elem.getAttributeValue("attachID");
                elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
                // The attachID attribute becomes the map key through StringUtil.toInt. The element
                // text becomes the final URL, which setFinalUrl trims and ignores when null. Any
                // non-null text therefore makes isSvrJobDone true for that attachment.
                attachment = new Attachment(StringUtil.toInt(attrVal));
                attachment.setFinalUrl(elemVal);
                this.addAttachment(attachment);
            }
        }

        elem = msgElem.getChild("StartSubmitTime");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setStartSubmitTime(elemVal);

        elem = msgElem.getChild("EndSubmitTime");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setEndSubmitTime(elemVal);

        elem = msgElem.getChild("SuccessTime");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setSuccessTime(elemVal);

        elem = msgElem.getChild("PageCount");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setPageCount(elemVal);

        elem = msgElem.getChild("Duration");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setDuration(elemVal);

        elem = msgElem.getChild("REPLY_INFO");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setReplyInfo(elemVal);

        elem = msgElem.getChild("TelcoInfo");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setTelcoInfo(elemVal);

        // The receive time is set last, after every other field has been read.
        this.setRecvTime(now14);
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", faxFileNames=");
        builder.append(this.faxFileNames);
        builder.append("]");
        return builder.toString();
    }
}
