/*
 * Record of one change to a file or folder: who made it, which operation and mode, when, and the
 * entry's name, id and path. It holds values only and computes nothing.
 */
package com.galveza.business.moudle;

import java.util.Date;

public class FileDynamicDTO {

	private String updateUserName;
	private FileOperationType operation;
	/**
	 * Boxed Boolean, so it can be null when a reply leaves it out, unlike the primitive folder
	 * flag of FileNewDTO.
	 */
	private Boolean folder;
	private String name;
	/**
	 * java.util.Date is mutable and the getter hands back the stored instance, so a caller that
	 * changes it changes this record.
	 */
	private Date updateTime;
	private Long fileId;
	private String path;
	private FileModeType mode;

	public String getUpdateUserName() {
		return updateUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public FileOperationType getOperation() {
		return operation;
	}

	public void setOperation(FileOperationType operation) {
		this.operation = operation;
	}

	public Boolean getFolder() {
		return folder;
	}

	public void setFolder(Boolean folder) {
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public FileModeType getMode() {
		return mode;
	}

	public void setMode(FileModeType mode) {
		this.mode = mode;
	}
}
