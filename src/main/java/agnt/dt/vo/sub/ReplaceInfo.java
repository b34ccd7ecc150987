/*
 * Holds a result string and a current index as public mutable fields.
 */
package agnt.dt.vo.sub;

public class ReplaceInfo {
	public String result = null;
	public int    curIdx = 0;
}
