/*
 * Holds a length, a sendTo id and a chat URI for a file transfer. length is boxed and may stay
 * null, while sendTo defaults to 0.
 */
package com.galveza.android.business.moudle;

/** 
 * 发送网络文件传输tag
 */
public class SendFileTransportTag {
	
	private Integer length;
	
	private long sendTo;
	
	private String chatUri;

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public long getSendTo() {
		return sendTo;
	}

	public void setSendTo(long sendTo) {
		this.sendTo = sendTo;
	}

	public String getChatUri() {
		return chatUri;
	}

	public void setChatUri(String chatUri) {
		this.chatUri = chatUri;
	}
}
