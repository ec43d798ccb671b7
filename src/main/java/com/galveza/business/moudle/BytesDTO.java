package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Raw bytes fetched by a download request.
 */
public class BytesDTO extends BaseDTO {

	private byte[] buffer;

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public boolean notError() {
		return getError() == null;
	}
}
