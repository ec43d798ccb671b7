/*
 * Adds a share link id to the file-type fields of FileTypeParam; the id reads 0 when never set.
 */
package com.selrolin.welberen.dto.param.sharelink;

import com.selrolin.welberen.dto.param.file.FileTypeParam;

public class ShareLinkParam extends FileTypeParam {
	private long linkId;

	/**
	 * 分享链接Id
	 */
	public long getLinkId() {
		return linkId;
	}

	/**
	 * 分享链接ID
	 * @param linkId
	 */
	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}
}
