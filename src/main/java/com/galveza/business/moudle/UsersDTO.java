/*
 * Holds the UserDTO list of the reply next to the BaseDTO fields; the list is the one passed to
 * setUserList, not a copy.
 */
package com.galveza.business.moudle;

import com.galveza.android.business.moudle.UserDTO;
import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

/**
 * Reply of sc/fetch/users.
 */
public class UsersDTO extends BaseDTO {

	private List<UserDTO> userList;

	public List<UserDTO> getUserList() {
		return userList;
	}

	public void setUserList(List<UserDTO> userList) {
		this.userList = userList;
	}
}
