package agnt.dt.vo.intrnl;

import agnt.cmn.LineBuffer;
import agnt.dt.vo.base.ServerJobReq;

/**
 * [HTTP upload of one file to the file server; kept only for the message log]
 */
public class UploadReq extends ServerJobReq {
    private String urlStr = null;
    private String msgIdForLog = null;

    public UploadReq() {
        super(false);
        this.setMethod("req_upload");
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    @Override
    public String getMsgIdForLog() {
        return this.msgIdForLog;
    }

    public void setMsgIdForLog(String msgId) {
        this.msgIdForLog = msgId;
    }

    /**
     * not sent on the MAS connection (the file goes by HTTP)
     */
    @Override
    protected void generateXmlBody(LineBuffer buf, int userIndex) throws Exception {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", urlStr=");
        builder.append(this.urlStr);
        builder.append(", msgIdForLog=");
        builder.append(this.msgIdForLog);
        builder.append("]");
        return builder.toString();
    }
}
