/*
 * Gathers operation names into nested enums, one per area: Ldap, EntDisk, EntLink, User,
 * Enterprise, RolePermission and Admin. Each enum is nested in an interface, so it is implicitly
 * public and static and is written as Operation.EntDisk.Upload. Because of this, names such as
 * Download or Preview can repeat across areas without clashing.
 */
package com.selrolin.welberen.dto.status;

public interface Operation {
	enum Ldap{UpdateLdap}
    /**
     * Ordinals follow declaration order, so inserting a constant mid-list shifts every later
     * ordinal.
     */
    enum EntDisk {
        Upload, Download, DeleteToRecycle, Move, Create, Preview, Rename, EditFile, SetRemark,
        DeleteFromRecycle,
        RestoreFromRecycle,
        RestoreVersion,
        LockFile,
        UnlockFile,
        UpdateFileInfo,
        UpdateFolderPermission,
        Backup
    }

    /**
     * Static-importing constants from both EntDisk and EntLink would make Download and Preview
     * ambiguous.
     */
    enum EntLink {
        CreateLink, //创建外链
        UpdateLink, //updateExternalShareFile更新外链
        DeleteLink, //删除外链
        Download,   //外链-下载
        Preview,    //外链-预览
        Visit       //外链-访问
    }

    enum User {
        Logon,
        CreateUser, //createUser（包括批量创建，使用createUsers接口）创建用户
        UpdateUserPermission, //updateUserPermission更新用户盘权限
        ChangeUserPwd, //changeUserPwd修改用户登录密码
        UpdateUserInfo, //updateUserInfo修改用户基本信息
        MoveUser, //moveUser移动用户
        LockUser, //lockUser锁定用户
        UnlockUser, //unlockUser解锁用户
        DeleteUser, //deleteUser彻底删除用户
        UpdateUserDisk, //updateUserDisk修改用户盘设置
        CreateDept, //createDepartment创建部门
        RenameDept, //updateDepartment重命名部门
        DeleteDept, //deleteDept删除部门
        UpdateDeptOrder, //updateDepartmentOrder调整部门排序
        UpdateDeptUser //updateDepartmentUser部门添加用户（拖拽用户时调用）
    }

    enum Enterprise {
        UpdateEntInfo,
        UpdateEntLogo
    }

    enum RolePermission {
        CreateRole, //createRole创建角色
        UpdateRole, //updateRoleInfo修改角色功能
        RenameRole, //renameRole重命名角色
        DeleteRole, //deleteRole删除角色
        UpdateRolePermission //setRolePermission设置角色权限
    }

    enum Admin {
        CreateAdmin,
        UpdateAdmin,
        ChangeAdmin,
        LockAdmin,
        UnlockAdmin,
        DeleteAdmin
    }
}
