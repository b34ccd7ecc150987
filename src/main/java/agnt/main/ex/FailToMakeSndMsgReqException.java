package agnt.main.ex;

/**
 * FailToMakeSndMsgReqException 은 메시지 작성 실패시 발생되는 예외 클래스 입니다.
 * 
 * 
 */
public class FailToMakeSndMsgReqException extends Exception {

	private static final long serialVersionUID = -4364688288369554868L;

	public FailToMakeSndMsgReqException(Throwable cause) {
		super("", cause);
	}
}
