package agnt.main.ex;

/**
 * InvalidAttachSizeException 은 첨부 크기가 올바르지 않을 때 발생되는 예외 클래스 입니다.
 * 
 */
public class InvalidAttachSizeException extends Exception {
	private static final long serialVersionUID = 2746835578683375665L;

	public InvalidAttachSizeException() {
		super();
	}

	public InvalidAttachSizeException(String message) {
		super(message);
	}
}
