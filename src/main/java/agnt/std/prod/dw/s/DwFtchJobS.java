/*
 * Fetch job that passes type code 1 to the DwFtchJob constructor.
 */
package agnt.std.prod.dw.s;

import agnt.std.prod.dw.base.DwFtchJob;

public class DwFtchJobS extends DwFtchJob {

    public DwFtchJobS() {
        super(1);
    }

}
