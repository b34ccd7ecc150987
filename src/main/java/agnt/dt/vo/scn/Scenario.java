/*
 * A whole scenario made of Lines keyed by their order, plus a timeout and a retry count. toXml
 * writes a SCENARIO document with a header of count, timeout and retries, followed by each line's
 * XML.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.SeqOrderMap;

public class Scenario extends SeqOrderMap<Line> {
	
	/**
	 * Defaults are a 20-second timeout and 3 retries.
	 */
	private int timeoutSec = 20;
	private int retryCount = 3;		// retry count
	
	public Scenario() {}
	
	public int getTimeoutSec() {
		return timeoutSec;
	}

	public void setTimeoutSec(int timeoutSec) {
		this.timeoutSec = timeoutSec;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	/**
	 * Lines are keyed by their order, and null is ignored.
	 */
	public void addLine(Line line) {
		if(line == null)
			return;
		put(line.getOrder(), line);
	}

	public Line getLine(int order) {
		return get(order);
	}

	public int lineSize() {
		return size();
	}
	
	/**
	 * COUNT is always written, even when it is 0. The timeout is written in milliseconds, so the
	 * default 20 becomes 20000. RETRYCOUNT is left out when it is 0 or below. Each line is
	 * followed by a line end, because Line.toXml ends without one.
	 */
	public String toXml() {
		LineBuffer buf = new LineBuffer();
		int count = lineSize();
		buf.appendln("<SCENARIO>");
		buf.append("<COUNT>").append(count).appendln("</COUNT>");
		buf.append("<TIMEOUT>").append(timeoutSec * 1000).appendln("</TIMEOUT>");
		if(retryCount > 0)
			buf.append("<RETRYCOUNT>").append(retryCount).appendln("</RETRYCOUNT>");
		// add each line into scenario
		if(count > 0) {
			for(Line line : getMap().values()) {
				buf.appendln(line.toXml());
			}
		}
		buf.append("</SCENARIO>");
		return buf.toString();
	}
	
	@Override
	public String toString() {
		String LINE_END = System.getProperty("line.separator");
		String INDENT = "  ";
		StringBuilder retValue = new StringBuilder();
		retValue.append("Scenario (").append(super.toString()).append(LINE_END)
				.append(INDENT).append("timeoutSec=[").append(timeoutSec).append("]").append(LINE_END)
				.append(INDENT).append("retryCount=[").append(retryCount).append("]").append(LINE_END)
				.append(")");
		return retValue.toString();
	}
	
}
