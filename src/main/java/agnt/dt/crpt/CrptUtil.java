/*
 * Wraps Encryptor.encrypt2 and decrypt2 so that null or empty input passes through unchanged and
 * any failure yields null. Each failure is logged with the caller's label, and extra tracing
 * happens when AgntOption.isDebugEnc() is on.
 */
package agnt.dt.crpt;

import agnt.cmn.CmnUtil;
import agnt.cmn.StringUtil;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;

public class CrptUtil {
	private CrptUtil() {
	}

	public static String encrypt(String label, String key, String value) {
		if (StringUtil.isNullOrEmpty(value))
			return value;
		String ret = null;
		try {
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug("e_ck=[" + label + "]");
				LgUtil.dglogger().debug("e_k=[" + key + "]");
				LgUtil.dglogger().debug("e_v=[" + value + "]");
			}
			ret = Encryptor.encrypt2(key, value);
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug("e_ret: [" + ret + "]");
			}
		} catch (Exception e) {
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug(
						"[" + label + "] Encrypting fail : v=[" + value + "]",
						e);
			} else {
				LgUtil.sslogger().error(
						"[" + label + "] Encrypting fail : " + e.getMessage());
			}
			CmnUtil.getSystemOut().println(
					"[" + label + "] Encrypting fail : " + e.getMessage());
		}
		return ret;
	}

	public static String decrypt(String label, String key, String value) {
		if (StringUtil.isNullOrEmpty(value))
			return value;
		String ret = null;
		try {
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug("d_ck=[" + label + "]");
				LgUtil.dglogger().debug("d_k=[" + key + "]");
				LgUtil.dglogger().debug("d_v=[" + value + "]");
			}
			ret = Encryptor.decrypt2(key, value);
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug("d_ret: [" + ret + "]");
			}
		} catch (Throwable e) {
			if (AgntOption.isDebugEnc()) {
				LgUtil.dglogger().debug(
						"[" + label + "] Decrypting fail : v=[" + value + "]",
						e);
			} else {
				LgUtil.sslogger().error(
						"[" + label + "] Decrypting fail : " + e.getMessage());
			}
		}
		return ret;
	}
}
