/*
 * A key-press input step that accepts one digit up to the given maximum; the minimum is fixed at
 * one.
 */
package agnt.dt.vo.scn;

public class MultiDtmf extends Dtmf {
	
	// min is 1.
	public MultiDtmf(int dtmfMaxSize, String valid, String finish) {
		super(1, dtmfMaxSize, valid, finish);
	}

	public MultiDtmf(int dtmfMaxSize, String valid) {
		this(dtmfMaxSize, valid, null);
	}

}
