/*
 * Parses a res_storage reply. Result, AuthTicket, Path and CustomMessageID are each read from a
 * direct child of the root and trimmed. Only Path is read through the overload that takes true and
 * userIndex, so the same user's key turns it into plain text. Nothing further happens on receipt;
 * callers read the ticket and path from the getters.
 */
package agnt.dt.vo.msp;

import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobRes;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [res_storage: upload path and ticket for one file]
 */
public class StorageResE extends ServerJobRes {
    private String authTicket = null;  // <AuthTicket>...</AuthTicket>
    private String path = null;        // <Path>...</Path> (decrypted)

    public StorageResE() {
        setMethod("res_storage");
    }

    public String getAuthTicket() {
        return authTicket;
    }

    public void setAuthTicket(String authTicket) {
        this.authTicket = authTicket;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        Element elem = rootElem.getChild("Result");
        String  elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setResult(elemVal);

        elem = rootElem.getChild("AuthTicket");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setAuthTicket(elemVal);

        elem = rootElem.getChild("Path");
        // This is the only field that passes userIndex, so decryption depends on which user the
        // reply belongs to.
        elemVal = XmlUtil.getTextTrimSafely(elem, true, userIndex);
        this.setPath(elemVal);

        elem = rootElem.getChild("CustomMessageID");
        elemVal = XmlUtil.getTextTrimSafely(elem);
        this.setCustomMessageId(elemVal);
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", path=");
        // authTicket is not included in this output, only the path.
        builder.append(this.path);
        builder.append("]");
        return builder.toString();
    }
}
