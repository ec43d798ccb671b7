/*
 * The same two fields as ShareUserDTO but not Serializable; ShareParam's user list holds these.
 */
package com.galveza.business.moudle;

public class ShareUserParam {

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
