/*
 * Carries a group id together with one user's data; both fields are references that stay null
 * until their setters run.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class ContactDTO extends BaseDTO {
	
	private Long groupId;
	
	private UserDTO userDTO;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public UserDTO getUserDTO() {
		return userDTO;
	}

	public void setUserDTO(UserDTO userDTO) {
		this.userDTO = userDTO;
	}
}
