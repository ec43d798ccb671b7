package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 绑定帐号: account (mail or mobile) with the code sent to it.
 */
public class BindAccountParam extends BaseParam {
    private String account;
    private String code;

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
}
