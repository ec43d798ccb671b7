/*
 * Wraps a list of PermissionItemDTO in a BaseDTO. Unlike FolderAndFileDTO, the list starts null
 * rather than empty.
 */
package com.galveza.welberen.dto.client.permission;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class PermissionsDTO extends BaseDTO {

	private List<PermissionItemDTO> permissions;

	public List<PermissionItemDTO> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<PermissionItemDTO> permissions) {
		this.permissions = permissions;
	}

}
