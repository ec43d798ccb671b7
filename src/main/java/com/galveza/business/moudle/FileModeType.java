package com.galveza.business.moudle;

/**
 * 获取我的文档的tab分类参数
 * All
 * 全部
 * Owner
 * 属于自己
 * Link
 * 分享出去
 * Remind
 * 提醒谁下载
 * Share
 * 共享磁盘中与自己相关的文件
 * ShareToMe
 * 分享给自己
 * Folders
 * 自己有读权限的所有文件夹
 * ManagerFolders
 * 自己有管理权限的所有文件夹
 * Manager
 * 自己有管理权限的所有磁盘及其子文件
 * SyncFolders
 * 自己同步的所有文件夹以及文件
 * Sync
 * 本地有同步磁盘及子文件夹的文件
 * Updated
 * 用户有权限且近一周更新过的目录或文件
 * Picture
 * 视觉呈现图片
 */
public enum FileModeType {
	/**
	 * Boss has no entry in the description above. Renaming any constant changes its name() string.
	 */
	All,Owner,Link,Remind,Share,ShareToMe,Folders,ManagerFolders,Manager,SyncFolders,Sync,Updated,Picture,Boss
}
