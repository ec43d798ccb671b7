/*
 * A BaseDTO holding one enterprise id, user id, status string and agent string with plain getters
 * and setters, named like the matching UserDTO fields.
 */
package com.selrolin.welberen.dto.client.user;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * The online status of one user, as the message channel reports it.
 */
public class UserStatusDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive ids, reading 0 when unset.
     */
    private long entId;
    private long userId;
    /**
     * A plain string; no check limits it to a fixed set of statuses.
     */
    private String userStatus;
    private String agent;

    public long getEntId() {
        return entId;
    }

    public void setEntId(long entId) {
        this.entId = entId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
}
