/*
 * Mutable bean for one transfer record: 19 fields, each with a getter and setter and no validation
 * or derived values. Serializable with a fixed serialVersionUID, so it can be written and read
 * back whole.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;

/**
 * One row of the provider's Transport table (TransportPad.Transport). Every column is TEXT there;
 * the numbers are primitive longs so that an unset kind is stored as 0, not NULL.
 */
public class TransportDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * getId, getEntId, getFileId and getFolderId return 0 both when unset and when set to 0; this
	 * type cannot tell the two apart.
	 */
	private long id;
	private long entId;
	private long userId;
	private long type;
	private String name;
	private String path;
	/**
	 * fsize and ssize are independent longs; each setter stores its value without checking sign or
	 * range.
	 */
	private long fsize;
	private long ssize;
	/**
	 * Two separate status values: status is text and taskStatus a long; setting one leaves the
	 * other unchanged.
	 */
	private String status;
	private long taskStatus;
	private String guid;
	private long fileId;
	private String error;
	private long folderId;
	/**
	 * Held as a String, so any structured object must be turned into text before setDto and parsed
	 * back after getDto.
	 */
	private String dto;
	/**
	 * type and kind are both longs with no fixed set of values in this class.
	 */
	private long kind;
	private String fileType;
	/**
	 * fileVersion is a long, 0 until set; fileType, tag, guid and error are Strings, null until
	 * set.
	 */
	private long fileVersion;
	private String tag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public long getSsize() {
		return ssize;
	}

	public void setSsize(long ssize) {
		this.ssize = ssize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(long taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public String getDto() {
		return dto;
	}

	public void setDto(String dto) {
		this.dto = dto;
	}

	public long getKind() {
		return kind;
	}

	public void setKind(long kind) {
		this.kind = kind;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
