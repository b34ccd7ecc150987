/*
 * Fetch job built with code 1 that adds nothing to the base job.
 */
package agnt.std.prod.jrobot.s;

import agnt.std.prod.jrobot.base.JrobotFtchJob;

public class JrobotFtchJobS extends JrobotFtchJob {

	public JrobotFtchJobS() {
		super(1);
	}
	

}
