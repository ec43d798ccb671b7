/*
 * Updates another user's personal disk settings, an on/off switch and a size, on top of the
 * target-user fields from OtherUserParam.
 */
package com.selrolin.welberen.dto.param.user;

import com.galveza.welberen.dto.param.admin.OtherUserParam;

public class UpdatePersonalDiskSizeParam extends OtherUserParam {
	private boolean personalDiskEnabled;
	/**
	 * No unit is fixed for the size here; when never set, the switch reads false and the size
	 * reads 0.
	 */
	private long personalDiskSize;

	/**
	 * 用户个人盘功能权限开关状态
	 * 
	 * @return
	 */
	public boolean isPersonalDiskEnabled() {
		return personalDiskEnabled;
	}

	/**
	 * 用户个人盘功能权限开关状态
	 * 
	 * @param personalDiskEnabled
	 */
	public void setPersonalDiskEnabled(boolean personalDiskEnabled) {
		this.personalDiskEnabled = personalDiskEnabled;
	}

	/**
	 * 用户个人盘空间大小
	 * 
	 * @return
	 */
	public long getPersonalDiskSize() {
		return personalDiskSize;
	}

	/**
	 * 用户个人盘空间大小
	 * 
	 * @param personalDiskSize
	 */
	public void setPersonalDiskSize(long personalDiskSize) {
		this.personalDiskSize = personalDiskSize;
	}

}
