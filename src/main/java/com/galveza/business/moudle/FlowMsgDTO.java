/*
 * Message bean about a flow, holding its id, mode, status, file name, requester type and name, and
 * a title. It has no base class and no Serializable marker.
 */
package com.galveza.business.moudle;

public class FlowMsgDTO {

	private Long flowId;
	/**
	 * Enum reference, null until set.
	 */
	private FlowMode mode;
	/**
	 * status and requestUserType are primitive ints defaulting to 0, so an unset value and a real
	 * 0 look the same.
	 */
	private int status;
	private String fileName;
	private int requestUserType;
	private String requestUserName;
	private String title;

	public Long getFlowId() {
		return flowId;
	}

	public void setFlowId(Long flowId) {
		this.flowId = flowId;
	}

	public FlowMode getMode() {
		return mode;
	}

	public void setMode(FlowMode mode) {
		this.mode = mode;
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

	public int getRequestUserType() {
		return requestUserType;
	}

	public void setRequestUserType(int requestUserType) {
		this.requestUserType = requestUserType;
	}

	public String getRequestUserName() {
		return requestUserName;
	}

	public void setRequestUserName(String requestUserName) {
		this.requestUserName = requestUserName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
