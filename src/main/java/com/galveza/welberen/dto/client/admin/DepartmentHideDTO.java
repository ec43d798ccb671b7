/*
 * Extends SimpleDeptDTO with a hideType string, a list of SimpleDeptDTO departments and a twoWay
 * flag. All are stored and returned as given, with no checks.
 */
package com.galveza.welberen.dto.client.admin;

import com.selrolin.welberen.dto.client.user.SimpleDeptDTO;

import java.util.List;

public class DepartmentHideDTO extends SimpleDeptDTO {
	private String hideType;
	private List<SimpleDeptDTO> hideDepts;
	private boolean twoWay;

	public String getHideType() {
		return hideType;
	}

	public void setHideType(String hideType) {
		this.hideType = hideType;
	}

	public List<SimpleDeptDTO> getHideDepts() {
		return hideDepts;
	}

	public void setHideDepts(List<SimpleDeptDTO> hideDepts) {
		this.hideDepts = hideDepts;
	}

	public boolean isTwoWay() {
		return twoWay;
	}

	public void setTwoWay(boolean twoWay) {
		this.twoWay = twoWay;
	}
}
