/*
 * Request parameter carrying one otherUserId. As a primitive long, it reads 0 when unset.
 */
package com.galveza.welberen.dto.param.admin;

import com.selrolin.welberen.dto.param.BaseParam;

public class OtherUserParam extends BaseParam {
	private long otherUserId;

	public long getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
	}
}
