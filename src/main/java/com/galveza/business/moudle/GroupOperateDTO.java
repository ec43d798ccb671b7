/*
 * Reply bean for an operation on a group, generic in the type U of its user object so that one
 * class serves any user representation. It also carries the group id and name, a member status
 * string and two flags.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.io.Serializable;

public class GroupOperateDTO<U> extends BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long groupId;
	private String groupName;
	/**
	 * Typed by U; when the class is used raw, the compiler treats this field as Object.
	 */
	private U user;
	private String memberStatus;
	/**
	 * Primitive booleans, so both read false when a reply omits them.
	 */
	private boolean userOperation;
	private boolean agree;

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

	public U getUser() {
		return user;
	}

	public void setUser(U user) {
		this.user = user;
	}

	public String getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}

	public boolean isUserOperation() {
		return userOperation;
	}

	public void setUserOperation(boolean userOperation) {
		this.userOperation = userOperation;
	}

	public boolean isAgree() {
		return agree;
	}

	public void setAgree(boolean agree) {
		this.agree = agree;
	}
}
