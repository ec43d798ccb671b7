package com.selrolin.welberen.dto.param.permission;

import com.selrolin.welberen.dto.IBaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * 文件夹权限项
 */
public class FolderPermissionItem implements IBaseDTO{
	/**
	 * Pairs one folder with its permission; folderId reads 0 when unset and permission stays null.
	 */
	private long folderId;
	private PermissionDTO permission;
    /**
     * 文件夹ID
     * @return the folderId
     */
    public long getFolderId() {
        return folderId;
    }
    /**
     * 文件夹ID
     * @param folderId the folderId to set
     */
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
    /**
     * 权限值
     * @return
     */
    public PermissionDTO getPermission() {
        // Returns the stored reference itself, so changes to it show in this item.
        return permission;
    }
    /**
     * 权限参数
     * @param permission
     */
    public void setPermission(PermissionDTO permission) {
        this.permission = permission;
    }
}
