/*
 * Checked exception carrying only a message about an invalid send date.
 */
package agnt.main.ex;

public class WrongSendDateException extends Exception

{

	private static final long serialVersionUID = -889886258266196120L;

	public WrongSendDateException(String message) {
		super(message);
	}
}
