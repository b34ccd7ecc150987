/*
 * Base exception that tags a failure with a message type and a message ID and puts both in front
 * of the text that getMessage returns.
 */
package agnt.main.ex;

import agnt.cmn.LineBuffer;
import agnt.dt.DtUtil;

/**
 * MessageException 은 메시지 타입과 메시지 ID 를 포함하는 예외 클래스 입니다.
 * 
 */
public class MessageException extends Exception {

	private int messageType = 0;
	private String msgId = null;

	private static final long serialVersionUID = 3030203475570315542L;

	public MessageException(int messageType, String msgId, String message, Throwable cause) {
		super(message, cause);
		this.messageType = messageType;
		this.msgId = msgId;
	}

	public MessageException(int messageType, String msgId, String message) {
		super(message);
		this.messageType = messageType;
		this.msgId = msgId;
	}

	public MessageException(int messageType, String msgId, Throwable cause) {
		super("", cause);
		this.messageType = messageType;
		this.msgId = msgId;
	}

	@Override
	public String getMessage() {
		LineBuffer buf = new LineBuffer();

		// The text is a bracketed prefix holding the character DtUtil gives for the type, followed
		// directly by the ID, then a space and the plain message; the cause-only constructor
		// passes an empty message, so only the prefix remains.
		buf.append("[").append(DtUtil.getMessageTypeChar(messageType, false)).append(msgId).append("] ")
			.append(super.getMessage());

		return buf.toString();
	}
}
