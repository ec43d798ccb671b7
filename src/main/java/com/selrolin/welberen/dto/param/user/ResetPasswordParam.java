/*
 * Password reset request for a given user, carrying the target user id and a password string along
 * with whatever NonceParam already holds.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.NonceParam;

public class ResetPasswordParam extends NonceParam {
	private long resetUserId;
	private String password;

	public long getResetUserId() {
		return resetUserId;
	}

	public void setResetUserId(long resetUserId) {
		this.resetUserId = resetUserId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
