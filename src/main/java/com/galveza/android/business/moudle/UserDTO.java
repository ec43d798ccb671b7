/*
 * Extends the same-named client user DTO, which is referenced by its full package name because the
 * simple names clash, with a department name, a department list and a boss flag behind plain
 * getters and setters.
 */
package com.galveza.android.business.moudle;

import com.galveza.business.moudle.DepartmentDTO;

import java.util.List;

public class UserDTO extends com.selrolin.welberen.dto.client.user.UserDTO {

	private static final long serialVersionUID = 1L;

	private String deptName;// 显示企业用户的所属部门
	
	private List<DepartmentDTO> depts;
	
	private boolean  boss;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public List<DepartmentDTO> getDepts() {
		return depts;
	}

	public void setDepts(List<DepartmentDTO> depts) {
		this.depts = depts;
	}

	public boolean isBoss() {
		return boss;
	}

	public void setBoss(boolean boss) {
		this.boss = boss;
	}
	
	
}
