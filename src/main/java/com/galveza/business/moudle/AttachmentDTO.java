/*
 * Serializable description of one attached file: its id, name, type, version, size and parent id.
 */
package com.galveza.business.moudle;

import java.io.Serializable;

public class AttachmentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long fileId;
	private String name;
	private String type;
	private Long version;
	/**
	 * The size is a primitive long and reads 0 when unset; the other fields are objects and read
	 * null.
	 */
	private long size;
	private Long parentId;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
}
