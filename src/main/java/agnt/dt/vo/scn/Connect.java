/*
 * Holds the settings for a call transfer to a number and writes them as a CONNECT XML fragment
 * that is nested into a scenario line. Each field has a sentinel value (0, null, -1) that leaves
 * its element out.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;

public class Connect {
	
	private int delaySec = 0;			// in second
	private String number = null;
	private int error = -1;
	
	public Connect(String number) {
		this.number = number;
	}
	
	public int getDelaySec() {
		return delaySec;
	}
	public void setDelaySec(int delaySec) {
		this.delaySec = delaySec;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	
	public String toXml() {
		LineBuffer buf = new LineBuffer();
		buf.appendln("<CONNECT>");
		// The delay is kept in seconds but written in milliseconds: delaySec 3 gives
		// <DELAY>3000</DELAY>. A delay of 0 leaves the element out.
		if(delaySec != 0)
			buf.append("<DELAY>").append((delaySec * 1000)).appendln("</DELAY>");
		if(number != null)
			buf.append("<NUMBER>").append(number).appendln("</NUMBER>");
		if(error != -1)
			buf.append("<ERROR>").append(error).appendln("</ERROR>");
		buf.appendln("</CONNECT>");
		return buf.toString();
	}

}
