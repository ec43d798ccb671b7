/*
 * Carries logon request fields on top of the inherited logon parameters, with two of the fields
 * given defaults at construction.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.param.user.LogonParam;

import java.util.Date;

public class LogonParamDTO extends LogonParam{

	private String ocid;
	private String account;
	/**
	 * Defaults to "Y", so a new instance reports the terms as agreed unless changed.
	 */
	private String agreedTerms = "Y";
	/**
	 * Epoch milliseconds taken when the object is built, not when it is sent.
	 */
	private long clientTime = new Date().getTime();
	private String passwordV3;
	public String getOcid() {
		return ocid;
	}
	public void setOcid(String ocid) {
		this.ocid = ocid;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAgreedTerms() {
		return agreedTerms;
	}
	public void setAgreedTerms(String agreedTerms) {
		this.agreedTerms = agreedTerms;
	}
	public long getClientTime() {
		return clientTime;
	}
	public void setClientTime(long clientTime) {
		this.clientTime = clientTime;
	}
	public String getPasswordV3() {
		return passwordV3;
	}
	public void setPasswordV3(String passwordV3) {
		this.passwordV3 = passwordV3;
	}

}
