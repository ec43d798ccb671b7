package com.galveza.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the key the server gives at /getpublickey: a Base64 X.509 (SubjectPublicKeyInfo) RSA
 * public key.
 */
public class RSAUtils {
	static final String TAG = "RSAUtils";

	/**
	 * Encrypts data (UTF-8) with RSA/ECB/PKCS1Padding and returns the cipher text as Base64
	 * without line breaks; null when the key or encryption fails.
	 */
	public static String getPassword(String publicKey, String data) {
		try {
			byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "getPassword", e);
			return null;
		}
	}
}
