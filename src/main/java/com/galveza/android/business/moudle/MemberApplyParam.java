/*
 * Carries a group id and a reason text on top of what BaseParam holds; both are null until set.
 */
package com.galveza.android.business.moudle;

public class MemberApplyParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long groupId;
	private String reason;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
