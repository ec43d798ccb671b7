package com.selrolin.welberen.dto.status.url;

/**
 * 我的空间url
 * 
 * 
 */
public interface PersonalDiskUrl {

	// 我的设备目录
	String getMyDeviceFolder = "/sc/file/personal/getMyDeviceFolder";
	// 获取个人已用空间
	String getPersonalDiskUsedSize = "/sc/disk/getPersonalDiskUsedSizeByUserId";

	// 上传前检查
	@Deprecated
	String checkPersonalFileUpload = "/sc/disk/checkPersonalFileUpload";
	// 创建文件夹
	@Deprecated
	String createPersonalFolder = "/sc/disk/createPersonalFolder";
	// 删除文件到个人回收站
	@Deprecated
	String deletePersonFileToRecycle = "/sc/disk/deleteFileToRecycle";
	// 删除文件夹到个人回收站
	@Deprecated
	String deletePersonFolderToRecycle = "/sc/disk/deleteFolderToRecycle";
	// 删除文件或文件夹到个人回收站
	@Deprecated
	String deletePersonalFolderAndFileToRecycle = "/sc/disk/deletePersonalFolderAndFileToRecycle";
	// 删除回收站个人文件
	@Deprecated
	String deleteRecyclePersonalFile = "/sc/disk/deleteRecyclePersonalFile";
	// 删除回收站个人目录
	@Deprecated
	String deleteRecyclePersonalFolder = "/sc/disk/deleteRecyclePersonalFolder";
	// 删除回收站文件或目录
	@Deprecated
	String deleteRecyclePersonalFolderAndFile = "/sc/disk/deleteRecyclePersonalFolderAndFile";
	// 清空个人回收站
	@Deprecated
	String emptyPersonalRecycle = "/sc/disk/emptyPersonalRecycle";
	// 获取文件夹下文件信息
	@Deprecated
	String getPagedPersonalFilesByFolder = "/sc/disk/getPagedPersonalFilesByFolder";
	// 获取个人回收站文件及目录
	@Deprecated
	String getPagedRecyclePersonalFolderAndFile = "/sc/disk/getPagedRecyclePersonalFolderAndFile";
	// 获取文件夹的父目录及自己
	@Deprecated
	String getParentPersonalFoldersAndSelfByFolder = "/sc/disk/getParentPersonalFoldersAndSelfByFolder";
	// 通过文件ID获取父目录列表
	@Deprecated
	String getParentPersonalFoldersByFile = "/sc/disk/getParentPersonalFoldersByFile";
	// 通过文件夹ID获取父目录列表
	@Deprecated
	String getParentPersonalFoldersByFolder = "/sc/disk/getParentPersonalFoldersByFolder";
	// 获取个人文件信息
	@Deprecated
	String getPersonalFile = "/sc/disk/getPersonalFile";
	// 分页查询文件夹信息
	@Deprecated
	String getPersonalFolder = "/sc/disk/getPersonalFolder";
	// 获取个人目录和文件信息
	@Deprecated
	String getPersonalFolderAndFile = "/sc/disk/getPersonalFolderAndFile";
	// 通过文件夹ID获取文件信息
	@Deprecated
	String getPersonalFolderAndFileByFolderId = "/sc/disk/getPersonalFolderAndFileByFolderId";
	// 根据fileId获取文件对象
	@Deprecated
	String getPersonalFolderAndFileById = "/sc/disk/getPersonalFolderAndFileById";
	// 获取个人用户文件夹
	@Deprecated
	String getPersonalFolders = "/sc/disk/getPersonalFolders";
	// 根据文件夹ID获取子文件夹
	@Deprecated
	String getPersonalFoldersByFolderId = "/sc/disk/getPersonalFoldersByFolderId";
	// 获取文件的父目录IDs
	@Deprecated
	String getPersonalParentIdsByFile = "/sc/disk/getPersonalParentIdsByFile";
	// 获取文件夹的父目录IDs
	@Deprecated
	String getPersonalParentIdsByFolder = "/sc/disk/getPersonalParentIdsByFolder";
	// 获取当前文件夹下的照片文件
	@Deprecated
	String getPersonalPicturesByFolder = "/sc/disk/getPersonalPicturesByFolder";
	// 获取个人回收站文件及目录
	@Deprecated
	String getRecyclePersonalFolderAndFile = "/sc/disk/getRecyclePersonalFolderAndFile";
	// 移动个人文档（文件）
	@Deprecated
	String movePersonalFile = "/sc/disk/movePersonalFile";
	// 移动个人目录
	@Deprecated
	String movePersonalFolder = "/sc/disk/movePersonalFolder";
	// 移动个人文档目录
	@Deprecated
	String movePersonalFolderAndFile = "/sc/disk/movePersonalFolderAndFile";
	// 重命名个人文档
	@Deprecated
	String renamePersonalFile = "/sc/disk/renamePersonalFile";
	// 重命名目录
	@Deprecated
	String renamePersonalFolder = "/sc/disk/renamePersonalFolder";
	// 还原回收站个人文件
	@Deprecated
	String restorePersonalFile = "/sc/disk/restorePersonalFile";
	// 还原回收站个人目录
	@Deprecated
	String restorePersonalFolder = "/sc/disk/restorePersonalFolder";
	// 还原回收站文件或目录
	@Deprecated
	String restorePersonalFolderAndFile = "/sc/disk/restorePersonalFolderAndFile";
	// 我的空间搜索
	@Deprecated
	String searchPersonalFile = "/sc/disk/searchPersonalFile";
	// 更新个人文档备注
	@Deprecated
	String updatePersonalFileRemark = "/sc/disk/updatePersonalFileRemark";
	// 更新个人目录备注
	@Deprecated
	String updatePersonalFolderRemark = "/sc/disk/updatePersonalFolderRemark";
}
