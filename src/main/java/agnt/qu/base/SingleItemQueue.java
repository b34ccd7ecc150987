/*
 * Abstract WorkableItemQueue type that only passes its name and worker count up.
 */
package agnt.qu.base;

public abstract class SingleItemQueue<T> extends WorkableItemQueue<T> {

	public SingleItemQueue(String name, int workerCnt) {
		super(name, workerCnt);
	}
	public SingleItemQueue(String name) {
		super(name);
	}
}
