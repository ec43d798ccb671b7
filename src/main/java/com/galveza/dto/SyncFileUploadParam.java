/*
 * Extends RangeFileUploadParam with a file id, a previous guid and a version, each with plain
 * accessors; the boxed fields stay null until set.
 */
package com.galveza.dto;

public class SyncFileUploadParam extends RangeFileUploadParam{
	private Long fileId;
	private String oldGuid;
	private Long version;

	
	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	

	public String getOldGuid() {
		return oldGuid;
	}
	public void setOldGuid(String oldGuid) {
		this.oldGuid = oldGuid;
	}
	public Long getVersion() {
		return version;
	}
	public void setVersion(Long version) {
		this.version = version;
	}

	
	
}
