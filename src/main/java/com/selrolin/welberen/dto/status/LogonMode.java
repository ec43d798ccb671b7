package com.selrolin.welberen.dto.status;

/**
 * Ldap here and Module.Ldap are different types and never compare equal.
 */
public enum LogonMode {
    Quick,   //通过手机App询问码登录
    Account,  //通过账号/密码登录
    Ldap    //ldap登录
}
