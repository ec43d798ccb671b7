package com.galveza.welberen.dto.param.admin;

import com.selrolin.welberen.dto.param.BaseParam;
import java.util.List;

/**
 * The users an admin operation applies to.
 */
public class UserIdsParam extends BaseParam {

	private List<Long> userIds;

	public List<Long> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}
}
