/*
 * File preview parameters adding a view mode, folder id and link id to FileIdParam.
 */
package com.galveza.business.moudle;

public class ViewParam extends FileIdParam {
	// 指定使用哪种视图模式文档预览
	private String mode;
	// 所属企业文件夹id
	private Long folderId;

	private Long linkId;

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	/**
	 * Overrides the inherited mode accessors to use this class's own field.
	 */
	@Override
	public String getMode() {
		return mode;
	}

	@Override
	public void setMode(String mode) {
		this.mode = mode;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

}
