/*
 * Defines the request paths for file version history as string constants, every one under
 * /sc/entDisk/. EntDiskUrl extends this interface, so these names can also be reached through that
 * type; only the folder restore path is deprecated.
 */
package com.selrolin.welberen.dto.status.url;

public interface EntDiskHistoryUrl {
	/**
	 * 
	 * 获取文件历史记录最新版本
	 * 
	 */
	String getEntFileVersionDetail = "/sc/entDisk/getEntFileVersionDetail";
	/**
	 * 
	 * 获取文件某一历史版本
	 * 
	 */
	String getEntFileByVersion = "/sc/entDisk/getEntFileByVersion";
	/**
	 * 
	 * 获取历史记录
	 * 
	 */
	String getEntDiskHistory = "/sc/entDisk/getEntDiskHistory";
	/**
	 * 
	 * 删除文件历史版本
	 * 
	 */
	String deleteEntFileHistory = "/sc/entDisk/deleteEntFileHistory";
	/**
	 * 
	 * 恢复文件至某一版本
	 * 
	 */
	String restoreEntFileVersion = "/sc/entDisk/restoreEntFileVersion";
	/**
	 * 
	 * 恢复文件夹至某一版本
	 * 
	 */
	@Deprecated
	String restoreEntFolderVersion = "/sc/entDisk/restoreEntFolderVersion";

}
