/*
 * Wraps an unbounded LinkedBlockingDeque as a named queue whose offer and poll methods report
 * failure as false or null instead of throwing. Callers can append at the tail or push an item to
 * the head, and poll always takes from the head. When pollWithRest is set, poll waits up to 50 ms
 * for an item, so a worker can wait briefly instead of spinning. An interrupt during that wait
 * ends it with null.
 */
package agnt.qu.base;

import agnt.cmn.CmnUtil;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public abstract class ItemQueue<T> {
	
	protected LinkedBlockingDeque<T> queue = new LinkedBlockingDeque<>();
	private String name = null;
	protected boolean pollWithRest = false;
	private String logPrefix = null;

	public ItemQueue(String name) {
		this.name = name;
	}

	///////////////////////////////////////////////////////////////////////////
	// getters
	public String getName() {
		return name;
	}

	protected String logPrefix() {
		// Computed on the first call and cached, so later calls reuse the same name and identity
		// text.
		if(logPrefix == null) {
			logPrefix = getName() + "(" + CmnUtil.getIdentity(this)+")";
		}
		return logPrefix;
	}
	public boolean usePollWithRest() { 
		return pollWithRest;
	}

	public void setPollWithRest(boolean pollWithRest) { 
		this.pollWithRest = pollWithRest; 
	}

	///////////////////////////////////////////////////////////////////////////
	// offerings
	public final boolean offer(T item) {
		try {
			return queue.offer(item);
		} catch(Throwable t) {
			return false;
		}
	}

	public final boolean offerWithRest(T item) {
		try {
			return queue.offer(item, 50, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return false;
		}
	}

	public final boolean offerFirst(T item) {
		try {
			return queue.offerFirst(item);
		} catch(Throwable t) {
			return false;
		}
	}

	public final boolean offerFirstWithRest(T item, long restMs) {
		try {
			return queue.offerFirst(item, restMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return false;
		}
	}

	public final boolean offerFirstWithRest(T item) {
		return offerFirstWithRest(item, 50);
	}

	///////////////////////////////////////////////////////////////////////////
	// poll
	public final T poll() {
		if(pollWithRest)
			return pollWithRest();
		else
			return queue.poll();
	}

	private final T pollWithRest(long restMs) {
		try {
			return queue.poll(restMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}
	private final T pollWithRest() {
		return pollWithRest(50);
	}

	///////////////////////////////////////////////////////////////////////////
	// clear and size
	public final void clear() {
		this.queue.clear();
	}

	public final int size() {
		return this.queue.size();
	}
}
