package com.selrolin.welberen.dto.status.url;

/**
 * 提醒相关URL定义
 * 
 */
public interface RemindUrl {

	// 以指定提醒时间提醒文件（即设置文件优先级）
	String remindFiles = "/sc/remind/remindFiles";
	// 取消文件提醒文件（即取消文件优先级）
	String deleteRemindFiles = "/sc/remind/deleteRemindFiles";
	// 查询
	// 查询用户所有提醒文件或文件夹列表
	String getRemindFiles = "/sc/remind/getRemindFiles";

	// 提醒企业文件
	// 批量提醒企业文件/文件夹（本次请求不会提醒文件夹）
	@Deprecated
	String remindEntFolderAndFile = "/sc/entDisk/remindEntFolderAndFile";
	// 提醒企业文件夹及其子目录下的所有文件
	@Deprecated
	String remindEntFolder = "/sc/entDisk/remindEntFolder";
	// 提醒企业文件
	@Deprecated
	String remindEntFile = "/sc/entDisk/remindEntFile";

	// 查询企业提醒文件
	// 查询企业提醒文件列表
	@Deprecated
	String getPagedRemindEntFiles = "/sc/entDisk/getPagedRemindEntFiles";

	// 获取企业提醒文件夹及文件列表
	@Deprecated
	String getRemindEntFolderAndFile = "/sc/entDisk/getRemindEntFolderAndFile";

	// 取消企业提醒
	// 批量取消企业提醒：文件夹取消提醒，文件取消提醒
	@Deprecated
	String deleteRemindEntFolderAndFile = "/sc/entDisk/deleteRemindEntFolderAndFile";
	// 取消企业文件夹提醒
	@Deprecated
	String deleteRemindEntFolder = "/sc/entDisk/deleteRemindEntFolder";
	// 取消企业文件提醒
	@Deprecated
	String deleteRemindEntFile = "/sc/entDisk/deleteRemindEntFile";

	// 是否被提醒
	// 文件是否被提醒
	@Deprecated
	String isEntFileReminded = "/sc/entDisk/isEntFileReminded";
	// 文件夹是否被提醒
	@Deprecated
	String isEntFolderReminded = "/sc/entDisk/isEntFolderReminded";
	// 是否此企业文件/文件夹已被提醒
	@Deprecated
	String isEntFilesReminded = "/sc/entDisk/isEntFilesReminded";
}
