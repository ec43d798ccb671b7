/*
 * Serializable pair of a boxed user id and a user name.
 */
package com.galveza.business.moudle;

import java.io.Serializable;

public class GroupApplyUserDTO implements Serializable {

	/**
	 * Fixed at 1; altering it breaks reading back earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	private Long userId;
	private String userName;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
