/*
 * Supplies the TIMEOUT tag name for the shared path-and-next XML written by Simple.
 */
package agnt.dt.vo.scn;

public class Timeout extends Simple {
	
	@Override
	public String getTagName() { return "TIMEOUT"; }

}
