/*
 * Collects the four request paths for department hide settings as string constants, all under
 * /sc/admin/hide/.
 */
package com.selrolin.welberen.dto.status.url;

public interface DepartmentHideUrl {
	/**
	 * 获取所有数据
	 */
	String getDeptHideList = "/sc/admin/hide/getDeptHideList";
	/**
	 * 更新
	 */
	String updateDeptHide = "/sc/admin/hide/updateDeptHide";
	/**
	 * 删除
	 */
	String deleteDeptHide = "/sc/admin/hide/deleteDeptHide";
	/**
	 * 获取单个部门
	 */
	String getDeptHideByDeptId = "/sc/admin/hide/getDeptHideByDeptId";

}
