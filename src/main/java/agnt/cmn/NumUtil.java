/*
 * Converts between decimal and radix-32 text, using BigInteger for digit strings of any length and
 * Long for values that fit in a long; decToTht(100) gives "34", since 100 = 3*32 + 4.
 */
package agnt.cmn;

import java.math.BigInteger;

/**
 * 10진수와 32진수(tht, 0-9a-v) 사이의 변환 : CustomMessageID 를 짧게 쓰기 위해 사용
 */
public class NumUtil {

	private static final int THT_RADIX = 32;

	private NumUtil() {
	}

	public static String decStrToTht(String decimalDigits) {
		return new BigInteger(decimalDigits).toString(THT_RADIX);
	}

	public static String thtToDecStr(String encoded) {
		return new BigInteger(encoded, THT_RADIX).toString();
	}

	public static String decToTht(long n) {
		return Long.toString(n, THT_RADIX);
	}

	public static long thtToDec(String encoded) {
		return Long.parseLong(encoded, THT_RADIX);
	}
}
