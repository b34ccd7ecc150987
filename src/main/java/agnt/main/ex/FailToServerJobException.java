/*
 * Signals a failed message server job, adding an integer result code to the message type and ID
 * that MessageException carries; both constructors require the code, and setTcsResult can replace
 * it later.
 */
package agnt.main.ex;

/**
 * FailToServerJobException 은 메시지 서버 작업 실패시 발생되는 예외 클래스 입니다.
 * 
 * 
 */
public class FailToServerJobException extends MessageException {

	private int tcsResult = -1;

	private static final long serialVersionUID = 7490301743058922281L;

	public FailToServerJobException(int messageType, String msgId, String message, int tcsResult) {
		super(messageType, msgId, message);
		this.tcsResult = tcsResult;
	}

	public FailToServerJobException(int messageType, String msgId, String message, Throwable cause, int tcsResult) {
		super(messageType, msgId, message, cause);
		this.tcsResult = tcsResult;
	}

	public int getTcsResult() {
		return tcsResult;
	}

	public void setTcsResult(int tcsResult) {
		this.tcsResult = tcsResult;
	}
}
