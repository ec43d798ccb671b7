/*
 * Adds one target folder id that applies to the whole FilesParam file list.
 */
package com.galveza.welberen.dto.param.file;

public class MoveFilesParam extends FilesParam{
	private Long toFolderId;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
	}
	
}
