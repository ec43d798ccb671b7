/*
 * Carries the fields of a new user: login name, password, mail, mobile, real name and a list of
 * folder permission items. Each getter returns exactly what its setter last stored, or null when
 * the setter was never called.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.permission.FolderPermissionItem;
import java.util.List;

/**
 * 添加用户
 */
public class AddUserParam extends BaseParam {
    private String userName;
    private String password;
    private String mail;
    private String mobile;
    private String realName;
    /**
     * The setter keeps the caller's own list, not a copy, so later changes to that list show
     * through getPermissions; it is null until set.
     */
    private List<FolderPermissionItem> permissions;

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

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public List<FolderPermissionItem> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<FolderPermissionItem> permissions) {
        this.permissions = permissions;
    }
}
