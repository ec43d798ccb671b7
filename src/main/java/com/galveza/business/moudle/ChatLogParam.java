/*
 * Request parameters for chat messages between a sender and a receiver, with skip and max for
 * paging.
 */
package com.galveza.business.moudle;

public class ChatLogParam extends com.selrolin.welberen.dto.param.BaseParam {

	/**
	 * Both ids are primitive longs, so an unset id is sent as 0, not null.
	 */
	private long senderId;
	private long receiverId;
	private int skip;
	private int max;

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
