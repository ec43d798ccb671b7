package com.galveza.business.moudle;

/**
 * Which file to download (download/check, getFileDownloadInfo, the user icon): the file, its disk
 * type and permission come from FileIdParam, plus the link it was reached through.
 */
public class DownloadParam extends FileIdParam {

	private Long linkId;

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}
}
