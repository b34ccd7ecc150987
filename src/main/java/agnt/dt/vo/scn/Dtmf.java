/*
 * Describes a key-press input step: the digit count limits, the allowed and finishing keys, and
 * the branches taken on a matching key, on an invalid key, on no input and on timeout. Subclasses
 * only fix the min and max limits. toXml writes a DTMF fragment that Line.toXml nests inside its
 * LINE element, and each branch object writes its own XML.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class Dtmf {
	
	/**
	 * -1 for min, max and error, and null for the object fields, mean "not set": toXml leaves
	 * those elements out.
	 */
	private int min = -1;
	private int max = -1;
	private String valid = null;
	private String finish = null;
	private List<Next> nextList = null;
	private Timeout timeout = null;
	private InvalidKey invalidKey = null;
	private NoDtmf noDtmf = null;
	private int error = -1;
	
	public Dtmf(int min, int max, String valid, String finish) {
		this.min = min;
		this.max = max;
		this.valid = valid;
		this.finish = finish;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}
	
	/**
	 * A string that cannot be parsed falls back to -1, so the MIN element is then left out rather
	 * than causing an error.
	 */
	public void setMin(String minStr) {
		this.min = StringUtil.toInt(minStr, -1);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
	
	public void setMax(String maxStr) {
		this.max = StringUtil.toInt(maxStr, -1);
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public List<Next> getNextList() {
		return nextList;
	}

	public void setNextList(List<Next> nextList) {
		this.nextList = nextList;
	}
	
	/**
	 * The list is created on the first add. Repeated calls add entries in call order, and
	 * duplicates are kept.
	 */
	public void addNext(Next next) {
		if(nextList == null)
			nextList = new ArrayList<Next>();
		nextList.add(next);
	}

	public Timeout getTimeout() {
		return timeout;
	}

	public void setTimeout(Timeout timeout) {
		this.timeout = timeout;
	}

	public InvalidKey getInvalidKey() {
		return invalidKey;
	}

	public void setInvalidKey(InvalidKey invalidKey) {
		this.invalidKey = invalidKey;
	}

	public NoDtmf getNoDtmf() {
		return noDtmf;
	}

	public void setNoDtmf(NoDtmf noDtmf) {
		this.noDtmf = noDtmf;
	}
	
	
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
	
	/**
	 * Children are written in a fixed order: the limits, then each NEXT, then INVALIDKEY, NODTMF,
	 * TIMEOUT and ERROR. A Next whose value is -1 adds nothing, because its toXml returns an empty
	 * string.
	 */
	public String toXml() {
		LineBuffer buf = new LineBuffer();
		buf.appendln("<DTMF>");
		if(min != -1)
			buf.append("<MIN>").append(min).appendln("</MIN>");
		if(max != -1)
			buf.append("<MAX>").append(max).appendln("</MAX>");
		if(valid != null)
			buf.append("<VALID>").append(valid).appendln("</VALID>");
		if(finish != null)
			buf.append("<FINISH>").append(finish).appendln("</FINISH>");
		if(nextList != null) {
			for(Next next : nextList) {
				buf.append(next.toXml());
			}
		}
		if(invalidKey != null)
			buf.append(invalidKey.toXml());
		if(noDtmf != null)
			buf.append(noDtmf.toXml());
		if(timeout != null)
			buf.append(timeout.toXml());
		if(error != -1)
			buf.append("<ERROR>").append(error).appendln("</ERROR>");
		buf.appendln("</DTMF>");
		return buf.toString();
	}

}
