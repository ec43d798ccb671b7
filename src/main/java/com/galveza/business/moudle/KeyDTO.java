package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Reply of getpublickey: the server's RSA public key, null when the server does not use RSA.
 */
public class KeyDTO extends BaseDTO {

	private String publicKey;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
