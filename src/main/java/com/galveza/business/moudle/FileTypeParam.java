/*
 * Base for file requests: a space type string plus optional share ids and a mode string, on top of
 * BaseParam.
 */
package com.galveza.business.moudle;

/**
 *文档类型参数，目前有onlinedisk个人磁盘，sharedisk共享磁盘，
 *sendfile发文件空间，groupfile讨论组空间，backup_ent_file备份磁盘
 */
public class FileTypeParam extends com.selrolin.welberen.dto.param.BaseParam{
	private String type;
	private Long shareId;
	private Long toShareId;
	private String mode;

	/**
	 * getFileType and getType, like setFileType and setType, read and write the same type field,
	 * so either pair can be used.
	 */
	public String getFileType() {
		return type;
	}

	public void setFileType(String fileType) {
		this.type = fileType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public Long getToShareId() {
		return toShareId;
	}

	public void setToShareId(Long toShareId) {
		this.toShareId = toShareId;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
