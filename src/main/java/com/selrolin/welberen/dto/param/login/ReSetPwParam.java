/*
 * Adds four plain strings to BaseParam: the account, the code, the new password and the client
 * agent, each null until set.
 */
package com.selrolin.welberen.dto.param.login;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 找回密码: the new password for account, checked with the code sent to it.
 */
public class ReSetPwParam extends BaseParam {
    private String account;
    /**
     * None of the four is validated here; code and password are stored and returned exactly as
     * set.
     */
    private String code;
    private String password;
    private String agent;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
