/*
 * Supplies the NODTMF tag name for the shared path-and-next XML written by Simple.
 */
package agnt.dt.vo.scn;

public class NoDtmf extends Simple {
	
	@Override
	public String getTagName() { return "NODTMF"; }

}
