/*
 * Upload check bean extending FileTypeParam, made only of fields and pass-through accessors with
 * no validation.
 */
package com.galveza.business.moudle;

/**
 * Check request of an upload (/upload/check).
 */
public class FileUploadParam extends FileTypeParam {

	/**
	 * Boxed ids, so null means the group or folder was not given.
	 */
	private Long groupId;
	private Long folderId;
	/**
	 * fileName, fileSize and fileMd5 sit beside md5 and size; each pair is stored independently
	 * and the class never copies one into the other.
	 */
	private String fileName;
	/**
	 * Primitive long, 0 when unset, as is size below.
	 */
	private long fileSize;
	private String fileMd5;
	private String md5;
	private long size;
	/**
	 * password, nonce and hashKey are held and returned exactly as set; this class does no hashing
	 * or encoding.
	 */
	private String password;
	private String nonce;
	private String hashKey;

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}
}
