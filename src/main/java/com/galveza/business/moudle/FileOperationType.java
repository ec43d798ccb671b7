/*
 * Names the operation kinds recorded as dynamics, grouped by area: file actions, deletion and
 * recovery, versions, sharing, administration, logon, users, departments, links, permissions,
 * groups and orders.
 */
package com.galveza.business.moudle;

/**
 * 文件操作动态类型
 */
public enum FileOperationType {
	// 文件操作
	Create, Rename, Edit, Copy, Move, Lock, Unlock, Update, FileView, FileDown, SendFile,
	/**
	 * Upload, info-update, backup and replace actions continue the file-operation group.
	 */
	UploadFile, UpdateFileInfo, Backup,
	FileReplace,
	// 删除、恢复
	Delete, Destory, DeleteFromRecycle, ClearEntRecycle, ClearPersonalRecycle, RestoreFromRecycle,
	// 其他
	SetFolderSize, RestoreVersion, SetRemark,
	ClearFileVersion, UpdateFileVersion,
	// 分享
	CreateShare, AddShare, UpdateShare, CancelShare,
	// 系统日志各个管理项的动作推入动态：添加、更新、修改、锁定、解锁、删除
	CreateAdmin, UpdateAdmin, ChangeAdmin, LockAdmin, UnlockAdmin, DeleteAdmin,// 管理员
	UpdateLdap,
	CreateRole, UpdateRole, RenameRole, DeleteRole,// 角色
	UpdateEntInfo, UpdateEntLogo, UpdateEntDiskSize,
	Logon, LogonOff, SSO,// 登录与注销
	CreateUser, ChangeUserPwd, UpdateUserInfo, ResetUserPwd, MoveUser, LockUser, UnlockUser,
	DeleteUser, UpdateUserDisk, ActiveMsg, BindAccount,// 用户
	UpdateComment,
	DeleteComment, CreateDept, RenameDept, DeleteDept, UpdateDept, UpdateDeptOrder, UpdateDeptUser,// 部门
	CreateLink, UpdateLink, DeleteLink, VisitLink,// 链接
	UpdateUserPermission, UpdateRolePermission, ClearFilePermission, UpdateFilePermission,// 用户角色权限
	UpdateGroup, CreateGroup,DeleteGroup, InviteGroup, ReplyGroup, DeleteGroupMember, AddGroupMember,
	/**
	 * Order actions sit at the end, and any ordinal() values shift if constants are inserted
	 * before them.
	 */
	CreateOrder,SaveOrder,PayOrder,OrderStatus
}
