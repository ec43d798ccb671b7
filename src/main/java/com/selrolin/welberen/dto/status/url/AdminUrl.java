package com.selrolin.welberen.dto.status.url;

/**
 * 目前admin所有接口
 *
 */
public interface AdminUrl {


	/**
	 * 获取列表
	 */
	@Deprecated
	String getAdminList = "/sc/admin/getAdminList";

	/**
	 * 增加管理员
	 */
	@Deprecated
	String addAdmin = "/sc/admin/addAdmin";

	/**
	 * 修改管理员
	 */
	@Deprecated
	String changeAdmin = "/sc/admin/changeAdmin";

	/**
	 * 删除管理员
	 */
	@Deprecated
	String delAdmin = "/sc/admin/delAdmin";

	/**
	 * 更新信息
	 */
	@Deprecated
	String updateAdmin = "/sc/admin/updateAdmin";

	/**
	 * 重置密码
	 */
	@Deprecated
	String resetAdminPw = "/pub/admin/resetAdminPw";

	/**
	 * 锁定管理员
	 */
	@Deprecated
	String lockAdmin = "/sc/admin/lockAdmin";
	
	/**
	 * 解锁管理员
	 */
	@Deprecated
	String unlockAdmin = "/sc/admin/unlockAdmin";


	/** 企业信息 */
	String entinfo = "/sc/admin/entinfo";

	/**
	 * 获取单个部门信息（优化）
	 */
	@Deprecated
	String getDepartmentDetail = "/sc/admin/user/getDepartmentDetail";

	/**
	 * 部门树
	 */
	String depts = "/sc/admin/depts";

	/**
	* 部门结构（优化）
	*/
	String dept = "/sc/admin/dept";

	/**
	 * 创建部门
	 */
	@Deprecated
	String createDepartment = "/sc/admin/user/createDepartment";

	/**
	 * 部门批量修改开关 
	 */
	@Deprecated
	String updateDeptPermission = "/sc/admin/user/updateDeptPermission";

	/**
	 * 批量修改用户容量
	 */
	@Deprecated
	String updateUsersDiskSize = "/sc/admin/user/updateUsersDiskSize";
	
	/**
	 * 获取当前部门的子级部门最大容量 
	 */
	@Deprecated
	String getDeptAvailableMaxSize = "/sc/admin/user/getDeptAvailableMaxSize";
	
	/**
	 * 修改部门最大容量
	 */
	@Deprecated
	String updateDeptMaxSize = "/sc/admin/user/updateDeptMaxSize";

	/**
	 * 获取邮箱设置设置信息
	 */
	String mailconfig = "/sc/admin/mailconfig";

	/**
	 * 测试ldap连接用户名密码
	 */
	String ldapconfigtest = "/sc/admin/ldapconfig/test";
	/**
	 * 获取LDAP设置信息
	 */
	String ldapconfig = "/sc/admin/ldapconfig";


	/**
	 * 获取所有管理员可管理的部门树
	 */
	@Deprecated
	String getAdminDepts = "/sc/admin/user/getAdminDepts";

    /**
     * 获取用户信息
     */
    String user = "/sc/admin/user";

	/**
	 * 获取用户信息
	 */
	String users = "/sc/admin/users";

	/**
	 * 移动用户部门
	 */
	String moveuser = "/sc/admin/user/move";

	/**
	 * 移动用户部门
	 */
	String moveusers = "/sc/admin/users/move";

	/**
	 * 用户权限
	 */
	String userpermission = "/sc/admin/user/permission";

	/**
	 * 重新发送用户激活消息
	 */
	String resendUserActiveMsg = "/sc/admin/user/resendUserActiveMsg";

	/**
	 * 重置用户密码
	 */
	@Deprecated
	String resetUsersPwd = "/sc/admin/user/resetUsersPwd";


	/**
	 * 锁定用户
	 */
	String lockuser = "/sc/admin/user/lock";
	
	/**
	 * 批量锁定用户
	 */
	String lockusers = "/sc/admin/users/lock";

	/**
	 * 修改单个用户容量
	 */
	String updateuserdisk = "/sc/admin/user/disk";

	/**
	 * 修改用户容量
	 */
	String updateusersdisk = "/sc/admin/users/disk";

	/**
	 * 获取报警目录
	 */
	@Deprecated
	String getAdminFolderList = "/sc/admin/getAdminFolderList";

	/**
	 * 操作日志
	 */
	String operationlog = "/sc/admin/operationlog";

	/**
	 * 聊天日志
	 */
	String chatlog = "/sc/admin/chatlog";

	/**
	 * 可以聊天的人
	 */
	String chatusers = "/sc/admin/chatlog/users";

	/**
	 * 导出聊天记录
	 */
	String exportchatlog = "/sc/admin/chatlog/export";

	/**
	 * 导出日志记录
	 */
	String exportoperationlog = "/sc/admin/operationlog/export";


	/**
	 * 获取文件夹内加的权限表
	 */
	String folderpermission = "/sc/admin/folder/permission";

	
    /**
     * 回收站批量删除和删除
     */
    String adminrecyclefiles = "/sc/admin/recyclefiles";
    
    /**
     * 回收站单个删除和还原
     */
    String adminrecyclefile = "/sc/admin/recyclefile";
    
    /**
     * 所有回收站记录
     */
    String alladminrecyclefiles = "/sc/admin/recyclefiles/all";

    /**
     * 管理的目录
     */
    String adminfolders = "/sc/admin/folders";

    /**
     * 获取日志配置页
     */
    @Deprecated
    String getHistoryConfig = "/sc/admin/history/getHistoryConfig";
    /**
     * 修改日志配置页
     */
    @Deprecated
    String updateHistoryConfig = "/sc/admin/history/updateHistoryConfig";

    /**
     * 日志配置页
     */
    String historyconfig = "/sc/admin/historyconfig";


	/**
	 * 角色列表
	 */
	String roles = "/sc/admin/roles";

	/**
	 * 角色
	 */
	String role = "/sc/admin/role";

	/*** 部门管理 */

	/**
	 * 同步部门
	 */
	String syncfolders = "/sc/admin/syncfolders";
	/**
	 * 同步部分部门
	 */
	String syncfolder = "/sc/admin/syncfolder";

	/**
	 * 管理员
	 */
	String admins = "/sc/admin/admins";


	/**
	 * 导入
	 */
	String importusers = "/pub/admin/users/import";

	/** 服务信息 */
	String serviceinfo = "/sc/admin/serviceinfo";



}
