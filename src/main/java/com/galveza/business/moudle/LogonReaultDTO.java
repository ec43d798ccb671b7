/*
 * Holds the token, user id and vip flag of a login reply on top of what BaseDTO carries.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Reply of os/login.
 */
public class LogonReaultDTO extends BaseDTO {

	private String token;
	/**
	 * A String here, unlike the Long user ids of FileNewDTO and IconDTO.
	 */
	private String userId;
	/**
	 * Primitive, so false when the reply omits it.
	 */
	private boolean vip;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
