/*
 * Extends the personal-disk file bean with six more values, so one object carries all inherited
 * columns plus a lock owner, favourite and encryption flags and a permission object. The two user
 * ids are boxed Longs and may be null, while the two flags default to false.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * One cached enterprise-disk file row (EntDiskProvider, DiskPad.EnterpriseFileDTOPad): a
 * personal-disk row plus the enterprise disk's own columns.
 */
public class EnterpriseFileDTODB extends PersonalFileDTODB {

	private static final long serialVersionUID = 1L;

	private Long createUserId;
	private Long lockByUserId;
	private String lockByUser;
	private boolean favorite;
	private boolean encrypt;
	/**
	 * Serializing an instance also writes this object, so when it is non-null it must itself be
	 * serializable or writing fails with NotSerializableException.
	 */
	private PermissionDTO permissionDTO;

	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public Long getLockByUserId() {
		return lockByUserId;
	}

	public void setLockByUserId(Long lockByUserId) {
		this.lockByUserId = lockByUserId;
	}

	public String getLockByUser() {
		return lockByUser;
	}

	public void setLockByUser(String lockByUser) {
		this.lockByUser = lockByUser;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}

	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}
}
