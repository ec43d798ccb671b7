/*
 * Per-file state bean holding the file's id, version, guid, size, last updater and a deleted
 * value, all passed straight through.
 */
package com.galveza.business.moudle;

public class OfflineFileInfoDTO {

	private Long fileId;
	private Long version;
	private String guid;
	/**
	 * Boxed Long here, unlike the primitive sizes of FileNewDTO, so it can be null.
	 */
	private Long size;
	private String updateUserName;
	/**
	 * An int, not a boolean, defaulting to 0; this class gives its values no meaning.
	 */
	private int deleted;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
