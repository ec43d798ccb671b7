/*
 * Request parameters that pair a deptId with a hideType, the ids of departments to hide and a
 * twoWay flag. Unlike DepartmentHideDTO, departments are named by long id. The id list may be
 * null, and the primitive fields read 0 or false when unset.
 */
package com.galveza.welberen.dto.param.admin;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class DepartmentHideParam extends BaseParam {
	private long deptId;
	private String hideType;
	private List<Long> hideDeptIds;
	private boolean twoWay;

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

	public String getHideType() {
		return hideType;
	}

	public void setHideType(String hideType) {
		this.hideType = hideType;
	}

	public List<Long> getHideDeptIds() {
		return hideDeptIds;
	}

	public void setHideDeptIds(List<Long> hideDeptIds) {
		this.hideDeptIds = hideDeptIds;
	}

	public boolean isTwoWay() {
		return twoWay;
	}

	public void setTwoWay(boolean twoWay) {
		this.twoWay = twoWay;
	}

}
