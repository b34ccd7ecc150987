/*
 * Stand-in of the outside privacy library that the agent loads from ./privacy
 * (secure.PrivacySecurer). Not the real library: it only gives the agent a
 * working, reversible field encryption (AES, key from the system property
 * "privacy.key", Base64 text) so that code compiles and runs here.
 */
package secure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PrivacySecurer {

	private PrivacySecurer() {
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest(System.getProperty("privacy.key", "privacy").getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return c;
	}

	public static String encrypt(String plain) throws Exception {
		byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(enc);
	}

	public static String decrypt(String enc) throws Exception {
		byte[] dec = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(enc));
		return new String(dec, StandardCharsets.UTF_8);
	}
}
