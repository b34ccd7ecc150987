/*
 * Stand-in of the remote message server (MAS/FUS) for development and tests; NOT the real server.
 * MasDoc: one outgoing <MAS method="..."> document, built as an ordered field list so that the
 * same fields give the wire bytes (encrypted where the agent decrypts) and the plain log line;
 * plus the flattening of a received document into a log line.
 */
package stub.mas;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.HashSet;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class MasDoc {
    /** Fields the agent writes or reads encrypted with the field key. */
    static final Set<String> ENCRYPTED = new HashSet<String>(Arrays.asList(
            "ReceiveNumber", "SendNumber", "CallbackNumber", "Content", "CallbackUrl",
            "Attachment", "Path", "FaxCover", "RelpyInfo"));

    private static final class Field {
        final String name, attrName, attrVal, value; // value null: start (name) or end (name null) of a wrapper
        final boolean enc, wrapper;
        Field(String name, String attrName, String attrVal, String value, boolean enc, boolean wrapper) {
            this.name = name; this.attrName = attrName; this.attrVal = attrVal;
            this.value = value; this.enc = enc; this.wrapper = wrapper;
        }
    }

    final String method;
    private final List<Field> fields = new ArrayList<Field>();

    MasDoc(String method) { this.method = method; }

    /** Plain field; skipped when the value is null. */
    MasDoc add(String name, Object value) { return add(name, null, null, value, false); }

    /** Encrypted field; skipped when the value is null or blank. */
    MasDoc enc(String name, String value) { return add(name, null, null, value, true); }

    MasDoc add(String name, String attrName, Object attrVal, Object value, boolean enc) {
        if (value == null || (enc && value.toString().trim().isEmpty())) return this;
        fields.add(new Field(name, attrName, attrVal == null ? null : attrVal.toString(), value.toString(), enc, false));
        return this;
    }

    MasDoc begin(String wrapper) { fields.add(new Field(wrapper, null, null, null, false, true)); return this; }
    MasDoc end() { fields.add(new Field(null, null, null, null, false, true)); return this; }

    /** The bytes on the wire: XML declaration, line end, the document, then one 0x00 byte. */
    byte[] toWire(MasCrypto crypto) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MAS method=\"").append(esc(method)).append("\">\n");
        List<String> open = new ArrayList<String>();
        for (Field f : fields) {
            if (f.wrapper) {
                if (f.name != null) { sb.append("<").append(f.name).append(">\n"); open.add(f.name); }
                else sb.append("</").append(open.remove(open.size() - 1)).append(">\n");
                continue;
            }
            sb.append("  <").append(f.name);
            if (f.attrName != null) sb.append(' ').append(f.attrName).append("=\"").append(esc(f.attrVal)).append('"');
            sb.append('>').append(esc(f.enc ? crypto.enc(f.value) : f.value)).append("</").append(f.name).append(">\n");
        }
        sb.append("</MAS>");
        byte[] xml = sb.toString().getBytes(MasCrypto.UTF8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(xml.length + 1);
        out.write(xml, 0, xml.length);
        out.write(0);
        return out.toByteArray();
    }

    /** Log line: method, then name=value (plain values), attributes as name@attr=value, tab-separated. */
    String toLogLine() {
        StringBuilder sb = new StringBuilder(method);
        for (Field f : fields) {
            if (f.wrapper) continue;
            if (f.attrName != null) sb.append('\t').append(f.name).append('@').append(f.attrName).append('=').append(oneLine(f.attrVal));
            sb.append('\t').append(f.name).append('=').append(oneLine(f.value));
        }
        return sb.toString();
    }

    /** Log line of a received document: nested children flattened, encrypted fields decrypted. */
    static String logLineOf(Element root, MasCrypto crypto) {
        StringBuilder sb = new StringBuilder(root.getAttribute("method"));
        flatten(root, crypto, sb);
        return sb.toString();
    }

    private static void flatten(Element parent, MasCrypto crypto, StringBuilder sb) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String name = e.getTagName();
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node a = attrs.item(i);
                sb.append('\t').append(name).append('@').append(a.getNodeName()).append('=').append(oneLine(a.getNodeValue()));
            }
            if (hasElementChild(e)) { flatten(e, crypto, sb); continue; }
            String v = e.getTextContent().trim();
            if (ENCRYPTED.contains(name)) v = crypto.dec(v);
            sb.append('\t').append(name).append('=').append(oneLine(v));
        }
    }

    static boolean hasElementChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return true;
        return false;
    }

    static String oneLine(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
