/*
 * A plain mutable holder for one chat message: nine values describe the message and id identifies
 * its stored row. Nothing is checked or derived; each setter stores its argument as given. The
 * long fields start at 0 and the String fields at null until set, so 0 is the only "unset" mark a
 * reader of sender, receiver, time or pertain can see.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;

/**
 * One row of the ChatData table (ChatProvider).
 */
public class ChatMessgeDTO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the fields;
	 * changing this number makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long enterpriseId;
	private long sender;
	private long receiver;
	private long time;
	private String type;
	private String body;
	private String status;
	private String code;
	private long pertain;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getPertain() {
		return pertain;
	}

	public void setPertain(long pertain) {
		this.pertain = pertain;
	}

	public ChatMessgeDTO() {
	}

	/**
	 * Fills every field except id, which stays 0 until setId is called.
	 */
	public ChatMessgeDTO(long enterpriseId, long sender, long receiver, long time, String type, String body,
			String status, String code, long pertain) {
		this.enterpriseId = enterpriseId;
		this.sender = sender;
		this.receiver = receiver;
		this.time = time;
		this.type = type;
		this.body = body;
		this.status = status;
		this.code = code;
		this.pertain = pertain;
	}
}
