/*
 * Pairs a file id with the URL of its thumbnail; both are whatever the caller sets, with no
 * checks.
 */
package com.galveza.business.moudle;

public class ThumbDTO {

	private Long fileId;
	private String thumbnailUrl;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
