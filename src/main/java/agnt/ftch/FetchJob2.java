/*
 * Passes 2 to the BaseFetchJob constructor; all behavior is inherited.
 */
package agnt.ftch;

public class FetchJob2 extends BaseFetchJob {
	public FetchJob2() { super(2); }
}
