/*
 * Defines folder permission and role request paths as string constants. Only three paths are
 * current: the permission check under /sc/file/permission/, and the folder permission update and
 * user group lookup under /sc/admin/permission/. Every other constant is deprecated, and the role
 * and older permission paths live under /sc/entDisk/. updateFolderPermission there differs from
 * the current updateFolderPermissions only by the final s.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * updateFolderPermissions and updateFolderPermission carry the same doc comment text, so only
 * their paths and the deprecation mark tell them apart.
 */
public interface PermissionUrl {

	/**
	 * 判断一个文件夹的权限
	 */
	String checkFilePermission = "/sc/file/permission/checkFilePermission";

	/**
	 *
	 * 用户以及角色权限更新
	 *
	 */
	String updateFolderPermissions = "/sc/admin/permission/updateFolderPermissions";

	/**
	 *
	 * 获取用户组及用户
	 *
	 */
	String getUserGroupAndUsers = "/sc/admin/permission/getUserGroupAndUsers";

	/**
	 *
	 * 更新用户权限
	 *
	 */
	@Deprecated
	String updateUserPermissions = "/sc/admin/permission/updateUserPermissions";

	/**
	 *
	 * 获取文件夹的权限表
	 *
	 */
	@Deprecated
	String getFolderPermissions = "/sc/admin/permission/getFolderPermissions";

	/**
	 *
	 * 获取用户的权限表
	 *
	 */
	@Deprecated
	String getUserPermissions = "/sc/admin/permission/getUserPermissions";


	/**
	 *
	 * 创建角色
	 *
	 */
	@Deprecated
	String createRole = "/sc/entDisk/createRole";

	/**
	 *
	 * 获取角色列表
	 *
	 */
	@Deprecated
	String getRoleList = "/sc/entDisk/getRoleList";



	/**
	 *
	 * 获取角色以及用户
	 *
	 */
	@Deprecated
	String getRoleById = "/sc/entDisk/getRoleById";

	/**
	 *
	 * 删除角色
	 *
	 */
	@Deprecated
	String deleteRoleById = "/sc/entDisk/deleteRoleById";

	/**
	 *
	 * 获取进入到这个目录的权限（角色以及用户）
	 *
	 */
	@Deprecated
	String getFolderPermissionsAndUserByRoleId = "/sc/entDisk/getFolderPermissionsAndUserByRoleId";

	/**
	 *
	 * 获取我能分享的 角色以及用户
	 *
	 */
	@Deprecated
	String getUserPermissionsByFolderId = "/sc/entDisk/getUserPermissionsByFolderId";

	/**
	 *
	 * 角色重命名
	 *
	 */
	@Deprecated
	String renameRole = "/sc/entDisk/renameRole";

	/**
	 *
	 * 用户以及角色权限更新
	 *
	 */
	@Deprecated
	String updateFolderPermission = "/sc/entDisk/updateFolderPermission";

	/**
	 *
	 * 角色权限更新
	 *
	 */
	@Deprecated
	String updateRolePermission = "/sc/entDisk/updateRolePermission";

	/**
	 * 获取角色及用户
	 *
	 */
	@Deprecated
	String getUsersByRoleId = "/sc/entDisk/getUsersByRoleId";

}
