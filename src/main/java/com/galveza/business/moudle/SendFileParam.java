/*
 * Plain request bean holding the ids of the files to send, a receiver id, a group id, and source
 * and destination type strings, each with a getter and setter.
 */
package com.galveza.business.moudle;

import java.util.List;

/**
 * Body of sc/send/files: disk files sent to a colleague or a group.
 */
public class SendFileParam {

	/**
	 * Both ids are boxed, so whichever is not set stays null.
	 */
	private Long receiverId;
	private Long groupId;
	private String srcType;
	private String desType;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getFileIds.
	 */
	private List<Long> fileIds;

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public String getDesType() {
		return desType;
	}

	public void setDesType(String desType) {
		this.desType = desType;
	}

	public List<Long> getFileIds() {
		return fileIds;
	}

	public void setFileIds(List<Long> fileIds) {
		this.fileIds = fileIds;
	}
}
