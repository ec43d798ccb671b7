/*
 * Copy request extending BaseParam: the ids of the files and folders to copy, a destination folder
 * id, and the source and destination disk types as plain strings.
 */
package com.galveza.business.moudle;

public class EntDiskCopyParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long folderId;
	/**
	 * Primitive long arrays; the getters return the stored array itself, so a caller that changes
	 * its contents changes this object too.
	 */
	private long[] fileIds;
	private long[] folderIds;
	private String srcType;
	private String destType;

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public long[] getFileIds() {
		return fileIds;
	}

	public void setFileIds(long[] fileIds) {
		this.fileIds = fileIds;
	}

	public long[] getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(long[] folderIds) {
		this.folderIds = folderIds;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}
}
