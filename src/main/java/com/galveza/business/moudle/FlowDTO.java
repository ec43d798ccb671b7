/*
 * Serializable reply bean for one flow. It carries the flow's id, the FileNewDTO it concerns, the
 * creator and creation time, a status, a comment, a code, a list of approvals and an attachment
 * folder id. All accessors pass values through unchanged.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlowDTO extends BaseDTO implements Serializable {

	/**
	 * Fixed at 1; changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Long flowId;
	/**
	 * A whole FileNewDTO, while fileName and folder below are separate fields; setFile does not
	 * update them.
	 */
	private FileNewDTO file;
	private String fileName;
	private boolean folder;
	private String createrName;
	/**
	 * Primitive long, so a missing creator id reads 0, unlike the boxed flowId.
	 */
	private long createrId;
	private Date createTime;
	/**
	 * Raw int status defaulting to 0; this class gives its values no meaning.
	 */
	private int status;
	private String comment;
	private String code;
	/**
	 * List kept by reference; the setter copies nothing.
	 */
	private List<ApprovalDTO> approvals;
	/**
	 * Primitive, 0 when the reply has no attachment folder.
	 */
	private long attachmentFolderId;

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public FileNewDTO getFile() {
		return file;
	}

	public void setFile(FileNewDTO file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public long getCreaterId() {
		return createrId;
	}

	public void setCreaterId(long createrId) {
		this.createrId = createrId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ApprovalDTO> getApprovals() {
		return approvals;
	}

	public void setApprovals(List<ApprovalDTO> approvals) {
		this.approvals = approvals;
	}

	public long getAttachmentFolderId() {
		return attachmentFolderId;
	}

	public void setAttachmentFolderId(long attachmentFolderId) {
		this.attachmentFolderId = attachmentFolderId;
	}
}
