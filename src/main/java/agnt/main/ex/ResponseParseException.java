/*
 * Raised when a response packet cannot be parsed; it keeps the raw response bytes for diagnosis
 * and appends them to its message.
 */
package agnt.main.ex;

import agnt.cmn.LineBuffer;

/**
 * ResponseParseException 은 에이전트 결과(응답패킷) 파싱 실패시 Exception 클래스 입니다.
 * 
 * 
 */
public class ResponseParseException extends Exception {

	private static final long serialVersionUID = 8661398103379290945L;

	private byte[] resBytes = null;

	public ResponseParseException(Throwable cause, byte[] resBytes) {
		super("", cause);
		this.resBytes = resBytes;
	}

	public byte[] getResBytes() {
		return resBytes;
	}

	public void setResBytes(byte[] resBytes) {
		this.resBytes = resBytes;
	}

	@Override
	public String getMessage() {
		LineBuffer buf = new LineBuffer();

		// The base message is always empty here, so the text starts with the comma and ends with
		// the bytes as LineBuffer renders them.
		buf.append(super.getMessage()).append(", resBytes=[").append(resBytes).append("]");

		return buf.toString();
	}
}
