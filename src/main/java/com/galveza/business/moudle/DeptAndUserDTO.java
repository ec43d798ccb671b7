/*
 * Carries a list of departments and a list of users plus a total count for each. The counts are
 * set separately and are not computed from the list sizes.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.business.moudle.UserDTO;

import java.util.List;

public class DeptAndUserDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	private List<DepartmentDTO> departments;
	private List<UserDTO> users;
	private int deptResultCount;//部门资源总数
	private int userResultCount;//人员资源总数

	/**
	 * getDeptList and getDepartments read the same field, as do getUserList and getUsers, so a
	 * value set through either name shows up under both.
	 */
	public List<DepartmentDTO> getDeptList() {
		return departments;
	}

	public void setDeptList(List<DepartmentDTO> deptList) {
		this.departments = deptList;
	}

	public List<UserDTO> getUserList() {
		return users;
	}

	public void setUserList(List<UserDTO> userList) {
		this.users = userList;
	}

	public List<DepartmentDTO> getDepartments() {
		return departments;
	}

	public void setDepartments(List<DepartmentDTO> departments) {
		this.departments = departments;
	}

	public List<UserDTO> getUsers() {
		return users;
	}

	public void setUsers(List<UserDTO> users) {
		this.users = users;
	}

	public int getDeptResultCount() {
		return deptResultCount;
	}

	public void setDeptResultCount(int deptResultCount) {
		this.deptResultCount = deptResultCount;
	}

	public int getUserResultCount() {
		return userResultCount;
	}

	public void setUserResultCount(int userResultCount) {
		this.userResultCount = userResultCount;
	}
}
