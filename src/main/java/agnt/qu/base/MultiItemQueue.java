/*
 * Abstract WorkableItemQueue type that only passes its name and worker count up.
 */
package agnt.qu.base;

public abstract class MultiItemQueue<T> extends WorkableItemQueue<T> { 

	public MultiItemQueue(String name, int workerCnt) {
		super(name, workerCnt);
	}
	public MultiItemQueue(String name) {
		super(name);
	}
}
