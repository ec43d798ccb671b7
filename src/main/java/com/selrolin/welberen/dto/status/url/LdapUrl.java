/*
 * Keeps the LDAP login and configuration request paths, every one deprecated. Login is under
 * /pub/user/ and the rest are under /sc/ldap/; LoginUrl extends this type.
 */
package com.selrolin.welberen.dto.status.url;

public interface LdapUrl {
	/**
	 * ldap登录
	 *
	 */
	@Deprecated
	String loginByLdap = "/pub/user/loginByLdap";
	/**
	 * 测试ldap连接
	 *
	 */
	@Deprecated
	String testLdapConnection = "/sc/ldap/testLdapConnection";
	/**
	 * 更新ldap配置
	 *
	 */
	@Deprecated
	String updateLdapConfig = "/sc/ldap/updateLdapConfig";
	/**
	 * 获取ldap配置
	 *
	 */
	@Deprecated
	String getLdapConfig = "/sc/ldap/getLdapConfig";

}
