package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * One cached enterprise-disk folder row (EntDiskProvider, DiskPad.EnterpriseFolderDTOPad): a
 * personal-disk folder row plus the enterprise disk's own columns.
 */
public class EnterpriseFolderDTODB extends PersonalFolderDTODB {

	private static final long serialVersionUID = 1L;

	private long maxSize;
	private Long createUserId;
	private PermissionDTO permissionDTO;

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}

	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}
}
