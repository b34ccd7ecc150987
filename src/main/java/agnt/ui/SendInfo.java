/*
 * Holds one message type's send limits and sendable flag, and renders them as an indented SendInfo
 * XML element for AgentInfo.toXml.
 */
package agnt.ui;

import agnt.cmn.LineBuffer;

class SendInfo {
    
    private int messageType = 0;
    /**
     * Display name that UiUtil.toType derives from messageType. It is null when the type matches
     * none of the four known kinds, and then serializes as an empty Type element.
     */
    private String type = null;
    /**
     * -1 is only the initial value; the constructor overwrites both limits.
     */
    private int sendLimitPerSecond = -1;
    private int sendLimitPerMonth = -1;
    private String sendable = null;
    
    public SendInfo(int messageType, int sendLimitPerSecond, int sendLimitPerMonth, String sendable) {
        setMessageType(messageType);
        this.sendLimitPerSecond = sendLimitPerSecond;
        this.sendLimitPerMonth = sendLimitPerMonth;
        this.sendable = sendable;
    }
    
    public int getMessageType() {
        return messageType;
    }
    
    /**
     * Private so that messageType and its derived type name cannot drift apart. It is set only
     * from the constructor, and AgentInfo keys its map by this value.
     */
    private void setMessageType(int messageType) {
        this.messageType = messageType;
        type = UiUtil.toType(this.messageType);
    }
    
    public void setSendLimitPerSecond(int sendLimitPerSecond) {
        this.sendLimitPerSecond = sendLimitPerSecond;
    }
    
    public void setSendLimitPerMonth(int sendLimitPerMonth) {
        this.sendLimitPerMonth = sendLimitPerMonth;
    }

    public void setSendable(String sendable) {
        this.sendable = sendable;
    }

    /*
      <SendInfo> :SMS:VMS:FMS:MMS
        <Type>SMS</Type>
        <SendLimitPerSecond>N</SendLimitPerSecond>
        <SendLimitPerMonth>N</SendLimitPerMonth>
        <Sendable>N</Sendable>
      </SendInfo>
    */
    String toXml() {
        LineBuffer buf = new LineBuffer();
        
        buf.append("  ").appendln(UiUtil.openTag(UiConst.TAG_SEND_INFO));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_TYPE, type, UiConst.INDENT2));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_SEND_LIMIT_PER_SECOND, sendLimitPerSecond, UiConst.INDENT2));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_SEND_LIMIT_PER_MONTH, sendLimitPerMonth, UiConst.INDENT2));
        buf.appendln(UiUtil.inlineTag(UiConst.TAG_SENDABLE, sendable, UiConst.INDENT2));
        // The closing tag gets no line break because AgentInfo.toXml adds each entry with
        // appendln, which supplies it.
        buf.append("  ").append(UiUtil.closeTag(UiConst.TAG_SEND_INFO));
        
        return buf.toString();
    }

}
