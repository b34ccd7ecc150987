/*
 * Holds a host and port, and builds one from "host:port" text, using a fallback port when the text
 * gives none.
 */
package agnt.ss;

import agnt.cmn.StringUtil;

public class AddrInfo {
	private String host = null;
	private int port = 0;
	
	public AddrInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
	
	public void setPortFixed(int port) {
		this.port = port;
	}
	
	public String getAddr() {
		return this.host + ":" + this.port + "";
	}
	
	public static AddrInfo parseAddr(String addr, int defaultPort) {
		AddrInfo ret = null;
		if(!StringUtil.isNullOrEmpty(addr)) {
			// For example, " db:5432 " becomes host db and port 5432, while "db" alone takes
			// defaultPort. A non-numeric port throws NumberFormatException, and null or empty text
			// returns null.
			String[] addrAry = addr.trim().split(":");
			if(addrAry.length > 0) {
				String host = addrAry[0];
				int port;
				if(addrAry.length > 1) {
					port = Integer.parseInt(addrAry[1]);
				} else {
					port = defaultPort;
				}
				ret = new AddrInfo(host, port);
			}
		}
		return ret;
	}
	
	public static AddrInfo parseAddr(String addr) {
		return parseAddr(addr, 80);
	}
	
	@Override
	public String toString() {
		return getAddr();
	}
}
