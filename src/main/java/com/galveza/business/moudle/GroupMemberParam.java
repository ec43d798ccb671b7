/*
 * One member entry of a group request, pairing a user id with a MemberType from the android moudle
 * package; both stay null until set.
 */
package com.galveza.business.moudle;

import com.galveza.android.business.moudle.MemberType;

public class GroupMemberParam {

	private Long userId;
	private MemberType memberType;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public MemberType getMemberType() {
		return memberType;
	}

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}
}
