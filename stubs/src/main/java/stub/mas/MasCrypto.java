/*
 * Stand-in of the remote message server (MAS/FUS) for development and tests; NOT the real server.
 * MasCrypto: the field encryption and the login-ticket check, written from the agent's
 * AuthUtil/DtUtil (AES-128/CBC/PKCS5Padding, zero IV, key = first 16 bytes of
 * CryptDeriveKey(SHA-1(data)), Base64; field text in MS949).
 */
package stub.mas;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class MasCrypto {
    static final Charset MS949 = Charset.forName("MS949");
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] msgKey;

    /** Field key of one end user: derived from END_USER_ID + "0701". */
    MasCrypto(String endUserId) {
        this.msgKey = deriveKey((endUserId + "0701").getBytes(UTF8));
    }

    /** SHA-1, then CryptDeriveKey: 64 bytes 0x36 XOR the hash, SHA-1 again; first 16 bytes. */
    static byte[] deriveKey(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] buf = new byte[64];
            Arrays.fill(buf, (byte) 0x36);
            for (int i = 0; i < hash.length; i++) buf[i] ^= hash[i];
            return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(buf), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
        return c.doFinal(data);
    }

    /** Encrypts a field value; null/blank unchanged (as DtUtil.enc). */
    String enc(String plain) {
        if (plain == null || plain.trim().isEmpty()) return plain;
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, msgKey, plain.getBytes(MS949)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a field value; null if it is not a valid encrypted value. */
    String decOrNull(String b64) {
        if (b64 == null) return null;
        try {
            return new String(aes(Cipher.DECRYPT_MODE, msgKey, Base64.getMimeDecoder().decode(b64.trim())), MS949);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts a field value; blank or undecryptable input is returned unchanged (as DtUtil.dec). */
    String dec(String b64) {
        if (b64 == null || b64.trim().isEmpty()) return b64;
        String s = decOrNull(b64);
        return s == null ? b64 : s;
    }

    /** Decrypts a login ticket with the key made from the 128 auth-file bytes at the offset (throws if invalid). */
    static String decryptTicket(String ticket, byte[] block128) throws Exception {
        byte[] key = deriveKey(block128);
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(ticket.trim())), UTF8);
    }
}
