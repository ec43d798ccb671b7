/*
 * Lists the four LDAP directory server kinds a connection can be set up for.
 */
package com.selrolin.welberen.dto.param.ldap;

//LDAP类型
public enum LdapType {
	AD, OpenLdap, SunOneDirectory, Domino
}
