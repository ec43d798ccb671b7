/*
 * Gives each login, registration and account outcome an int code, from 1 up to 18.
 * UsersEventStatus in this package declares string keys under the same names for all of them
 * except DEPARTMENT_AND_USERS_OK.
 */
package com.galveza.status.constant;

public class UsersEvent {
    public static final int LOGIN_SUCCESS = 1 ;
    public static final int LOGIN_FAIL = 2 ;
    public static final int PASS_WORD_WRONG = 3 ;
    public static final int ACCOUNT_WRONG = 4 ;
    public static final int REGISTER_SUCCESS = 5;
    public static final int REGISTER_FAIL = 6;
    public static final int REGISTER_ALREADYEXIST = 7;
    public static final int DEPARTMENT_AND_USERS_OK = 8;
    public static final int ERROR_CHECK_HASHKEY = 9;
    public static final int ERROR_AUDIT_FAIL = 10;
    public static final int ERROR_ACCOUNT_EXPIRED = 11;
    public static final int ERROR_USER_LOCKED = 12;
    public static final int ERROR_PAY_EXPIRED = 13;
    public static final int ERROR_USER_NOT_ACTIVE=14;
    public static final int MSG_PWD_COUNT_OVER_ERROR=15;
    /**
     * No constant here has the value 16; the codes jump from 15 straight to 17.
     */
    public static final int MSG_PASS_WORD_LENGTH=17;
    public static final int ACCOUNT_OR_PASSWORD_WRONG=18;
}
