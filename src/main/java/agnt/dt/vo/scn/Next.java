/*
 * A branch to a target number, optionally tied to a key, written as a NEXT element.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

public class Next {
	
	private String key = null;
	private int value = -1;
	
	public Next(String key, int value) {
		setKey(key);
		setValue(value);
	}
	
	/**
	 * Without a key, no key attribute is written.
	 */
	public Next(int value) {
		setValue(value);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	/**
	 * A string that cannot be parsed gives -1, and toXml then returns an empty string.
	 */
	public void setValue(String valueStr) {
		this.value = StringUtil.toInt(valueStr, -1);
	}
	
	/**
	 * Key "1" with value 5 gives <NEXT key="1">5</NEXT>. Value -1 gives "".
	 */
	public String toXml() {
		if(value == -1)
			return "";
		LineBuffer buf = new LineBuffer();
		buf.append("<NEXT");
		if(key != null) 
			buf.append(" key=\"").append(key).append("\">");
		else
			buf.append(">");
		buf.append(value).appendln("</NEXT>");
		return buf.toString();
	}

}
