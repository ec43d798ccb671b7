/*
 * Request parameters for copying files and folders into a target folder, with source and
 * destination type strings and a link id. It adds these to the fields inherited from
 * FileTypeParam.
 */
package com.galveza.business.moudle;

import java.util.List;

public class CopyFileParam extends FileTypeParam {

	private Long folderId;
	/**
	 * Files and folders to copy are listed separately by id; each list is stored as given.
	 */
	private List<Long> fileIds;
	private List<Long> folderIds;
	/**
	 * The source and destination types are plain strings; no value is checked here.
	 */
	private String srcType;
	private String destType;
	private Long linkId;

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public List<Long> getFileIds() {
		return fileIds;
	}

	public void setFileIds(List<Long> fileIds) {
		this.fileIds = fileIds;
	}

	public List<Long> getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(List<Long> folderIds) {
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

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}
}
