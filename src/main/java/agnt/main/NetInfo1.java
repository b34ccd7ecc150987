/*
 * Address set returned by NetInfo.getInstance(1); each value is a host:port string on port 80.
 */
package agnt.main;

public class NetInfo1 extends NetInfo {

	@Override
	public String DEFAULT_EMER_MAS_ADDR() {
		return "203.0.113.10:80";
	}

	@Override
	public String DEFAULT_EMER_FUS_ADDR() {
		return "203.0.113.11:80";
	}

	@Override
	public String DEFAULT_RCS_HOST_ADDR() {
		return "rcs.messaging.example:80";
	}

	@Override
	public String DEFAULT_EMER_RCS_ADDR() {
		return "203.0.113.12:80";
	}
}
