package agnt.main.ex;

/**
 * FetchFatalException is thrown when a fetched row cannot be handled at all;
 * the row gets the given send status.
 */
public class FetchFatalException extends MessageException {

	private int sendStatus = -1;

	private static final long serialVersionUID = -2415893061772940519L;

	public FetchFatalException(int messageType, String msgId, Throwable cause, int sendStatus) {
		super(messageType, msgId, cause);
		this.sendStatus = sendStatus;
	}

	public int getSendStatus() {
		return sendStatus;
	}
}
