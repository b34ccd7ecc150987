/*
 * Holds the server's reply to an upload, with its method name fixed to "res_upload". parse reads
 * the Path and Result children of the XML root into path and the inherited result. Any failure
 * while parsing is logged and swallowed, so the caller can only detect it from the fields. A
 * failure partway leaves the fields already set, for example path set and result unchanged.
 * msgIdForLog is kept apart from the parsed data and is returned through the getMsgIdForLog
 * override. toString adds both fields to the parent's text.
 */
package agnt.dt.vo.intrnl;

import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobRes;
import agnt.lg.LgUtil;

import java.io.ByteArrayInputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

abstract class UploadRes extends ServerJobRes {
    private String path = null;
    private String msgIdForLog = null;

    UploadRes() {
        this.setMethod("res_upload");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getMsgIdForLog() {
        return this.msgIdForLog;
    }

    public void setMsgIdForLog(String msgId) {
        this.msgIdForLog = msgId;
    }

    /**
     * xml을 파싱한다
     */
    public void parse(byte[] xmlBytes) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlBytes);
            SAXBuilder builder = new SAXBuilder();
            // 외부 엔티티 및 외부 DTD 로딩을 막는다
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The feature switches above must be set before build, because they control how this
            // call reads the document.
            Document document = builder.build(bais);

            /////////////////////////////////////////////////////////////////////
            // (1) <FUP> level
            /////////////////////////////////////////////////////////////////////
            Element fupRootElem = document.getRootElement();

            // A missing Path element yields null from getChild, and that null is passed on to
            // XmlUtil.getTextTrimSafely.
            Element elem = fupRootElem.getChild("Path");
            String elemVal = XmlUtil.getTextTrimSafely(elem);
            this.setPath(elemVal);

            elem = fupRootElem.getChild("Result");
            elemVal = XmlUtil.getTextTrimSafely(elem);
            this.setResult(elemVal);
        }
        catch (Exception e) {
            // The exception is not rethrown, so parse always returns normally even when the bytes
            // are not valid XML.
            LgUtil.sslogger().error("UploadRes.parse", e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", path=");
        builder.append(this.path);
        builder.append(", msgIdForLog=");
        builder.append(this.msgIdForLog);
        builder.append("]");
        return builder.toString();
    }
}
