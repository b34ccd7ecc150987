package agnt.main.ex;

/**
 * WrongDestInfoException 은 destination information 이 잘못 기입되었을때 발생되는 예외 클래스 입니다.
 * 
 */
public class WrongDestInfoException extends Exception {

	private static final long serialVersionUID = 5982495580582816931L;

	public WrongDestInfoException(String message, Throwable cause) {
		super(message, cause);
	}

	public WrongDestInfoException(String message) {
		super(message);
	}
}
