/*
 * Holds a single long availableMaxSize in a BaseDTO. It reads 0 until set.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

public class AvailableSizeDTO extends BaseDTO {
	
	private long availableMaxSize;

	public long getAvailableMaxSize() {
		return availableMaxSize;
	}

	public void setAvailableMaxSize(long availableMaxSize) {
		this.availableMaxSize = availableMaxSize;
	}
}
