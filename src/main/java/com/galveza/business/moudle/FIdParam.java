/*
 * Request bean holding a single boxed file id, which stays null until set.
 */
package com.galveza.business.moudle;

public class FIdParam {

	private Long fileId;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
}
