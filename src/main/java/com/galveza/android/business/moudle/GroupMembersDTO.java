/*
 * Page of group members: a result count and a member list.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class GroupMembersDTO extends BaseDTO {
	
	private Integer resultCount;
	
	private List<GroupMemberDTO> users;
	
	/**
	 * getMembers/setMembers and getUsers/setUsers read and write the same users field, so a value
	 * set through one pair is seen through the other.
	 */
	public List<GroupMemberDTO> getMembers() {
		return users;
	}

	public void setMembers(List<GroupMemberDTO> members) {
		this.users = members;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public List<GroupMemberDTO> getUsers() {
		return users;
	}

	public void setUsers(List<GroupMemberDTO> users) {
		this.users = users;
	}

	
}
