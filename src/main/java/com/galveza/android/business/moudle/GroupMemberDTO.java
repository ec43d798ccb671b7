/*
 * Holds one member's id, names, gender, icon and MemberType; plain getters and setters with no
 * checks.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;

/**
 * A member of a group (GroupDTO.members, GroupMembersDTO.users).
 */
public class GroupMemberDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so a member built without an id reports 0 rather than null.
	 */
	private long userId;
	private String userName;
	private String realName;
	private String nickname;
	/**
	 * Kept as free text; no set of values is enforced here.
	 */
	private String gender;
	private String icon;
	/**
	 * The same MemberType enum that GroupDTO uses; null until set.
	 */
	private MemberType memberType;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public MemberType getMemberType() {
		return memberType;
	}

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}
}
