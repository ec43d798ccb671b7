/*
 * Pairs a user id with a downOnly flag. The flag is a primitive, so it reads as false unless it is
 * set.
 */
package com.galveza.welberen.dto.param.file;

/**
 * One user of a synced folder.
 */
public class SyncUserItem {

	private Long userId;
	private boolean downOnly;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public boolean isDownOnly() {
		return downOnly;
	}

	public void setDownOnly(boolean downOnly) {
		this.downOnly = downOnly;
	}
}
