/*
 * Batch permission request for one folder: the folder id comes from FolderIdParam and the list
 * holds the UserPermissionItem entries to apply to it.
 */
package com.selrolin.welberen.dto.param.permission;

import com.selrolin.welberen.dto.param.FolderIdParam;

import java.util.List;

/**
 * 文件夹批量授权参数
 */
public class FolderPermissionParam extends FolderIdParam {
    private List<UserPermissionItem> permissions;

    /**
     * 权限列表
     * @return
     */
    public List<UserPermissionItem> getPermissions() {
        // Returns the stored list itself, so changes made through it change this parameter; null
        // until set.
        return permissions;
    }

    /**
     * 权限列表
     * @param permissions
     */
    public void setPermissions(List<UserPermissionItem> permissions) {
        this.permissions = permissions;
    }
}
