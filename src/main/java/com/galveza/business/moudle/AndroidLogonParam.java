/*
 * Builds a logon parameter object on top of LogonParamDTO, and each constructor only calls
 * inherited setters, so the values live in the parent class. The overloads differ in whether
 * entName, a LogonMode and an ocid are supplied, and anything not passed keeps the parent's
 * default.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.status.LogonMode;

public class AndroidLogonParam extends LogonParamDTO {
	private static final long serialVersionUID = 1L;

	public AndroidLogonParam() {
		super();
	}

	/**
	 * userName is stored through setAccount, so the parent holds it as the account.
	 */
	public AndroidLogonParam(String userName, String password, String clientId) {
		super();
		setAccount(userName);
		setPassword(password);
		setClientId(clientId);
	}

	public AndroidLogonParam(String entName, String userName, String password,
			String clientId, String ocid) {
		super();
		setEntName(entName);
		setAccount(userName);
		setPassword(password);
		setClientId(clientId);
		setOcid(ocid);
	}

	public AndroidLogonParam(String userName, String password, String clientId, LogonMode mode, String ocid) {
		super();
		setAccount(userName);
		setPassword(password);
		setClientId(clientId);
		setMode(mode);
		setOcid(ocid);
	}

	public AndroidLogonParam(String entName, String userName, String password,
			String clientId, LogonMode mode, String ocid) {
		super();
		setEntName(entName);
		setAccount(userName);
		setPassword(password);
		setClientId(clientId);
		setMode(mode);
		setOcid(ocid);
	}
}
