/*
 * Adds a target folder id to a single-file FileParam for a move request.
 */
package com.galveza.welberen.dto.param.file;

public class MoveFileParam extends FileParam {
	private Long toFolderId;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
	}
	
}
