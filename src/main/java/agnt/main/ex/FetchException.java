/*
 * Signals a failure to fetch a result from the server, built either from a cause or from a
 * message, and carries an integer result code beside the inherited message type and ID that
 * setTcsResult can later replace.
 */
package agnt.main.ex;

/**
 * FetchException 은 서버로부터 결과 Fetch 실패시 발생되는 예외 클래스 입니다.
 * 
 * 
 */
public class FetchException extends MessageException {

	private int tcsResult = -1;

	private static final long serialVersionUID = 8459036864274637986L;

	public FetchException(int messageType, String msgId, Throwable cause, int tcsResult) {
		super(messageType, msgId, cause);
		this.tcsResult = tcsResult;
	}

	public FetchException(int messageType, String msgId, String message, int tcsResult) {
		super(messageType, msgId, message);
		this.tcsResult = tcsResult;
	}

	public int getTcsResult() {
		return tcsResult;
	}

	public void setTcsResult(int tcsResult) {
		this.tcsResult = tcsResult;
	}
}
