/*
 * Checks the password encodings the login uses: the SHA-256 hex digest, the nonce-keyed codeDecode
 * and its hex form, and RSA encryption of the digest, checked by decrypting with a freshly
 * generated key pair through the JDK's Cipher.
 */
package com.galveza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password digests the login sends (UserServer.login: hashKey, passwordV3, RSA of the digest). */
@RunWith(RobolectricTestRunner.class)
public class EncyptDataTest {

	@Test
	public void passwordDigestIsLowercaseSha256OfUtf8() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
				EncyptData.getPassword("abc"));
		assertEquals("c9375970facabc19e66cd2f487bcb224bc3b04822de969cb825a5e195ae0dc15",
				EncyptData.SHA256("密码1"));
		assertNull(EncyptData.getPassword(null));
		// Two hex digits per UTF-8 byte: the two CJK characters take three bytes each and the
		// digit one, seven bytes giving fourteen digits.
		assertEquals("e5af86e7a08131", EncyptData.byteStringToHexString("密码1"));
	}

	@Test
	public void passwordV3GivesThePasswordBackWithTheNonce() {
		String nonce = EncyptData.randomCharString();
		// The nonce is sixteen letters or digits; a second call giving another value shows it is
		// not fixed.
		assertTrue(nonce, nonce.matches("[0-9a-zA-Z]{16}"));
		assertNotEquals(nonce, EncyptData.randomCharString());
		for (String password : new String[] { "alice123", "密码1" }) {
			// Applying codeDecode twice with one nonce gives the password back; the round trip
			// goes through hex and UTF-8 as the server's does.
			String coded = new EncyptData().codeDecode(nonce, password);
			assertNotEquals(password, coded);
			// what the server does with passwordV3: hex -> UTF-8 text -> XOR with the nonce
			String v3 = EncyptData.byteStringToHexString(coded);
			assertEquals(password, new EncyptData().codeDecode(nonce, new String(unhex(v3), StandardCharsets.UTF_8)));
		}
	}

	@Test
	public void rsaPasswordDecryptsWithThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// With a 1024-bit key PKCS#1 padding holds at most 117 bytes, enough for the 64-character
		// hex digest.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String digest = EncyptData.getPassword("alice123");

		// RSAUtils takes the Base64 of the encoded public key and returns Base64 ciphertext, as
		// the decode below expects.
		String sent = RSAUtils.getPassword(publicKey, digest);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals(digest, new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
		// A key that does not parse gives null rather than an exception.
		assertNull(RSAUtils.getPassword("not a key", digest));
	}

	/**
	 * Reads two hex characters per byte; parseInt gives 0 to 255 and the cast keeps the low eight
	 * bits, so "e5" (229) becomes -27.
	 */
	private static byte[] unhex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
