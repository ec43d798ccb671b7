/*
 * Plain bean of four strings with a getter and setter each and no validation or defaults, so any
 * field not set stays null.
 */
package com.galveza.business.moudle;

/**
 * Body of sendvalidatemsg / sendbindmsg.
 */
public class ValidateMsgDTO {

	private String account;
	private String captcha;
	private String ocid;
	private String type;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getOcid() {
		return ocid;
	}

	public void setOcid(String ocid) {
		this.ocid = ocid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
