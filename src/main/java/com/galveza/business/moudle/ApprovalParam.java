/*
 * Request parameters for acting on an approval of a file: which file and type, which approval and
 * flow, the comment, and the status to set. It extends the selrolin BaseParam as a raw type.
 */
package com.galveza.business.moudle;

public class ApprovalParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long fileId;
	private String fileType;
	private Long approvalId;
	private String comment;
	private Long flowId;
	/**
	 * Defaults to 0 when unset, while the Long ids default to null.
	 */
	private int status;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Long getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
