/*
 * Holds the outcome of one HTTP upload as a path and an exception, tagged with the method name
 * rslt_upload. The agent builds it directly instead of parsing it from server XML, so both receive
 * hooks are empty and the fields are filled only through the setters.
 */
package agnt.dt.vo.intrnl;

import agnt.dt.vo.base.ServerJobRes;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * [result of one HTTP upload, queued to AttachQ]
 */
public class UploadRslt extends ServerJobRes {
    private String path = null;
    /**
     * Stays null unless setException is called.
     */
    private Exception exception = null;

    public UploadRslt() {
        // The method name is fixed here, so every instance carries rslt_upload.
        this.setMethod("rslt_upload");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public void initByXml(Element rootElem, SAXBuilder builder, int userIndex) throws Exception {
        // nothing to do (made by the agent)
    }

    @Override
    public void processAfterRecv(int userIndex) throws Exception {
        // nothing to do
    }

    @Override
    public String toString() {
        // Superclass fields come first, then path and exception; a null field prints as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", path=");
        builder.append(this.path);
        builder.append(", exception=");
        builder.append(this.exception);
        builder.append("]");
        return builder.toString();
    }
}
