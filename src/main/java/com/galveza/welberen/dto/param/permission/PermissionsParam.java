/*
 * Groups PermissionItemParam entries with an optional folder id and an optional other-user id on
 * top of the BaseParam fields.
 */
package com.galveza.welberen.dto.param.permission;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class PermissionsParam extends BaseParam{
	/**
	 * Both ids are boxed, so either can be null when a request does not need it.
	 */
	private Long folderId;
	private Long otherUserId;
	private List<PermissionItemParam> permissions;
	
	public Long getFolderId() {
		return folderId;
	}
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	public Long getOtherUserId() {
		return otherUserId;
	}
	public void setOtherUserId(Long otherUserId) {
		this.otherUserId = otherUserId;
	}
	public List<PermissionItemParam> getPermissions() {
		return permissions;
	}
	public void setPermissions(List<PermissionItemParam> permissions) {
		this.permissions = permissions;
	}
	
}
