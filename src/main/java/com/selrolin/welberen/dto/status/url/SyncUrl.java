/*
 * Interface fields are implicitly public static final, so each path here is a compile-time
 * constant: admin folder-sync calls use /sc/admin/sync and the user lookup uses /sc/user/sync.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * 目录同步
 * 
 * 
 */
public interface SyncUrl {

	// 管理员请求接口
	// 查询企业可配置的同步文件夹
	String getAdminSyncFolders = "/sc/admin/sync/getAdminSyncFolders";
	// 获取同步文件夹
	String getSyncFolderInfo = "/sc/admin/sync/getSyncFolderInfoByFolderId";
	// 移除同步文夹（支持批量）
	String deleteSyncFolder = "/sc/admin/sync/deleteSyncFolder";
	/**
	 * Plural-path counterpart of deleteSyncFolder, matching the batch removal noted above.
	 */
	String deleteSyncFolders = "/sc/admin/sync/deleteSyncFolders";
	// 更新同步文件（即设置文件夹的同步内容、同步方式）
	String updateSyncFolder = "/sc/admin/sync/updateSyncFolder";

	// 用户请求接口
	// 获取企业文件的同步文件（若企业文件夹已设置为同步文件，则可获取相关信息）
	String getSyncEntFolders = "/sc/user/sync/getSyncEntFolders";
}
