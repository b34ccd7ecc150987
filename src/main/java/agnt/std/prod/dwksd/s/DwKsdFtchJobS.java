/*
 * Fetch job that only passes the value 1 to BaseStdFtchJob's constructor.
 */
package agnt.std.prod.dwksd.s;

import agnt.std.ftch.BaseStdFtchJob;

public class DwKsdFtchJobS extends BaseStdFtchJob {

	public DwKsdFtchJobS() { super(1); }

}
