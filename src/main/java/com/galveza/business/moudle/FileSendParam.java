/*
 * Adds agent, token, receiver and sender to the upload check request, keeping every field
 * inherited from FileUploadParam.
 */
package com.galveza.business.moudle;

/**
 * Check request of a file sent in chat.
 */
public class FileSendParam extends FileUploadParam {

	private String agent;
	private String token;
	/**
	 * receiverId is boxed and may be null, while senderId is a primitive long that reads 0 when
	 * never set.
	 */
	private Long receiverId;
	private long senderId;

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}
}
