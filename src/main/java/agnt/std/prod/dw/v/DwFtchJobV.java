/*
 * Fetch job that passes type code 2 to the DwFtchJob constructor.
 */
package agnt.std.prod.dw.v;

import agnt.std.prod.dw.base.DwFtchJob;

public class DwFtchJobV extends DwFtchJob {

    public DwFtchJobV() {
        super(2);
    }

}
