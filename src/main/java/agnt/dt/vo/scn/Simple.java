/*
 * Shared base for the branch elements (timeout, invalid key, no input): each subclass supplies
 * only its tag name, and this class writes an optional path and next branch inside that tag.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

public abstract class Simple {
	
	public abstract String getTagName();
	
	protected String path = null;
	protected Next next = null;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Next getNext() {
		return next;
	}
	public void setNext(Next next) {
		this.next = next;
	}
	
	/**
	 * Reads the path through getPath(), so a subclass that overrides the getter changes the
	 * output. An empty path is left out, and a next with value -1 adds nothing.
	 */
	public String toXml() {
		LineBuffer buf = new LineBuffer();
		buf.append("<").append(getTagName()).appendln(">");
		String path = getPath();
		if(!StringUtil.isNullOrEmpty(path))
			buf.append("<PATH>").append(path).appendln("</PATH>");
		if(next != null)
			buf.append(next.toXml());
		buf.append("</").append(getTagName()).appendln(">");
		return buf.toString();
	}
}
