/*
 * Plain named queue with no workers that only passes its name up.
 */
package agnt.qu.base;

public abstract class WorklessItemQueue<T> extends ItemQueue<T> { 

	public WorklessItemQueue(String name) {
		super(name);
	}
}
