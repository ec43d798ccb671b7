/*
 * Adds a downOnly flag to SimpleUserDTO. The flag reads false until set.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.user.SimpleUserDTO;

public class SyncUserDTO extends SimpleUserDTO {
	private boolean downOnly;

	public boolean isDownOnly() {
		return downOnly;
	}

	public void setDownOnly(boolean downOnly) {
		this.downOnly = downOnly;
	}
}
