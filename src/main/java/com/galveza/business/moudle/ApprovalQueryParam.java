/*
 * Paged query parameters narrowed by a FlowMode.
 */
package com.galveza.business.moudle;

public class ApprovalQueryParam extends PageQueryParam {

	private FlowMode mode;

	public FlowMode getMode() {
		return mode;
	}

	public void setMode(FlowMode mode) {
		this.mode = mode;
	}
}
