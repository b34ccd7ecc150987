/*
 * Unchecked wrapper that ItemQueueWorker.run catches separately and logs under its plain prefix.
 */
package agnt.qu.base;

public class ProcessQueueItemException extends RuntimeException {

	private static final long serialVersionUID = 227862580273046225L;

	public ProcessQueueItemException() {
		super();
	}

	public ProcessQueueItemException(Throwable cause) {
		super(cause);
	}

	
}
