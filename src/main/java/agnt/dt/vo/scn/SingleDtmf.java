/*
 * A key-press input step that takes exactly one digit, with both limits fixed at one.
 */
package agnt.dt.vo.scn;

public class SingleDtmf extends Dtmf {
	
	// max is 1.
	public SingleDtmf(String valid, String finish) {
		super(1, 1, valid, finish);
	}

	public SingleDtmf(String valid) {
		this(valid, null);
	}

}
