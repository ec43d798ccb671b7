package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * 部门参数
 */
public class DepartmentOrder implements IBaseDTO {
	private long deptId; // 部门ID
	/**
	 * Sort key for the department; an int, so an unset value reads 0.
	 */
	private int orderValue; // 排序值
	/**
	 * 部门ID
	 * @return
	 */
	public long getDeptId() {
		return deptId;
	}
	/**
	 * 部门ID
	 * @param deptId
	 */
	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}
	/**
	 * 排序值
	 * @return
	 */
	public int getOrderValue() {
		return orderValue;
	}
	/**
	 * 排序值
	 * @param orderValue
	 */
	public void setOrderValue(int orderValue) {
		this.orderValue = orderValue;
	}
	
}
