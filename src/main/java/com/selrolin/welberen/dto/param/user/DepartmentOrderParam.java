/*
 * Wraps a list of DepartmentOrder entries, each pairing a department id with a sort value, for
 * reordering departments.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class DepartmentOrderParam extends BaseParam {
	List<DepartmentOrder> deptOrders;

	public List<DepartmentOrder> getDeptOrders() {
		return deptOrders;
	}

	public void setDeptOrders(List<DepartmentOrder> deptOrders) {
		this.deptOrders = deptOrders;
	}
	
}
