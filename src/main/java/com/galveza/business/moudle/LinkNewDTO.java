/*
 * Serializable share link bean extending BaseDTO. It holds the link's id, code, type, expiry time,
 * password, https flag, status, file name, operation and creator name. All accessors are plain
 * pass-throughs.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.io.Serializable;
import java.util.Date;

/**
 * A share link of a file or folder.
 */
public class LinkNewDTO extends BaseDTO implements Serializable {

	/**
	 * Fixed at 1; changing it stops older serialized links from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private Long linkId;
	private String linkCode;
	private String type;
	/**
	 * Mutable Date returned as stored, so changing it through the getter alters this link.
	 */
	private Date expirationTime;
	/**
	 * Held and returned exactly as set; no encoding is done here.
	 */
	private String password;
	/**
	 * Primitive, false when absent, and read through isHttps.
	 */
	private boolean https;
	/**
	 * Raw int, 0 by default; this class gives its values no meaning.
	 */
	private int status;
	private String fileName;
	/**
	 * Enum reference, null until set.
	 */
	private ShareOperationType operation;
	private String createrName;

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isHttps() {
		return https;
	}

	public void setHttps(boolean https) {
		this.https = https;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public ShareOperationType getOperation() {
		return operation;
	}

	public void setOperation(ShareOperationType operation) {
		this.operation = operation;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
}
