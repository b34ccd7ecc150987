/*
 * Passes 1 to the BaseFetchJob constructor; all behavior is inherited.
 */
package agnt.ftch;

public class FetchJob1 extends BaseFetchJob {
	public FetchJob1() { super(1); }
}
