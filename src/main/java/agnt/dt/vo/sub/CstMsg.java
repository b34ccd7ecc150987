/*
 * Holds a message's numeric type and id for the custom-message-id subclasses, which add their own
 * fields and turn them into a "-" separated id and back. getMsgInfo joins the type char and id
 * with ":". The log form passes false to DtUtil.getMessageTypeChar.
 */
package agnt.dt.vo.sub;

import agnt.dt.DtUtil;

public abstract class CstMsg {
	private int messageType = 0;
	private String msgId = null;
	
	public final int getMessageType() {
		return messageType;
	}
	
	public final void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	
	public final String getMessageTypeChar() {
		String messageTypeChar = DtUtil.getMessageTypeChar(messageType, true);
		return messageTypeChar;
	}
	
	public final String getMessageTypeCharForLog() {
		String messageTypeCharForLog = DtUtil.getMessageTypeChar(messageType, false);
		return messageTypeCharForLog;
	}
	
	public final String getMsgId() {
		return msgId;
	}
	
	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public final String getMsgInfo() {
		String msgInfo = getMessageTypeChar() + ":" + msgId;
		return msgInfo;
	}
	
	public final String getMsgIdForLog() {
		// Unlike getMsgInfo, no ":" goes between the type char and the id.
		return getMessageTypeCharForLog() + msgId;
	}
	
	/**
	 * A null source changes nothing; subclasses call this first and then copy their own fields.
	 */
	public void initByCstMsg(CstMsg another) {
		if (another == null) return;
		messageType = another.messageType;
		msgId = another.msgId;
	}
	
	public abstract String getCustomMessageId();
	
	public abstract String getCustomMessageIdForLog();
	
	public abstract void initByCustomMessageIdFromServer( String customMessageIdFromServer );
	
	@Override
	public String toString() {
		return getMsgInfo();
	}
}
