/*
 * Holds request path constants for user, department and account calls, all as compile-time
 * strings. Paths start with either /pub or /sc. Deprecated entries still resolve to their paths,
 * so callers keep compiling.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * 用户url
 * 
 * 
 */
public interface UserUrl {

	// 统计
	String statisticalUser = "/pub/statisticalUser";
	/**
	 * Sits under /pub/user, while importUser below sits under /sc/user.
	 */
	@Deprecated
	String parseImportUsers = "/pub/user/parseImportUsers";
	// 绑定帐号
	String bindAccount = "/pub/user/bindAccount";
	// 改变在线状态
	String changeOlineStatus = "/sc/user/changeOlineStatus";
	// 获取个人信息
	String getUserInfo = "/sc/user/getUserInfo";
	// 获取其他相关人员的个人信息
	String getOtherUserInfo = "/sc/user/getOtherUserInfo";
	// 修改个人信息
	String updateUserInfo = "/sc/user/updateUserInfo";
	// 更改头像
	String changeUserIcon = "/sc/user/changeUserIcon";
	// 获取所有用户状态（告诉客户端谁下线了）
	String getUserStatuses = "/sc/user/getUserStatuses";
	/**
	 * Same path stem as the ByDeptId variant below, without a department argument in its name.
	 */
	String getDeptAndUserWithStatus = "/sc/user/getDeptAndUserWithStatus";
	/**
	 * ByDeptId suffix narrows the previous path name to one department.
	 */
	String getDeptAndUserWithStatusByDeptId = "/sc/user/getDeptAndUserWithStatusByDeptId";
	// 用户移动部门中的位置
	String updateDeptOrder = "/sc/user/updateDeptOrder";
	// ❤用户管理
	String getAdminUserInfo = "/sc/user/getAdminUserInfo";
	@Deprecated
	String getDeptAndUser = "/sc/user/getDeptAndUser";

	@Deprecated
	String addUser = "/sc/user/addUser";
	@Deprecated
	String addDept = "/sc/user/addDept";
	/** 添加用户 */
	@Deprecated
	String createUser = "/sc/user/createUser";
	/** 更改用户初始化信息 */
	@Deprecated
	String resetUserInfo = "/sc/user/resetUserInfo";
	/** 重置用户密码*/
	@Deprecated
	String resetPassword = "/sc/user/resetPassword";
	/** 删除用户 */
	@Deprecated
	String deleteUser = "/sc/user/deleteUser";
	/** 批量删除用户 */
	@Deprecated
	String deleteUsers = "/sc/user/deleteUsers";
	/** 更新部门名称 */
	@Deprecated
	String renameDept = "/sc/user/renameDept";
	/** 更新部门人员*/
	@Deprecated
	String updateDeptUser = "/sc/user/updateDeptUser";
	/** 删除部门*/
	@Deprecated
	String deleteDept = "/sc/user/deleteDept";
	/** 获取部门 */
	@Deprecated
	String getDeptList = "/sc/user/getDeptList";
	@Deprecated
	String getDeptById = "/sc/user/getDeptById";
	@Deprecated
	String getAdminDeptList = "/sc/user/getAdminDeptList";
	@Deprecated
	String importUser = "/sc/user/importUser";
	/**
	 * One of the few department lookups here not marked deprecated.
	 */
	String getUserByDeptId = "/sc/user/getUserByDeptId";
	String getDeptAndUserByDeptId = "/sc/user/getDeptAndUserByDeptId";
	/**
	 * Admin counterpart of getDeptAndUserByDeptId, also not deprecated.
	 */
	String getAdminDeptAndUser = "/sc/user/getAdminDeptAndUser";
	@Deprecated
	String searchUsers = "/sc/user/searchUsers";
	@Deprecated
	String updatePersonalDiskSize = "/sc/user/updatePersonalDiskSize";
	/**
	 * The constant name ends in Old but its path is /sc/user/lockUser, so searching by path text
	 * finds it where searching by name may not.
	 */
	@Deprecated
	String lockUserOld = "/sc/user/lockUser";
	@Deprecated
	String unlockUser = "/sc/user/unlockUser";
	/**
	 * Likewise named with Old while its path is /sc/user/lockUsers.
	 */
	@Deprecated
	String lockUsersOld = "/sc/user/lockUsers";
	@Deprecated
	String unlockUsers = "/sc/user/unlockUsers";
	/**
	 * Name ends in Old; its path is /sc/user/moveUser.
	 */
	@Deprecated
	String moveUserOld = "/sc/user/moveUser";

}
