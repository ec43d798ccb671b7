/*
 * Group request bean holding the id, name, notice, the members to set and the ids of users to
 * remove.
 */
package com.galveza.business.moudle;

import java.util.List;

public class GroupParam {

	/**
	 * Boxed, so null when no group id is given.
	 */
	private Long groupId;
	private String groupName;
	private String notice;
	/**
	 * Both lists are stored and returned by reference; the setters copy nothing, so a caller's
	 * later edits show up here.
	 */
	private List<GroupMemberParam> members;
	private List<Long> removeUserIds;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public List<GroupMemberParam> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMemberParam> members) {
		this.members = members;
	}

	public List<Long> getRemoveUserIds() {
		return removeUserIds;
	}

	public void setRemoveUserIds(List<Long> removeUserIds) {
		this.removeUserIds = removeUserIds;
	}
}
