/*
 * Defines string keys for login, registration, account, parse and favorites outcomes, on top of
 * whatever its superclass NetworkStatus supplies. Sixteen of these names also appear as int codes
 * in UsersEvent, e.g. LOGIN_SUCCESS is 1 there and "loginSuccess" here. The parse-error,
 * personal-disk and favorites keys have no int counterpart in UsersEvent.
 */
package com.galveza.status.constant;

import com.galveza.net.NetworkStatus;

public class UsersEventStatus extends NetworkStatus {
    /**
     * All of these fields are static, so if NetworkStatus declares a field with the same name,
     * reading it through UsersEventStatus gets this one, since static fields hide rather than
     * override.
     */
    public static final String LOGIN_SUCCESS = "loginSuccess" ;
    public static final String LOGIN_FAIL = "loginFail" ;
    public static final String PASS_WORD_WRONG = "errorWrongPWD" ;
    public static final String ACCOUNT_WRONG = "errorWrongAccount" ;
    /**
     * Unlike its camel-case neighbours, REGISTER_SUCCESS uses the short value "OK".
     */
    public static final String REGISTER_SUCCESS = "OK";
    public static final String REGISTER_FAIL = "registerFail";
    public static final String REGISTER_ALREADYEXIST = "errorEnterpriseAlreadyExist";
    public static final String DEPARTMENTS_PARSE_ERROR = "deparetmentsParseError";
    public static final String ERROR_CHECK_HASHKEY = "errorCheckHashkey";
    public static final String ERROR_AUDIT_FAIL = "errorAuditFail";
    public static final String ERROR_ACCOUNT_EXPIRED = "errorAccountExpired";
    public static final String ACCOUNT_OR_PASSWORD_WRONG = "errorAccountOrPassword";
    public static final String ERROR_USER_LOCKED = "errorUserLocked";
    public static final String ERROR_PAY_EXPIRED = "errorPayExpired";
    public static final String ERROR_USER_NOT_ACTIVE="errorUserNotActive";
    public static final String ERROR_PERSONAL_DISK_DISABLED="errorPersonalDiskDisabled";
    public static final String USERDISK_PARSE_ERROR="userDiskParseError";
    public static final String SHAREDDISK_PARSE_ERROR="sharedDiskParseError";
    public static final String MSG_PASS_WORD_LENGTH="msgPasswordLength";
    public static final String MSG_PWD_COUNT_OVER_ERROR="errorPwdCountOver";
    /**
     * The six favorites keys come in success and error pairs for add, delete and parse.
     */
    public static final String FAVORITES_ADD_SUCCESS="favoritesAddSuccess";
    public static final String FAVORITES_ADD_ERROR="favoritesAddError";
    public static final String FAVORITES_DEL_SUCCESS="favoritesDelSuccess";
    public static final String FAVORITES_DEL_ERROR="favoritesDelError";
    public static final String FAVORITES_PARSE_SUCCESS="favoritesParseSuccess";
    public static final String FAVORITES_PARSE_ERROR="favoritesParseError";
}
