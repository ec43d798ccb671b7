/*
 * Names the user to lock by id on top of the common fields of BaseParam; a never-set id reads as
 * 0.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

public class LockUserParam extends BaseParam {
	private long lockUserId;
	
	/**
	 * 加锁用户Id
	 * @return
	 */
	public long getLockUserId() {
		return lockUserId;
	}

	/**
	 * 加锁用户Id
	 * @param lockUserId
	 */
	public void setLockUserId(long lockUserId) {
		this.lockUserId = lockUserId;
	}


}
