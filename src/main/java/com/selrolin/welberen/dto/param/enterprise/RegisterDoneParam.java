/*
 * Gathers the fields of an enterprise registration on top of BaseParam: the enterprise name, a
 * contact, an account with its password, mobile and mail, a code and the client agent. All are
 * plain strings with no checks, so their format and presence must be checked by whoever reads
 * them.
 */
package com.selrolin.welberen.dto.param.enterprise;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 企业注册
 */
public class RegisterDoneParam extends BaseParam {
    private String entName;
    private String contact;
    private String account;
    private String password;
    private String mobile;
    private String mail;
    private String code; // 验证码
    /**
     * A plain string like the agent fields of other params here, such as FeedbackParam and
     * ReSetPwParam.
     */
    private String agent;

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
