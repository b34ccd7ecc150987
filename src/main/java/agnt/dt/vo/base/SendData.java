/*
 * Serializes a transfer message to UTF-8 XML bytes: a declaration, then a MAS root whose method
 * attribute comes from getMethod, wrapping the body that each subclass writes through
 * generateXmlBody for the given user index.
 */
package agnt.dt.vo.base;

import agnt.cmn.LineBuffer;

public abstract class SendData extends TranData {

    public SendData() {
        super();
    }

    public byte[] getXmlBytes(int userIndex) throws Exception {
        return generateXmlBytes(userIndex);
    }

    public byte[] generateXmlBytes(int userIndex) throws Exception {
        LineBuffer buf = new LineBuffer();

        buf.appendln("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buf.append("<MAS method=\"").append(getMethod()).appendln("\">");
        generateXmlBody(buf, userIndex);
        buf.append("</MAS>");

        return buf.toString().getBytes("UTF-8");
    }

    protected abstract void generateXmlBody(LineBuffer buf, int userIndex)
            throws Exception;

}
