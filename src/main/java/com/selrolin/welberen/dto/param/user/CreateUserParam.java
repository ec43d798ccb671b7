/*
 * Holds the account, password and real name for creating an account, with one account string where
 * AddUserParam has separate user name, mail and mobile; fields stay null until set.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 创建帐号
 */
public class CreateUserParam extends BaseParam {
    private String account;
    private String password;
    private String realName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
