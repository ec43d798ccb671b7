/*
 * Wraps a list of DepartmentHideDTO in a BaseDTO. The list is null until set and is held as
 * passed.
 */
package com.galveza.welberen.dto.client.admin;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class DepartmentHidesDTO extends BaseDTO {
	
	private List<DepartmentHideDTO> hideList;

	public List<DepartmentHideDTO> getHideList() {
		return hideList;
	}

	public void setHideList(List<DepartmentHideDTO> hideList) {
		this.hideList = hideList;
	}

}
