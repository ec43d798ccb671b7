package com.galveza.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Password transforms sent to the server (UserServer, EntServer, the upload executors):
 * <ul>
 * <li>getPassword: the stored form of a password, SHA-256 of its UTF-8 bytes as lowercase hex;</li>
 * <li>randomCharString: a fresh 16-character nonce of [0-9a-zA-Z];</li>
 * <li>SHA256: SHA-256 of the UTF-8 bytes as lowercase hex;</li>
 * <li>codeDecode: XOR of each char with the key's chars, repeated; applying it twice with the
 * same key gives the data back;</li>
 * <li>byteStringToHexString: the string's UTF-8 bytes as lowercase hex.</li>
 * </ul>
 */
public class EncyptData {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final char[] NONCE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	private static final int NONCE_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * null stays null.
	 */
	public static String getPassword(String password) {
		if (password == null) {
			return null;
		}
		return SHA256(password);
	}

	public static String randomCharString() {
		char[] chars = new char[NONCE_LENGTH];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = NONCE_CHARS[RANDOM.nextInt(NONCE_CHARS.length)];
		}
		return new String(chars);
	}

	public static String SHA256(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return MD5Util.toHex(digest.digest(text.getBytes(UTF8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String byteStringToHexString(String text) {
		return MD5Util.toHex(text.getBytes(UTF8));
	}

	/**
	 * An empty or null key returns the data unchanged.
	 */
	public String codeDecode(String key, String data) {
		if (data == null || key == null || key.length() == 0) {
			return data;
		}
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
		}
		return new String(chars);
	}
}
