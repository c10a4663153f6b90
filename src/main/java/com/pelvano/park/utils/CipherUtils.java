/*
 * Encrypts and decrypts strings with AES. The key text is hashed with MD5 into a 16-byte AES-128
 * key, and UTF-8 text goes through AES/ECB/PKCS5Padding. The ciphertext is carried as Base64 text
 * through Base64Utils. Text from encrypt can only be read back by an instance built from the same
 * key text.
 */
package com.pelvano.park.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串的对称加解密（AES），密文为 Base64 文本，可存入 preferences
 */
public class CipherUtils {

	private static final String DEFAULT_KEY = "YOUR_DEFAULT_CIPHER_KEY";

	private final SecretKeySpec keySpec;

	public CipherUtils() throws Exception {
		this(DEFAULT_KEY);
	}

	/**
	 * @param key 任意长度的密钥文本，取其 MD5 的 16 字节作 AES 密钥
	 */
	public CipherUtils(String key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		keySpec = new SecretKeySpec(keyBytes, "AES");
	}

	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return Base64Utils.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}

	public String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return new String(cipher.doFinal(Base64Utils.decode(encrypted)), "UTF-8");
	}
}
