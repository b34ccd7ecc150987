/*
 * Static helpers for null-tolerant string handling: Y/N flag conversion, trimming, lenient number
 * parsing with defaults, regex replacement, hex and debug formatting, directory separators and URL
 * host replacement. Most methods hand back the input, an empty string or a caller-given default
 * rather than throwing on null or blank input. Several build on each other: replace falls back to
 * removeAll, which goes through replaceAll and its isNullOrEmpty guard.
 */
package agnt.cmn;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * replaceHost treats the text after this marker as the start of the host, and SLASH as the end
	 * of it.
	 */
	static final String DOUBLE_SLASH = "//";
	static final String SLASH = "/";
	
	/**
	 * Package-private, and every member is static.
	 */
	StringUtil() {
		// 생성을 불가능 하게 함.
	}
	
	/**
	 * Only "Y", in either case, gives true; null, "N" and any other text give false.
	 */
	public static boolean ynToTf(String yn) {
		return "Y".equalsIgnoreCase(yn);
	}
	
	public static String tfToYn(boolean tf) {
		return tf ? "Y" : "N";
	}
	
	public static boolean isYnVal(String val) {
		if (!"Y".equalsIgnoreCase(val) && !"N".equalsIgnoreCase(val)) {
			return false;
		}
		return true;
	}
	
	public static String trim(String str) {
		String ret = null;
		if (str!=null) {
			ret = str.trim();
		}
		return ret;
	}
	
	public static String trimNotNull(String str) {
		String ret = null;
		if (str==null) {
			ret = "";
		} else {
			ret = trim(str);
		}
		return ret;
	}
	
	/**
	 * Non-String objects are converted with String.valueOf but not trimmed.
	 */
	public static String trimNotNull(Object o) {
		if (o==null) {
			return "";
		} else if (o instanceof String) {
			return ((String)o).trim();
		}
		
		// 그외 객체일 경우, String.valueOf를 쓴다. 이렇게 하면 StringBuffer, StringBuilder 등의 CharSequence에서 에러가 발생하지 않는다(즉, ClassCastException 발생 안함).  
		return String.valueOf(o);
	}
	
	/**
	 * Each match of targetRegEx is replaced by the list entry at the same position, and matches
	 * beyond the list size are removed. Example: origin "a?b?c?", regex "\\?", list ["1","2"]
	 * gives "a1b2c".
	 */
	public static String replace(String origin, String targetRegEx, List<String> replList) {
		if (origin==null) {
			return origin;
		}
		
		// replList가 null이면 대상 부분이 그대로 삭제되도록 한다.
		if (replList==null || replList.size()==0) {
			// removeAll returns a blank origin unchanged without applying the regex.
			return removeAll(origin, targetRegEx);
		}
		
		Matcher m = Pattern.compile(targetRegEx).matcher(origin);
		StringBuffer sb = new StringBuffer();
		
		int idx = 0;
		while (m.find()) {
			// quoteReplacement makes $ and \ in list values literal instead of group references.
			m.appendReplacement(sb, replList.size()>idx ? Matcher.quoteReplacement(replList.get(idx)) : "");
			idx++;
		}
		m.appendTail(sb);
		
		return sb.toString();
	}

	/**
	 * Only String and Integer are converted; any other type, such as Long, and unparsable text
	 * such as "12a" yield defaultVal.
	 */
	public static int toInt(Object obj, int defaultVal) {
		int ret = defaultVal;
		if (obj!=null) {
			if (obj instanceof String) {
				try {
					ret = Integer.parseInt(((String)obj).trim());
				} catch (Exception e) {
					// do nothing
				}
			} else if (obj instanceof Integer) {
				ret = (Integer) obj;
			}
		}
		return ret;
	}
	
	public static int toInt(Object obj) {
		return toInt(obj, 0);
	}
	
	public static long toLong(String str, long defaultVal) {
		long ret = defaultVal;
		// Blank input skips parsing and keeps defaultVal.
		if (!isNullOrEmpty(str)) {
			try {
				ret = Long.parseLong(str.trim());
			} catch (Exception e) {
				// do nothing
			}
		}
		return ret;
	}
	
	public static long toLong(String str) {
		return toLong(str, 0L);
	}
	
	public static boolean isNullOrEmpty(String val) {
		// Whitespace-only text counts as empty, so "  " gives true.
		if (val==null || val.trim().length()==0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A blank src comes back as is, and regEx and rep follow String.replaceAll rules, so $1 in rep
	 * refers to a group.
	 */
	public static String replaceAll(String src, String regEx, String rep) {
		if (isNullOrEmpty(src)) {
			return src;
		}
		return src.replaceAll(regEx, rep);
	}
	
	public static String removeAll(String src, String regEx) {
		return replaceAll(src, regEx, "");
	}
	
	public static String toString(Object o, String valIfNull) {
		if (o==null) {
			return valIfNull;
		} else {
			return String.valueOf(o);
		}
	}
	
	public static String toString(Object o) {
		return toString(o, "");
	}
	
    public static String arrayToString(String[] sary) {
        
        LineBuffer buf = new LineBuffer();
        
        for (int i=0; i < sary.length; i++) {
            buf.append("(").append(i).append(")-[").append(sary[i]).append("](").append(sary[i].length()).append(")");
        }
        buf.append("--------------------");
        return buf.toString();
    }
	
	public static String listToString(List<?> list) {
		StringBuilder retValue = new StringBuilder();
		
		if (list!=null) {
			retValue.append(GblCnst.LINE_END);
			for (int i =0; i < list.size(); i++) {
				retValue.append("  ").append("(").append(i).append(")").append(list.get(i)).append(GblCnst.LINE_END);
			}
		} else {
			retValue.append(list).append(GblCnst.LINE_END);
		}
		
		return retValue.toString(); 
	}

	public static String ltrim(String str) {
		if (str==null || str.length()==0) {
			return str;
		}
		
		// A first character above a space means there is nothing to strip, so the regex is
		// skipped.
		if (str.charAt(0) > ' ') {
			return str;
		}
		
        return str.replaceAll("^\\s+","");
    }
	
	public static String rtrim(String str) {
		if (str==null || str.length()==0) {
			return str;
		}
		
		if (str.charAt(str.length()-1) > ' ') {
			return str;
		}
		
        return str.replaceAll("\\s+$","");
    }
	
	/**
	 * For example, 255 gives " [0xff]", with a leading space.
	 */
	public static String toHexString(int i) {
		return new StringBuilder(" [0x").append(Integer.toHexString(i)).append("]").toString();
	}
	
	public static String getXmlString(byte[] xmlBytes, String encoding) {
		if (xmlBytes==null) {
			
			return null;
		}
		
		String ret = null;
		if (encoding!=null) {
			try {
				ret = new String(xmlBytes, encoding);
			} catch (Exception e) {
				// When the encoding name is rejected, the bytes are decoded with the platform
				// default charset and the result is prefixed with "(E)".
				ret = new StringBuilder("(E)").append(new String(xmlBytes)).toString();
			}
		} else {
			ret = new String(xmlBytes);
		}
		return ret;
	}
	
	public static String toYn(boolean bool) {
		return bool ? "Y" : "N";
	}

	public static String asHex (byte buf[]) {
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		int i;

		for (i = 0; i < buf.length; i++) {
			// Each byte is masked to 0..255, and values below 0x10 get a leading zero so every
			// byte takes two digits, e.g. 0x0A becomes "0a".
			if (((int) buf[i] & 0xff) < 0x10)
				strbuf.append("0");

			strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
		}

		return strbuf.toString();
	}
	
	public static String getDirWithSepEnd(String dir) {
		if (dir==null) {
			
			return dir;
		}
		
		String ret = dir.trim();
		if (ret.length()==0) {
			
			return ret;
		}
		// Either slash style counts as a separator; otherwise the platform separator is added, so
		// "/data" becomes "/data/" on Unix.
		if (!ret.endsWith("/") && !ret.endsWith("\\")) {
			ret = ret + File.separator;
		}
		
		return ret;
	}
	
	public static String checkNotNull(String val, boolean isNotNull, String defaultVal) {
		String ret = null;
		// The default applies only when val is blank, isNotNull is true and defaultVal is
		// non-null; otherwise val comes back unchanged, even if blank.
		if (StringUtil.isNullOrEmpty(val) && isNotNull && defaultVal!=null) {
			ret = defaultVal;
		} else {
			ret = val;
		}
		
		return ret;
	}
	
	public static boolean equals(String s1, String s2) {
		if (s1!=null) {
			return s1.equals(s2);
		} else if (s2!=null) {
			return s2.equals(s1);
		}
		
		// Two nulls count as equal.
		return true; // s1과 s2가 모두 null일 때 true를 리턴한다.
	}
	
	public static String omitString(String s, int len) {
		if (StringUtil.isNullOrEmpty(s) || s.length() <= len) {
			return s;
		}
		
		// The result is len+3 characters long, e.g. "abcdef" with len 3 gives "abc...".
		return new StringBuilder(s.substring(0, len)).append("...").toString();
	}
	
	public static String getExtensionWithDot(String fileName) {
		String ret = null;
		
		if (!StringUtil.isNullOrEmpty(fileName)) {
			String tmp = fileName.trim();
			// The last dot is used, so "a.tar.gz" gives ".gz", and a name with no dot gives null.
			int idx = tmp.lastIndexOf('.');
			if (idx!=-1) {
				ret = tmp.substring(idx);
			}
		}
		return ret;
	}
	
	public static String replaceHost(String url, String newHost){
		if(url == null)
			return url;
		String turl = url.trim();
		if(turl.length() == 0) return url;
		int doubleSlashIdx = turl.indexOf(DOUBLE_SLASH);
		if(doubleSlashIdx == -1) return url;
		doubleSlashIdx += DOUBLE_SLASH.length();
		int slashIdx = turl.indexOf(SLASH, doubleSlashIdx);
		StringBuilder sb = new StringBuilder();
		sb.append(turl.substring(0, doubleSlashIdx));
		sb.append(newHost);
		if(slashIdx != -1)
			sb.append(turl.substring(slashIdx));
		return sb.toString();
	}
}
