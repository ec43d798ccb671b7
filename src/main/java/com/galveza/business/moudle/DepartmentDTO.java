/*
 * Holds one department of a user's profile, and can also hold a subtree: departments lists child
 * objects of this same type and users lists the members, so a caller can walk it recursively.
 * Nothing here ties parentId to an enclosing node or fills the lists, so whoever builds the object
 * sets each field by hand.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.galveza.android.business.moudle.UserNewDTO;

import java.util.List;

/**
 * 用户中的部门
 */
public class DepartmentDTO extends BaseDTO{
	private long deptId;//部门ID
	private long entId;//用户属性中的组织ID
	private String name;//组织名称
	private Long parentId;// 父部门id
	/**
	 * Plain int, so an unset value reads as 0.
	 */
	private int orderValue;
	private Long folderId;// 部门信息中的网盘文件夹id
	private PermissionDTO permission;
	/**
	 * maxSize and availableMaxSize are boxed, so null can mean not supplied, unlike the primitive
	 * deptId and entId, which default to 0.
	 */
	private Integer maxSize;
	private Long availableMaxSize;
	private List<DepartmentDTO> departments;
	private List<UserNewDTO> users;
	public long getDeptId() {
		return deptId;
	}
	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}
	public long getEntId() {
		return entId;
	}
	public void setEntId(long entId) {
		this.entId = entId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	public int getOrderValue() {
		return orderValue;
	}
	public void setOrderValue(int orderValue) {
		this.orderValue = orderValue;
	}
	public Long getFolderId() {
		return folderId;
	}
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	public PermissionDTO getPermission() {
		return permission;
	}
	public void setPermission(PermissionDTO permission) {
		this.permission = permission;
	}
	public Integer getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}
	public Long getAvailableMaxSize() {
		return availableMaxSize;
	}
	public void setAvailableMaxSize(Long availableMaxSize) {
		this.availableMaxSize = availableMaxSize;
	}
	public List<DepartmentDTO> getDepartments() {
		return departments;
	}
	public void setDepartments(List<DepartmentDTO> departments) {
		this.departments = departments;
	}
	public List<UserNewDTO> getUsers() {
		return users;
	}
	public void setUsers(List<UserNewDTO> users) {
		this.users = users;
	}

	public boolean isExtend() {
		return extend;
	}

	public void setExtend(boolean extend) {
		this.extend = extend;
	}

	/**
	 * Declared after its accessors but behaves like any other field, and defaults to false.
	 */
	private boolean extend;
}
