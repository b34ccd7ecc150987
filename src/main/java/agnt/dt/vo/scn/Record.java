/*
 * Describes a recording step: the file path, a duration in seconds, stop keys and a follow-up
 * branch. toXml writes it as a RECORD fragment that Line.toXml nests.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;

public class Record {
	
	private String path = null;
	private int durationSec = 0;
	private String stop = null;
	private Next next = null;
	private int check = -1;
	
	public Record(int durationSec, String stop) {
		this.durationSec = durationSec;
		this.stop = stop;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDurationSec() {
		return durationSec;
	}

	public void setDurationSec(int durationSec) {
		this.durationSec = durationSec;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public Next getNext() {
		return next;
	}

	public void setNext(Next next) {
		this.next = next;
	}
	
	public String toXml() {
		LineBuffer buf = new LineBuffer();
		buf.appendln("<RECORD>");
		if(path != null)
			buf.append("<PATH>").append(path).appendln("</PATH>");
		// Zero or negative durations are left out. Unlike Connect's delay, the value is written in
		// seconds without conversion.
		if(durationSec > 0)
			buf.append("<DURATION>").append(durationSec).appendln("</DURATION>");
		if(stop != null)
			buf.append("<STOP>").append(stop).appendln("</STOP>");
		// A next with value -1 adds nothing, because Next.toXml returns an empty string for it.
		if(next != null)
			buf.append(next.toXml());
		if(check != -1)
			buf.append("<CHECK>").append(check).appendln("</CHECK>");
		buf.appendln("</RECORD>");
		return buf.toString();
	}

}
