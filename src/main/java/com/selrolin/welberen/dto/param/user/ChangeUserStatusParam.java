/*
 * Pairs an agent string with a status string for a status change; both are free-form Strings that
 * nothing here checks, and either may be null.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 改变在线状态
 */
public class ChangeUserStatusParam extends BaseParam {
    private String agent;
    private String status;

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
