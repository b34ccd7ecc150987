/*
 * Integer constants for the queue package: offer and poll rest timeouts, a pause delay, a default
 * handle size, an idle delay and two timing-log thresholds.
 */
package agnt.qu;

public interface QuConst
{
	static final int QUEUE_OFFER_REST_TIMEOUT_MSEC	= 50;
	static final int QUEUE_POLL_REST_TIMEOUT_MSEC	= 50;
	static final int QUEUE_PAUSE_DELAY_MSEC			= 100;
	static final int DEFAULT_HANDLE_SIZE			= 1000;
	static final int DEFAULT_IDLE_DELAY_MSEC		= 1000;
	static final int DEFAULT_TMLOG_THRESHOLD_MSEC	= 20;
	static final int TABLEQ_TMLOG_THRESHOLD_MSEC	= 200;
}
