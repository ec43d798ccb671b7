/*
 * Serializable pairing of a user id and a ShareOperationType, used as the element type of
 * ShareDTO's user list.
 */
package com.galveza.business.moudle;

import java.io.Serializable;

public class ShareUserDTO implements Serializable {

	/**
	 * Java serialization compares this id when reading a stored instance back.
	 */
	private static final long serialVersionUID = 1L;

	private Long userId;
	private ShareOperationType operation;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public ShareOperationType getOperation() {
		return operation;
	}

	public void setOperation(ShareOperationType operation) {
		this.operation = operation;
	}
}
