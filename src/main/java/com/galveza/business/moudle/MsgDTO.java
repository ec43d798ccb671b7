/*
 * Message bean with an id, type, sender, receiver, body, send time, code and group id. All of them
 * are reference types that stay null until set.
 */
package com.galveza.business.moudle;

import java.util.Date;

public class MsgDTO {

	private Long msgId;
	private String msgType;
	private Long senderId;
	/**
	 * receiverId and groupId both exist, and this class requires neither to be set.
	 */
	private Long receiverId;
	private String msgBody;
	/**
	 * Mutable Date returned as stored, so a caller that changes it changes this message.
	 */
	private Date sendTime;
	private String code;
	private Long groupId;

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Long getSenderId() {
		return senderId;
	}

	public void setSenderId(Long senderId) {
		this.senderId = senderId;
	}

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
}
