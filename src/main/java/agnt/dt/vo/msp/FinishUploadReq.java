/*
 * Builds the req_finish_upload request, which reports one uploaded file to the server by its path
 * and size. The caller fills path and fileSize through the setters. generateXmlBody then writes
 * them, followed by the custom message ID, as the body elements.
 */
package agnt.dt.vo.msp;

import agnt.cmn.LineBuffer;
import agnt.dt.XmlUtil;
import agnt.dt.vo.base.ServerJobReq;

/**
 * [req_finish_upload: tells the server that one file is uploaded]
 */
public class FinishUploadReq extends ServerJobReq {
    private String path = null;
    /**
     * Defaults to 0, so a size that is never set is sent as "0".
     */
    private long fileSize = 0L;

    public FinishUploadReq() {
        // Passes false to the ServerJobReq constructor, where StorageReq passes true.
        super(false);

        setMethod("req_finish_upload");
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
        // Only Path goes through the encrypting writer keyed by userIndex. FileSize and
        // CustomMessageID are written as plain text.
        XmlUtil.describeElementWithEncrypt(buf, "Path", this.getPath(), null, true, userIndex);
        // The long is written as decimal text, so 1048576 becomes "1048576".
        XmlUtil.describeElement(buf, "FileSize", String.valueOf(this.getFileSize()), null, false);
        XmlUtil.describeElement(buf, "CustomMessageID", getCustomMessageId(), null, false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", path=");
        builder.append(this.path);
        builder.append(", fileSize=");
        builder.append(this.fileSize);
        builder.append("]");
        return builder.toString();
    }
}
