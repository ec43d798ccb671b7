/*
 * Logon parameters extended with a separate real-password field, carried next to whatever
 * credentials LogonParam already holds.
 */
package com.selrolin.welberen.dto.param.ldap;

import com.selrolin.welberen.dto.param.user.LogonParam;

public class LdapLogonParam extends LogonParam {
	private String realPwd; // 真正的密码
	public String getRealPwd() {
		return realPwd;
	}

	public void setRealPwd(String realPwd) {
		this.realPwd = realPwd;
	}

}
