/*
 * Pairs a PermissionType and a target id with a PermissionDTO for one folder. It does not extend
 * BaseDTO, so it carries no error fields.
 */
package com.galveza.welberen.dto.client.permission;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.status.PermissionType;

/**
 * One permission entry of a folder (mirrors PermissionItemParam).
 */
public class PermissionItemDTO {

	private PermissionType permissionType;
	/**
	 * targetId is a primitive long, so an unset value reads as 0. folderId is a Long and can be
	 * null.
	 */
	private long targetId;
	private Long folderId;
	private PermissionDTO permission;

	public PermissionType getPermissionType() {
		return permissionType;
	}

	public void setPermissionType(PermissionType permissionType) {
		this.permissionType = permissionType;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public PermissionDTO getPermission() {
		return permission;
	}

	public void setPermission(PermissionDTO permission) {
		this.permission = permission;
	}
}
