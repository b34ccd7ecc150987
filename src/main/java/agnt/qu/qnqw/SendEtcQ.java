/*
 * Send queue with the fixed name "sndEtcQ".
 */
package agnt.qu.qnqw;

public class SendEtcQ extends SendQ {
	public SendEtcQ() {
		super("sndEtcQ");
	}
}
