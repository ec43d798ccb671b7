/*
 * Gathers everything one logon sends: user name, password, entName, clientId, agent, nonce,
 * hashKey and a LogonMode. The class only stores these values; nothing here checks them or ties
 * one field to another.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.LogonMode;

/**
 * 登录参数
 */
public class LogonParam extends BaseParam {
    private String userName;
    private String password;
    private String entName;
    private String clientId;
    private String agent;
    /**
     * nonce and hashKey are plain Strings kept exactly as given; no hashing or checking happens in
     * this class.
     */
    private String nonce;
    private String hashKey;
    /**
     * An enum rather than a String, so only LogonMode's constants fit; it is null until setMode is
     * called, and readers must allow for that.
     */
    private LogonMode mode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public LogonMode getMode() {
        return mode;
    }

    public void setMode(LogonMode mode) {
        this.mode = mode;
    }
}
