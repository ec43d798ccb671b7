/*
 * Adds a PermissionDTO to the department id carried by DepartmentIdParam. The permission is held
 * as given and is null until set.
 */
package com.galveza.welberen.dto.param.admin;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.param.user.DepartmentIdParam;

public class UpdateDeptPermissionParam extends DepartmentIdParam {
	private PermissionDTO permission;

	public PermissionDTO getPermission() {
		return permission;
	}

	public void setPermission(PermissionDTO permission) {
		this.permission = permission;
	}

}
