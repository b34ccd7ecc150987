/*
 * Fetch job that passes type code 3 to the DwFtchJob constructor.
 */
package agnt.std.prod.dw.f;

import agnt.std.prod.dw.base.DwFtchJob;

public class DwFtchJobF extends DwFtchJob {

    public DwFtchJobF() {
        super(3);
    }

}
