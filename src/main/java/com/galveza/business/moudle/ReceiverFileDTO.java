/*
 * Plain holder for one file as a receiver sees it: its id, name, parent folder, size, MD5, file
 * type string, comment count and two flags. Each field has one getter and one setter, with no
 * checks or defaults beyond Java's own.
 */
package com.galveza.business.moudle;

public class ReceiverFileDTO {

	/**
	 * Both flags start false until set.
	 */
	private boolean receive;
	private boolean userOperation;
	private String fileType;
	/**
	 * Boxed, like parentId and commentCount, so these stay null until set rather than reading 0.
	 */
	private Long fileId;
	private String fileName;
	private Long parentId;
	/**
	 * Primitive, so an unset size reads 0, not null.
	 */
	private long fileSize;
	private String md5;
	private Integer commentCount;

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public boolean isUserOperation() {
		return userOperation;
	}

	public void setUserOperation(boolean userOperation) {
		this.userOperation = userOperation;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
}
