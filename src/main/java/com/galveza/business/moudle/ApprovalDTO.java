/*
 * Serializable record of one approval step: the user who acted, a status code, a comment, the
 * time, and any attached files. It has only plain getters and setters, with no checks.
 */
package com.galveza.business.moudle;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ApprovalDTO implements Serializable {

	/**
	 * Fixing this value keeps already serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long userId;
	private String userName;
	/**
	 * A primitive int, so it reads 0 when never set; the object fields read null instead.
	 */
	private int status;
	private String comment;
	private Date time;
	private List<AttachmentDTO> attachments;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * Returns the stored list itself, so changes made by callers are seen by this object.
	 */
	public List<AttachmentDTO> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentDTO> attachments) {
		this.attachments = attachments;
	}
}
