/*
 * Supplies the INVALIDKEY tag name for the shared path-and-next XML written by Simple.
 */
package agnt.dt.vo.scn;

public class InvalidKey extends Simple {
	
	@Override
	public String getTagName() { return "INVALIDKEY"; }

}
