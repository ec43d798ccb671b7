package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Reply of createUser: the raw body text in result, or the error (UserServer.toAddUserResult).
 */
public class AddUserResult extends BaseDTO {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
