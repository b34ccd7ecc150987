/*
 * Builds per-user authentication tokens and provides AES helpers around them. getAuth reads a
 * random 128-byte window from the user's auth file and turns it into a key through encrypto1,
 * which hashes with SHA1 and then applies CryptDeriveKey. It AES-encrypts a pipe-joined credential
 * string with that key and returns the window offset and the Base64 token together. The encrypt
 * and decrypt helpers all use AES/CBC/PKCS5Padding with a 16-byte IV of zeros and the first 16 key
 * bytes, so encrypto3 output can be read back by decrypto1 with the same key. Per-user message
 * keys and their derived 24-byte forms are cached in two static maps.
 */
package agnt.main;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.Base64Coder;
import agnt.cmn.CmnUtil;
import agnt.cmn.GblCnst;
import agnt.cmn.LineBuffer;
import agnt.cmn.UserIndexMap;
import agnt.dt.AuthInfo;
import agnt.dt.vo.msp.AuthResE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthUtil {

	private AuthUtil(){}
	
	///*********************************************************************
	//* SHA1 해시 결과를 이용하여 24바이트 키 생성
	//*********************************************************************/	
	public static byte[] encrypto1(byte[] bytes) throws Exception {
		// SHA1 yields 20 bytes, fewer than the 24 asked for, so CryptDeriveKey always takes its
		// rehash branch here and the result is 24 bytes.
		MessageDigest md = MessageDigest.getInstance("SHA1");  
		md.update(bytes);
		byte[] hashBytes = md.digest();
		byte[] derivedKey = CryptDeriveKey(hashBytes, "SHA1", 24);
		return derivedKey;
	}
	
	/**
	 * Stretches a hash to requiredLength. If the input is long enough, its prefix is copied.
	 * Otherwise the input is XORed into a 64-byte block of 0x36, the block is hashed, and the
	 * digest is copied in, leaving any positions past the digest length as zero. From encrypto1, a
	 * 20-byte hash with 24 wanted gives a 20-byte rehash, so bytes 20 to 23 stay 0.
	 */
	private static byte[] CryptDeriveKey(byte[] hBaseData, String hashAlgorithm, int requiredLength) 
	{ 
		int keyLength = hBaseData.length;
		byte[] derivedKey = new byte[requiredLength]; 
		if (keyLength >= requiredLength) 
		{ 
			for (int i=0; i<requiredLength; i++) {
   	           derivedKey[i] = hBaseData[i];
			}
		}  else { 
		    byte buff1[] = new byte[64];
		    Arrays.fill(buff1, (byte)0x36); 

		    for (int i=0; i<keyLength; i++) {
		       buff1[i] ^= hBaseData[i]; 
		    }
	
		    try
	        {
	            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
	            md.reset();
	            byte[] result1 = md.digest(buff1);
	            
				for (int i=0; i<requiredLength; i++) {
		           if(i<result1.length){
		        	   derivedKey[i] = result1[i];
		           }
				}
	        }
	        catch (NoSuchAlgorithmException e) {} 
		}
	 
		return derivedKey; 
	}
	
	/**
	 * Encrypts data1 with a key derived from data2 through encrypto1. Only the first 16 of the 24
	 * derived bytes are used, so the zero tail never reaches the cipher. The result is the Base64
	 * text of the ciphertext.
	 */
	public static String encrypto2(byte[] data1, byte[] data2) throws Exception {
		byte[] ivByte = encrypto1(data2);
		SecretKeySpec secretKey = new SecretKeySpec(ivByte, 0, 16, "AES");

		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		byte[] encrypted = cipher.doFinal(data1);
		encrypted = Base64Coder.encode(encrypted);
		
		return new String(encrypted);
	}

	/**
	 * Uses the same cipher setup as encrypto2, but data2 is the raw key. It must hold at least 16
	 * bytes, or the SecretKeySpec constructor throws IllegalArgumentException.
	 */
	public static String encrypto3(byte[] data1, byte[] data2) throws Exception {
		SecretKeySpec secretKey = new SecretKeySpec(data2, 0, 16, "AES");

		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		byte[] encrypted = cipher.doFinal(data1);
		encrypted = Base64Coder.encode(encrypted);
		
		return new String(encrypted);
	}
	
	/**
	 * Inverse of encrypto3: it Base64-decodes data1 and decrypts with the same key bytes and zero
	 * IV.
	 */
	public static String decrypto1(String data1, byte[] data2) throws Exception {
		byte[] datas = Base64Coder.decode(data1);
		SecretKeySpec secretKey = new SecretKeySpec(data2, 0, 16, "AES");

		byte[] iv = new byte[16];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		byte[] decrypted = cipher.doFinal(datas);
		
		// When GblCnst.FILE_ENCODING equals MS949, the platform default charset builds the string;
		// otherwise MS949 is named explicitly.
		return GblCnst.FILE_ENCODING.equals(MainConst.SECONDARY_ENCODING) ? new String(decrypted) : new String(decrypted, MainConst.SECONDARY_ENCODING);
	}
	
	/**
	 * The upper bound bufLen - 128 keeps the 128-byte window inside the file; a 1000-byte file
	 * gives a bound of 872.
	 */
	public static int getIndex(int bufLen) { // 인증 파일에서 128바이트를 읽을 임의의 시작 위치
		int min = 0;
		int max = (bufLen - 128);
		return CmnUtil.getRandomInt(min, max);
	}

	
	public static AuthInfo getAuth(AuthResE authRes, int userIndex) throws Exception {
		// /************************************************************************************/
		// 1. 인증 파일 읽기
		// /************************************************************************************/
		AgntConfig config = CfgUtil.getConfig();
		AuthInfo authInfo = new AuthInfo();
		// The file name comes from the per-user config and is resolved under ./file/auth/; a
		// missing file stops the call before any token is built.
		File f = new File(MainConst.DEFAULT_AUTH_FILE_DIR, config.getAuthFileName(userIndex));
		if (!f.exists()) {
			throw new FileNotFoundException("Cannot find Cert file : " + CmnUtil.getFullPath(f));
		}
		// The offset is chosen before the file is opened and is later stored in authInfo next to
		// the token.
		int idx = getIndex((int)f.length());
		FileInputStream fis = null;
		byte[] buf = new byte[128];
		try { // /읽기 부분 시작
			fis = new FileInputStream(f);
			fis.skip(idx);
			fis.read(buf);
		} finally {
			// closeObj runs in finally, so the stream is released even if skip or read throws.
			CmnUtil.closeObj(fis);
		}
		// /************************************************************************************/
		
		// /************************************************************************************/
		// 2. 서비스제공자 Id + Pw + 사용자Id + 인증시각 + 메시지키 + UseType
		// /************************************************************************************/
		LineBuffer sbuf = new LineBuffer();
		// Every field but the time and the literal comes from config or caches for this userIndex;
		// getMsgKey supplies the fifth field.
		sbuf.append(config.getServiceProviderId(userIndex))
			.append("|")
			.append(config.getServiceProviderPw(userIndex))
			.append("|")
			.append(config.getEndUserId(userIndex))
			.append("|")
			.append(authRes.getTime())
			.append("|")
			.append(getMsgKey(userIndex))
			.append("|")
			.append("__SYSTEM__");
		// /************************************************************************************/
		
		// /************************************************************************************/
		// 3. 파일에서 읽은 128바이트로 만든 키로 위 2의 문자열을 AES 암호화
		// /************************************************************************************/
		authInfo.setIndex(idx);
		// The string becomes bytes in the platform default charset, and buf passes through
		// encrypto1, so the AES key is the first 16 bytes derived from the file window.
		authInfo.setToken(encrypto2(sbuf.toString().getBytes(), buf));
		
		return authInfo;
	}
	
	/**
	 * Filled lazily per user index with the end user id followed by 0701. Each entry is computed
	 * once, so later config changes to the end user id are not reflected.
	 */
	private static UserIndexMap<String> msgKeys = UserIndexMap.create();
	private static String getMsgKey(int userIndex) {
		String msgKey = msgKeys.get(userIndex);
		if(msgKey == null){
			msgKey = CfgUtil.getConfig().getEndUserId(userIndex) + "0701";
			msgKeys.put(userIndex, msgKey);			
		}
		return msgKey;
	}
	
	/**
	 * Caches the 24-byte encrypto1 result of each user's message key, so the SHA1 derivation runs
	 * once per index.
	 */
	private static UserIndexMap<byte[]> msgKey2s = UserIndexMap.create();
	public static byte[] getMsgKey2(int userIndex) throws Exception {
		byte[] msgKey2 = msgKey2s.get(userIndex);
		if(msgKey2 == null){
			msgKey2 = AuthUtil.encrypto1(getMsgKey(userIndex).getBytes()); 
			msgKey2s.put(userIndex, msgKey2);
		}
		return msgKey2;
	}
	
}
