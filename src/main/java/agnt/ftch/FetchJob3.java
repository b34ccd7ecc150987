/*
 * Passes 3 to the BaseFetchJob constructor; all behavior is inherited.
 */
package agnt.ftch;

public class FetchJob3 extends BaseFetchJob {
	public FetchJob3() { super(3); }
}
