/*
 * Targets one file by id on top of FileTypeParam, with an optional FilePermission.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.status.FilePermission;

public class FileIdParam extends FileTypeParam {
	/**
	 * Boxed, so the no-argument constructor leaves it null, while the other constructors and
	 * setFileId take a primitive and can never store null.
	 */
	private Long fileId;
	private FilePermission permission;

	public FileIdParam() {
	}

	public FileIdParam(long fileId) {
		this.fileId = fileId;
	}

	public FileIdParam(long fileId, String fileType) {
		this.fileId = fileId;
		setFileType(fileType);
	}

	public FileIdParam(long entId, long userId, long fileId) {
		setEntId(entId);
		setUserId(userId);
		this.fileId = fileId;
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public FilePermission getPermission() {
		return permission;
	}

	public void setPermission(FilePermission permission) {
		this.permission = permission;
	}

}
