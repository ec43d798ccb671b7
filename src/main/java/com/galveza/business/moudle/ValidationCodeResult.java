package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * The picture captcha (pub/createValidationCode) as image bytes.
 */
public class ValidationCodeResult extends BaseDTO {

	private byte[] image;

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
