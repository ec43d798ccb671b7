/*
 * Serializable summary of a file: id, name, parent, size, two type strings, MD5, path, version and
 * comment count. Each field has a getter and setter, except fileName, which has no field or setter
 * of its own and reads name, so setName changes both properties.
 */
package com.galveza.business.moudle;

import java.io.Serializable;

public class SimpleFileDTO implements Serializable {

	/**
	 * Java serialization compares this id when reading a stored instance back.
	 */
	private static final long serialVersionUID = 1L;

	private Long fileId;
	private String name;
	private Long parentId;
	/**
	 * Primitive, so an unset size reads 0; the boxed fields such as parentId and version read null
	 * instead.
	 */
	private long size;
	/**
	 * type and fileType are two separate strings with their own accessors; neither is derived from
	 * the other.
	 */
	private String type;
	private String fileType;
	private String md5;
	private String path;
	/**
	 * Null until set.
	 */
	private Long version;
	private Integer commentCount;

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

	/** The name again, written as "fileName": a sent file's chat row reads it as a FileNewDTO. */
	public String getFileName() {
		return name;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
}
