/*
 * Passes 4 to the BaseFetchJob constructor; all behavior is inherited.
 */
package agnt.ftch;

public class FetchJob4 extends BaseFetchJob {
	public FetchJob4() { super(4); }
}
