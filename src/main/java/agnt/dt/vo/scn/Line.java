/*
 * One numbered step of a scenario, keyed in Scenario by its order. It can carry a type, a ctype, a
 * voice path and the optional DTMF, connect, record and next parts. toXml builds a LINE element
 * from whichever parts are set, and each nested part writes its own XML.
 */
package agnt.dt.vo.scn;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

public class Line {
	
	private int order = 0;
	private int type = 0;
	private String ctype = null;
	private String path = null;
	private Dtmf dtmf = null;
	private Connect connect = null;
	private Record record = null;
	private Next next = null;
	private String nodeType = null;
	
	public Line(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Dtmf getDtmf() {
		return dtmf;
	}

	public void setDtmf(Dtmf dtmf) {
		this.dtmf = dtmf;
	}

	public Connect getConnect() {
		return connect;
	}

	public void setConnect(Connect connect) {
		this.connect = connect;
	}

	public Record getRecord() {
		return record;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public Next getNext() {
		return next;
	}

	public void setNext(Next next) {
		this.next = next;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String toXml() {
		LineBuffer buf = new LineBuffer();
		// The order attribute is always written, even when every other field is unset.
		buf.append("<LINE order=\"").append(order).appendln("\">");
		if(type != 0)
			buf.append("<TYPE>").append(type).appendln("</TYPE>");
		if(ctype != null)
			buf.append("<CTYPE>").append(ctype).appendln("</CTYPE>");
		// Unlike ctype, which is written whenever it is non-null, an empty path is also left out.
		if(!StringUtil.isNullOrEmpty(path))
			buf.append("<PATH>").append(path).appendln("</PATH>");
		if(dtmf != null) 
			buf.append(dtmf.toXml());
		if(connect != null) 
			buf.append(connect.toXml());
		if(record != null) 
			buf.append(record.toXml());
		// A next whose value is -1 is skipped here, matching Next.toXml, which would return
		// nothing for it anyway.
		if(next != null && next.getValue() != -1) 
			buf.append(next.toXml());
		// The closing tag has no line end. Scenario.toXml adds one when it appends each line.
		buf.append("</LINE>");
		return buf.toString();
	}
	
}
