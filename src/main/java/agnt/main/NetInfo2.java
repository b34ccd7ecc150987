package agnt.main;

/**
 * Address set returned by NetInfo.getInstance(2); each value is a host:port string on port 80.
 */
public class NetInfo2 extends NetInfo {

	@Override
	public String DEFAULT_EMER_MAS_ADDR() {
		return "203.0.113.20:80";
	}

	@Override
	public String DEFAULT_EMER_FUS_ADDR() {
		return "203.0.113.21:80";
	}

	@Override
	public String DEFAULT_RCS_HOST_ADDR() {
		return "rcs2.messaging.example:80";
	}

	@Override
	public String DEFAULT_EMER_RCS_ADDR() {
		return "203.0.113.22:80";
	}

}
