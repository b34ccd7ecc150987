/*
 * Send queue tied to one user, named "sndUgntQ" plus that user's index.
 */
package agnt.qu.qnqw;

public class SendUgntQ extends SendQ {
	/**
	 * Stays -1 only until the constructor assigns the index.
	 */
	private int	userIndex	= -1;

	public SendUgntQ(int usrIdx) {
		super("sndUgntQ" + usrIdx);
		userIndex	= usrIdx;
	}

	public int getUserIndex() {
		return userIndex;
	}
}
