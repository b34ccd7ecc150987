package agnt.dt.crpt;

import agnt.main.AuthUtil;
import agnt.main.MainConst;

/**
 * 설정 파일 비밀번호 암복호화 : 메시지 필드와 같은 AES/CBC (키 = key 문자열의 SHA1 유도 키), Base64
 */
public class Encryptor {

	private Encryptor() {
	}

	public static String encrypt2(String key, String plain) throws Exception {
		return AuthUtil.encrypto2(plain.getBytes(MainConst.SECONDARY_ENCODING), key.getBytes());
	}

	public static String decrypt2(String key, String enc) throws Exception {
		return AuthUtil.decrypto1(enc, AuthUtil.encrypto1(key.getBytes()));
	}
}
