/*
 * Holds a password change: the agent string plus the old and new password, each a String that
 * stays null until its setter is called.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 修改密码. oldPasswrod is spelled as the callers and the server name it.
 */
public class ChangePasswordParam extends BaseParam {
    private String agent;
    /**
     * The field, its getter and its setter all use this spelling, so a rename must change all
     * three together.
     */
    private String oldPasswrod;
    private String newPassword;

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getOldPasswrod() {
        return oldPasswrod;
    }

    public void setOldPasswrod(String oldPasswrod) {
        this.oldPasswrod = oldPasswrod;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
