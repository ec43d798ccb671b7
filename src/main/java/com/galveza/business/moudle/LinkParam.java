/*
 * Describes a shared link to a file. As a FileIdParam it names the file, and it adds a download
 * limit, a password, an expiry time, an https flag, a verification code, a nonce, the allowed
 * ShareOperationType and a status.
 */
package com.galveza.business.moudle;

import java.util.Date;

public class LinkParam extends FileIdParam {
	private Long linkId;// linkId(编辑link值为必填值)
	/**
	 * Boxed, so null leaves the download limit unspecified, unlike the https flag, which defaults
	 * to false.
	 */
	private Long maxDownload;
	private java.lang.String password;
	private Date expirationTime;
	private boolean https;
	private String code;// 回传的验证码
	private ShareOperationType operation;// [枚举]链接权限
	private com.selrolin.welberen.dto.param.NonceParam nonce;//图形验证码
	/**
	 * A freshly built object has status 0, which the rule here treats as normal, and only -1 marks
	 * the link as invalid.
	 */
	private int status;//链接状态，-1失效，其他为正常

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public Long getMaxDownload() {
		return maxDownload;
	}

	public void setMaxDownload(Long maxDownload) {
		this.maxDownload = maxDownload;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}

	public boolean isHttps() {
		return https;
	}

	public void setHttps(boolean https) {
		this.https = https;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ShareOperationType getOperation() {
		return operation;
	}

	public void setOperation(ShareOperationType operation) {
		this.operation = operation;
	}

	public com.selrolin.welberen.dto.param.NonceParam getNonce() {
		return nonce;
	}

	public void setNonce(com.selrolin.welberen.dto.param.NonceParam nonce) {
		this.nonce = nonce;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
