/*
 * Supplies default network addresses for a deployment: subclasses give host:port strings, the base
 * builds catalog URLs from the RCS host address, and getInstance picks one of two prebuilt
 * instances by number.
 */
package agnt.main;

public abstract class NetInfo {
	public abstract String DEFAULT_EMER_RCS_ADDR();
	public abstract String DEFAULT_RCS_HOST_ADDR();
	public abstract String DEFAULT_EMER_MAS_ADDR();
	public abstract String DEFAULT_EMER_FUS_ADDR();
	
	public String DEFAULT_RCS_URL_FOR_MAS() {
		return "http://" + DEFAULT_RCS_HOST_ADDR() + "/catalogs/MAS/recommended/0";
	}

	public String DEFAULT_RCS_URL_FOR_TCSMSG_FILE() {
		return "http://" + DEFAULT_RCS_HOST_ADDR() + "/catalogs/FUS-TCSMSG/recommended/0";
	}

	private static NetInfo instance1 = new NetInfo1(); 
	private static NetInfo instance2 = new NetInfo2();
	public static NetInfo getInstance(int masNum) {
		if (masNum == 1) {
			return instance1;
		} else if (masNum == 2) {
			return instance2;
		}
		// Any number other than 1 or 2 yields null.
		return null;
	}
}
