/*
 * Static helpers that Base64-encode and decode bytes or strings through commons-codec; the String
 * forms convert to and from bytes with the platform default charset.
 */
package agnt.cmn;

import org.apache.commons.codec.binary.Base64;

public class Base64Coder {

	private Base64Coder() {

	}

	public static byte[] encode(byte[] ba) {
		// A line length of 0 makes the encoder emit one unbroken line with no line separators.
		return new Base64(0).encode(ba);
	}

	public static byte[] encode(String s) {
		return encode(s.getBytes());
	}

	public static String encodeToString(byte[] ba) {
		return new String(encode(ba));
	}

	public static String encodeToString(String s) {
		return new String(encode(s));
	}

	
	public static byte[] decode(byte[] ba) {
		return new Base64(0).decode(ba);
	}

	public static byte[] decode(String s) {
		return decode(s.getBytes());
	}

	public static String decodeToString(byte[] ba) {
		return new String(decode(ba));
	}

	public static String decodeToString(String s) {
		return new String(decode(s));
	}

}
