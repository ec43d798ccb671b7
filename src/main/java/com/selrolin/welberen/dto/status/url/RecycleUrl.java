package com.selrolin.welberen.dto.status.url;

/**
 * 回收站url
 * 
 * 
 */
public interface RecycleUrl {

	// 删除、彻底删除
	// 永久删除文件或文件夹（个人空间、企业空间文件），注意：文件一旦删除则不可恢复，请谨慎调用
	String deleteRecycleFile = "/sc/recycle/deleteRecycleFile";
	// 批量永久删除文件或文件夹（个人空间、企业空间文件），注意：文件一旦删除则不可恢复，请谨慎调用
	String deleteRecycleFiles = "/sc/recycle/deleteRecycleFiles";
	// 回收站清空，注意：文件一旦清空则不可恢复，请谨慎调用
	String emptyRecycle = "/sc/recycle/emptyRecycle";
	// 查询
	// 查询用户回收站文件或文件夹列表
	String getRecycleFiles = "/sc/recycle/getRecycleFiles";
	// 还原
	// 回收站还原文件或文件夹（个人空间、企业空间文件）
	String restoreFileFromRecycle = "/sc/recycle/restoreFileFromRecycle";
	// 回收站批量还原文件或文件夹（个人空间、企业空间文件）
	String restoreFilesFromRecycle = "/sc/recycle/restoreFilesFromRecycle";

	// 删除、彻底删除
	// 永久删除回收站文件或文件夹，注意：文件一旦删除则不可恢复，请谨慎调用
	@Deprecated
	String deleteAdminRecycleFile = "/sc/admin/recycle/deleteAdminRecycleFile";
	// 批量永久删除回收文件或文件夹，注意：文件一旦删除则不可恢复，请谨慎调用
	@Deprecated
	String deleteAdminRecycleFiles = "/sc/admin/recycle/deleteAdminRecycleFiles";
	// 回收站全部永久删除，注意：文件一旦删除则不可恢复，请谨慎调用
	@Deprecated
	String deleteAllAdminRecycleFiles = "/sc/admin/recycle/deleteAllAdminRecycleFiles";
	// 查询
	// 查询回收站文件或文件夹列表
	@Deprecated
	String getAdminRecycleFiles = "/sc/admin/recycle/getAdminRecycleFiles";
	// 还原
	// 回收站还原文件或文件夹
	@Deprecated
	String restoreAdminRecycleFile = "/sc/admin/recycle/restoreAdminRecycleFile";
	// 回收站批量还原文件或文件夹
	@Deprecated
	String restoreAdminRecycleFiles = "/sc/admin/recycle/restoreAdminRecycleFiles";
	// 回收站全部文件夹文件夹还原
	@Deprecated
	String restoreAllAdminRecycleFiles = "/sc/admin/recycle/restoreAllAdminRecycleFiles";
}
