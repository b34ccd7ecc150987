/*
 * Holds a session's address state, an address and an optional mapped address, along with send and
 * receive buffer sizes and the user index it belongs to. The connect getters prefer the mapped
 * address when it is set and fall back to the plain one. The info getters return null without a
 * plain address, and otherwise format the value as mapped(plain); for example, a mapped port 9000
 * over plain port 80 gives "9000(80)". toString returns the address form.
 */
package agnt.ss;

import agnt.cmn.LineBuffer;

public class SesInfo {
	
	private AddrInfo addrInfo = null;
	
	private AddrInfo mappedAddrInfo = null;
	
	public int sendBufSize = 8192;
	
	public int recvBufSize = 8192;
	
	protected int userIndex = -1;

	public SesInfo(int userIndex) {
		this.userIndex = userIndex;
	}

	public void setAddrInfo(AddrInfo addrInfo) { this.addrInfo = addrInfo; }

	public void setMappedAddrInfo(AddrInfo mappedAddrInfo) { this.mappedAddrInfo = mappedAddrInfo; }

	public String getAddr() {
		String ret = null;
		
		if ( addrInfo != null ){
			ret = addrInfo.getAddr();
		}
		
		return ret;
	}
	
	/**
	 * With only the mapped address set, this still returns the mapped host, while the info getters
	 * below return null.
	 */
	public String getHostForConnect() {
		String ret = null;
		
		if ( mappedAddrInfo != null ){
			ret = mappedAddrInfo.getHost();
		} else if ( addrInfo != null ){
			ret = addrInfo.getHost();
		}
		
		return ret;
	}
	
	public int getPortForConnect() {
		// -1 means that neither address has been set.
		int ret = -1;
		
		if ( mappedAddrInfo != null ){
			ret = mappedAddrInfo.getPort();
		} else if ( addrInfo != null ){
			ret = addrInfo.getPort();
		}
		
		return ret;
	}
	
	
	/**
	 * The string always includes the plain address; the mapped address goes first only when
	 * present.
	 */
	public String getConnectInfo() {
		if ( addrInfo == null ){
			return null;
		}
		
		LineBuffer buf = new LineBuffer();
		if ( mappedAddrInfo != null ){
			buf.append(mappedAddrInfo.getAddr()).append("(")
					.append(addrInfo.getAddr()).append(")");
		} else {
			buf.append(addrInfo.getAddr());
		}
		
		return buf.toString();
	}

	public String getHostInfo() {
		if ( addrInfo == null ){
			return null;
		}
		
		LineBuffer buf = new LineBuffer();
		if ( mappedAddrInfo != null ){
			buf.append(mappedAddrInfo.getHost()).append("(")
					.append(addrInfo.getHost()).append(")");
		} else {
			buf.append(addrInfo.getHost());
		}
		
		return buf.toString();
	}

	public String getPortInfo() {
		if ( addrInfo == null ){
			return null;
		}
		
		LineBuffer buf = new LineBuffer();
		if ( mappedAddrInfo != null ){
			buf.append(Integer.valueOf(mappedAddrInfo.getPort())).append("(")
					.append(Integer.valueOf(addrInfo.getPort())).append(")");
		} else {
			buf.append(Integer.valueOf(addrInfo.getPort()));
		}
		
		return buf.toString();
	}


	@Override
	public String toString() {
		return getConnectInfo();
	}
	
}
