package com.selrolin.welberen.dto.status;

/**
 * Names are upper case, unlike LogonMode.Ldap; the two are separate types.
 */
public enum UserFrom {
    NORMAL,    //正常
    LDAP       //LDAP
}
