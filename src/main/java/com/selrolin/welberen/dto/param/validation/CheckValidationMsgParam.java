/*
 * Carries a code check: the account the code went to, the code the user entered and the
 * ValidationType it was issued for.
 */
package com.selrolin.welberen.dto.param.validation;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;

/**
 * 校验验证码: the code sent to account for the purpose type.
 */
public class CheckValidationMsgParam extends BaseParam {
    private String account;
    private String code;
    /**
     * Null until setType is called; as an enum it admits only ValidationType's constants.
     */
    private ValidationType type;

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

    public ValidationType getType() {
        return type;
    }

    public void setType(ValidationType type) {
        this.type = type;
    }
}
