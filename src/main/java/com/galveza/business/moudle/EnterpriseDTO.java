/*
 * Reply bean of counts and sizes extending BaseDTO, with plain getters and setters and no computed
 * values.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Reply of sc/admin/entinfo: the enterprise's name, accounts and shared-disk usage.
 */
public class EnterpriseDTO extends BaseDTO {

	private String entName;
	/**
	 * Primitive ints default to 0, so a reply that omits userCount or maxUser looks the same as
	 * one that sends 0.
	 */
	private int userCount;
	private int maxUser;
	/**
	 * Used and total sizes are stored apart; free space is shareDiskSize minus shareDiskUsed, e.g.
	 * 1000 total with 100 used leaves 900 in the same unit.
	 */
	private long shareDiskUsed;
	private long shareDiskSize;

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getMaxUser() {
		return maxUser;
	}

	public void setMaxUser(int maxUser) {
		this.maxUser = maxUser;
	}

	public long getShareDiskUsed() {
		return shareDiskUsed;
	}

	public void setShareDiskUsed(long shareDiskUsed) {
		this.shareDiskUsed = shareDiskUsed;
	}

	public long getShareDiskSize() {
		return shareDiskSize;
	}

	public void setShareDiskSize(long shareDiskSize) {
		this.shareDiskSize = shareDiskSize;
	}
}
