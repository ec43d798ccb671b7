/*
 * Move request adding a destination folder id, source and destination disk types and a list of
 * FileParam entries to the FileTypeParam fields.
 */
package com.galveza.business.moudle;

import java.util.List;

public class MoveFilesParam extends FileTypeParam {

	private Long toFolderId;
	private String srcType;
	private String destType;
	/**
	 * Stored by reference; null means no files were set.
	 */
	private List<FileParam> files;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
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

	public List<FileParam> getFiles() {
		return files;
	}

	public void setFiles(List<FileParam> files) {
		this.files = files;
	}
}
