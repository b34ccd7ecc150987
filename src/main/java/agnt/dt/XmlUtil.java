/*
 * Reads trimmed text and int values from JDOM elements, with optional decryption through
 * DtUtil.dec. Writes one element per call into a LineBuffer as an indented line of XML, with
 * optional encryption through DtUtil.enc. Both public describeElement variants go to one private
 * writer. That writer drops optional meaningless values, wraps risky text in CDATA and appends
 * attributes in the map's iteration order.
 */
package agnt.dt;

import agnt.cmn.LineBuffer;
import agnt.cmn.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.jdom2.Element;

public class XmlUtil {
	private XmlUtil() {
	}

	// Wraps text containing '&' or '<' in a CDATA section.
	private static String validateXmlText(String text) {
		// A null text gives an empty string, so the writer always has something to append.
		if (text == null) return "";
		String ret = null;
		// Only '&' and '<' trigger wrapping: 'a<b' becomes '<![CDATA[a<b]]>', while 'a>b' is
		// returned unchanged.
		boolean isCleanText = text.indexOf('&') == -1 && text.indexOf('<') == -1;
		if (isCleanText) {
			ret = text;
		} else {
			LineBuffer buf = new LineBuffer();
			buf.append("<![CDATA[");
			buf.append(text);
			buf.append("]]>");
			ret = buf.toString();
		}
		return ret;
	}

	/**
	 * A null element gives null; userIndex reaches DtUtil.dec only when decrypt is set.
	 */
	public static String getTextTrimSafely(Element elem, boolean decrypt,
			int userIndex) {
		String ret = null;
		if (elem != null) {
			ret = decrypt ? DtUtil.dec(elem.getTextTrim(), userIndex) : elem
					.getTextTrim();
		}
		return ret;
	}

	public static String getTextTrimSafely(Element elem) {
		return getTextTrimSafely(elem, false, -1);
	}

	public static int getIntSafely(Element elem, int defaultVal) {
		String strVal = getTextTrimSafely(elem);
		return StringUtil.toInt(strVal, defaultVal);
	}

	public static int getIntSafely(Element elem) {
		return getIntSafely(elem, 0);
	}

	private static void describeElement(LineBuffer buf, String elemName,
			Object elemVal, Map<String, Object> attrMap, boolean encrypt,
			boolean optional, int userIndex) {
		if (optional) {
			if (isNullOrMeaningless(elemVal))
				return;
		}

		String elemValStr = null;
		// The encrypted path works on the untrimmed string form, while the plain path trims; both
		// results then pass through CDATA wrapping.
		if (encrypt) {
			elemValStr = validateXmlText(DtUtil.enc(StringUtil.toString(
					elemVal), userIndex));
		} else {
			elemValStr = validateXmlText(StringUtil.trimNotNull(elemVal));
		}

		buf.append("  <").append(elemName);

		if (attrMap != null) {
			Iterator<Entry<String, Object>> it = attrMap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				buf.append(" ").append(entry.getKey()).append("=\"").append(
						StringUtil.trimNotNull(entry.getValue())).append("\"");
			}
		}

		buf.append(">").append(elemValStr).append("</").append(elemName)
				.appendln(">");
	}

	public static void describeElement(LineBuffer buf, String elemName,
			Object elemVal, Map<String, Object> attrMap, boolean optional) {
		describeElement(buf, elemName, elemVal, attrMap, false, optional, -1);
	}

	public static void describeElementWithEncrypt(LineBuffer buf,
			String elemName, Object elemVal, Map<String, Object> attrMap,
			boolean optional, int userIndex) {
		describeElement(buf, elemName, elemVal, attrMap, true, optional,
				userIndex);
	}

	/**
	 * Only a non-blank String or a non-zero Integer counts as meaningful. Null, blank strings,
	 * Integer 0 and every other type, such as Long, return true, so optional writes skip them.
	 */
	private static boolean isNullOrMeaningless(Object o) {
		if (o == null)
			return true;
		if (o instanceof String) {
			if (((String) o).trim().length() == 0)
				return true;
			else
				return false;
		} else if (o instanceof Integer) {
			if (((Integer) o).intValue() == 0)
				return true;
			else
				return false;
		} else {
			return true;
		}
	}

}
