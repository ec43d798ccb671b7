/*
 * Identifies one file by numeric id and an optional version, on top of the fields inherited from
 * FileTypeParam.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.file.FileTypeParam;

public class FileParam extends FileTypeParam{
	private long fileId;
	/**
	 * Nullable; the no-arg and one-arg constructors leave it null, while fileId defaults to 0.
	 */
	private Long version;
	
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
