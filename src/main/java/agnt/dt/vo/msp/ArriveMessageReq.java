/*
 * Holds an incoming arrive-message request, with its method name fixed to "req_arrive_message".
 * Every field is kept as a plain string, plus an attachment collection keyed by each attachment's
 * id. Subclasses fill the fields through the setters; ArriveMessageReqE does this from XML. The
 * attachment collection stays null until the first addAttachment call. getAttachment and
 * attachmentsSize treat that null as an empty collection, but getAttachments returns the null
 * itself.
 */
package agnt.dt.vo.msp;

import agnt.dt.vo.base.RecvData;

abstract class ArriveMessageReq extends RecvData {
    private String         messageSubType  = null;
    private String         sendNumber      = null;
    private String         receiveNumber   = null;
    private String         callbackNumber  = null;
    private String         subject         = null;
    private String         content         = null;
    private String         callbackUrl     = null;
    /**
     * Null means no attachment has been added yet. addAttachment creates the collection on first
     * use.
     */
    private Attachments    attachments     = null;
    /**
     * fileSize, the submit and success times, pageCount and duration are stored as raw text. They
     * are not parsed or range-checked here.
     */
    private String         fileSize        = null;
    private String         startSubmitTime = null;
    private String         endSubmitTime   = null;
    private String         successTime     = null;
    private String         pageCount       = null;
    private String         duration        = null;
    private String         replyInfo       = null;
    private String         telcoInfo       = null;

    ArriveMessageReq() {
        setMethod("req_arrive_message");
    }

    public String getMessageSubType() {
        return messageSubType;
    }

    public void setMessageSubType(String messageSubType) {
        this.messageSubType = messageSubType;
    }

    public String getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(String sendNumber) {
        this.sendNumber = sendNumber;
    }

    public String getReceiveNumber() {
        return receiveNumber;
    }

    public void setReceiveNumber(String receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachments attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns null while no collection exists. Otherwise it returns whatever Attachments.get gives
     * for that id.
     */
    public Attachment getAttachment(int attachId) {
        Attachment ret = null;
        if (this.attachments != null) {
            ret = this.attachments.get(attachId);
        }
        return ret;
    }

    /**
     * The attachment is stored under its own getId value, so it must be non-null. Its id must be
     * set before this call.
     */
    public void addAttachment(Attachment attachment) {
        if (this.attachments == null) {
            this.attachments = new Attachments();
        }
        this.attachments.put(attachment.getId(), attachment);
    }

    /**
     * Returns 0 while no collection exists, so callers need no null check before looping by count.
     */
    public int attachmentsSize() {
        int ret = 0;
        if (this.attachments != null) {
            ret = this.attachments.size();
        }
        return ret;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getStartSubmitTime() {
        return startSubmitTime;
    }

    public void setStartSubmitTime(String startSubmitTime) {
        this.startSubmitTime = startSubmitTime;
    }

    public String getEndSubmitTime() {
        return endSubmitTime;
    }

    public void setEndSubmitTime(String endSubmitTime) {
        this.endSubmitTime = endSubmitTime;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public String getTelcoInfo() {
        return telcoInfo;
    }

    public void setTelcoInfo(String telcoInfo) {
        this.telcoInfo = telcoInfo;
    }

    /**
     * Each field is appended as is, and a null field prints as "null". The attachments part uses
     * the Attachments toString output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(super.toString());
        builder.append(", messageSubType=");
        builder.append(this.messageSubType);
        builder.append(", sendNumber=");
        builder.append(this.sendNumber);
        builder.append(", receiveNumber=");
        builder.append(this.receiveNumber);
        builder.append(", callbackNumber=");
        builder.append(this.callbackNumber);
        builder.append(", subject=");
        builder.append(this.subject);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", callbackUrl=");
        builder.append(this.callbackUrl);
        builder.append(", attachments=");
        builder.append(this.attachments);
        builder.append(", fileSize=");
        builder.append(this.fileSize);
        builder.append(", startSubmitTime=");
        builder.append(this.startSubmitTime);
        builder.append(", endSubmitTime=");
        builder.append(this.endSubmitTime);
        builder.append(", successTime=");
        builder.append(this.successTime);
        builder.append(", pageCount=");
        builder.append(this.pageCount);
        builder.append(", duration=");
        builder.append(this.duration);
        builder.append(", replyInfo=");
        builder.append(this.replyInfo);
        builder.append(", telcoInfo=");
        builder.append(this.telcoInfo);
        builder.append("]");
        return builder.toString();
    }
}
