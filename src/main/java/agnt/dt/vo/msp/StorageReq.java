/*
 * Builds req_storage, which asks the server for an upload path for one file named by filename. The
 * body is just Filename and CustomMessageID, both written as plain text, unlike the encrypted Path
 * in FinishUploadReq.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobReq;

/**
 * [req_storage: asks the server for an upload path of one file]
 */
public class StorageReq extends ServerJobReq {
    private String filename = null;

    public StorageReq() {
        // Passes true to the ServerJobReq constructor, where FinishUploadReq passes false.
        super(true);

        setMethod("req_storage");
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
        XmlUtil.describeElement(buf, "Filename", this.getFilename(), null, false);
        XmlUtil.describeElement(buf, "CustomMessageID", getCustomMessageId(), null, false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", filename=");
        builder.append(this.filename);
        builder.append("]");
        return builder.toString();
    }
}
