/*
 * Extends the library's password-reset parameters, under the same simple name, with an ocid and a
 * client timestamp.
 */
package com.galveza.business.moudle;

import java.util.Date;

public class ReSetPwParam extends com.selrolin.welberen.dto.param.login.ReSetPwParam{
	private String ocid;
	/**
	 * Set once at construction, in epoch milliseconds.
	 */
	private long clientTime = new Date().getTime();

	public String getOcid() {
		return ocid;
	}

	public void setOcid(String ocid) {
		this.ocid = ocid;
	}

	public long getClientTime() {
		return clientTime;
	}

	public void setClientTime(long clientTime) {
		this.clientTime = clientTime;
	}

}
