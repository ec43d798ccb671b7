/*
 * Both public methods take a fresh MD5 instance from md5() and pass the digest bytes to toHex.
 * toHex is package-visible, so EncyptData reuses it for SHA-256 results and raw UTF-8 bytes.
 */
package com.galveza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex (32 characters).
 */
public class MD5Util {

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest = md5();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[64 * 1024];
			int n;
			// Only the n bytes actually read go into the digest, so a short last chunk does not
			// hash stale bytes left in the buffer.
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			// Closing in finally keeps the file from staying open when a read throws; the
			// IOException still reaches the caller.
			in.close();
		}
		return toHex(digest.digest());
	}

	public static String getMD5String(byte[] bytes) {
		return toHex(md5().digest(bytes));
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		char[] digits = "0123456789abcdef".toCharArray();
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask after the shift drops the sign extension of negative bytes: 0xA5 (-91)
			// gives 'a' then '5'.
			sb.append(digits[(b >> 4) & 0x0f]).append(digits[b & 0x0f]);
		}
		return sb.toString();
	}
}
