/*
 * Names one file and, optionally, one version of it on top of FileTypeParam.
 */
package com.galveza.business.moudle;

public class FileParam extends FileTypeParam {

	/**
	 * Primitive long, so the no-argument constructor leaves 0 rather than null, while version
	 * stays null unless given.
	 */
	private long fileId;// 文件id
	private Long version;// 版本

	public FileParam() {
		super();
	}

	public FileParam(long fileId) {
		super();
		this.fileId = fileId;
	}

	public FileParam(long fileId, Long version) {
		super();
		this.fileId = fileId;
		this.version = version;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
