/*
 * Gathers the request paths for enterprise disk files and folders as string constants. By
 * extending EntDiskHistoryUrl and RemindUrl, it also exposes their constants under this type, so a
 * caller can reach the version history paths through EntDiskUrl alone. Nearly every path declared
 * here is deprecated; only getAvailableMaxSize and getEntDiskUsedSize are not. Paths mostly share
 * the /sc/entDisk/ prefix, but the available size and file password paths sit under /sc/file/.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * A constant added here with a name that already exists in EntDiskHistoryUrl hides the inherited
 * one. If the same name appeared in both parent interfaces, using that simple name through
 * EntDiskUrl would be a compile error.
 */
public interface EntDiskUrl extends EntDiskHistoryUrl, RemindUrl {

    /**
     * 获取企业结构目录
     */
    @Deprecated
    String getAdminEntFolders = "/sc/entDisk/getAdminEntFolders";

    /**
     * 获取企业结构目录 同时获取folderId
     */
    @Deprecated
    String getAdminFoldersFolderId = "/sc/entDisk/getAdminFoldersFolderId";
	
	/**
	 * 检查重复
	 */
	@Deprecated
	String checkEntFileUpload = "/sc/entDisk/checkEntFileUpload";
	
	/**
	 * 获取企业可以使用的网盘空间大小
	 */
	String getAvailableMaxSize = "/sc/file/getAvailableMaxSize";
	
	/**
	 * 获取已使用空间大小(真实的空间大小，非虚拟大小)
	 */
	String getEntDiskUsedSize = "/sc/entDisk/getEntDiskUsedSize";

	/**
	 * 获取文件 根据Id
	 */
	@Deprecated
	String getEntFileById = "/sc/entDisk/getEntFileById";

	/**
	 * 获取目录
	 */
	@Deprecated
	String getEntFolder = "/sc/entDisk/getEntFolder";

	/**
	 * 获取目录 根据Id
	 */
	@Deprecated
	String getEntFolderById = "/sc/entDisk/getEntFolderById";

	/**
	 * 移动目录
	 */
	@Deprecated
	String moveEntFolder = "/sc/entDisk/moveEntFolder";

	/**
	 * 同时移动文件及目录
	 */
	@Deprecated
	String moveEntFolderAndFile = "/sc/entDisk/moveEntFolderAndFile";

	/**
	 * 重命名目录
	 */
	@Deprecated
	String renameEntFolder = "/sc/entDisk/renameEntFolder";

	/**
	 * 重命名文件
	 */
	@Deprecated
	String renameEntFile = "/sc/entDisk/renameEntFile";

	/**
	 * 移动单文件
	 */
	@Deprecated
	String moveEntFile = "/sc/entDisk/moveEntFile";

	/**
	 * 更新备注
	 */
	@Deprecated
	String updateEntFolderRemark = "/sc/entDisk/updateEntFolderRemark";

	/**
	 * 更新文件备注
	 */
	@Deprecated
	String updateEntFileRemark = "/sc/entDisk/updateEntFileRemark";



	/**
	 * 获取企业文件夹（结构）
	 */
	@Deprecated
	String getEntFolderByUserId = "/sc/entDisk/getEntFolderByUserId";

	/**
	 * 获取企业文件夹（结构）
	 */
	@Deprecated
	String getEntFolderByEntId = "/sc/entDisk/getEntFolderByEntId";

	/**
	 * 获取企业文件夹
	 */
	@Deprecated
	String getEntFoldersByFolderId = "/sc/entDisk/getEntFoldersByFolderId";


	/**
	 * 锁定文件
	 */
	@Deprecated
	String lockEntFile = "/sc/entDisk/lockEntFile";

	/**
	 * 创建目录
	 */
	@Deprecated
	String createEntFolder = "/sc/entDisk/createEntFolder";


	/**
	 * 获取部门或者企业的文件
	 */
	@Deprecated
	String getEntFolderAndFileByFolderId = "/sc/entDisk/getEntFolderAndFileByFolderId";

	/**
	 * 获取文件及目录
	 */
	@Deprecated
	String getEntFolderAndFile = "/sc/entDisk/getEntFolderAndFile";

	/**
	 * 获取文件
	 */
	@Deprecated
	String getEntFile = "/sc/entDisk/getEntFile";



	/**
	 * Deprecated like its neighbours, but it points at /sc/file/ rather than /sc/entDisk/, so a
	 * search by the entDisk prefix will not find it.
	 */
	@Deprecated
	String checkFilePwd = "/sc/file/checkFilePwd";

	/**
	 * 获取文件
	 */
	@Deprecated
	String getEntFolderAndFileByFolderIds = "/sc/entDisk/getEntFolderAndFileByFolderIds";

	/**
	 * 获取文件
	 */
	@Deprecated
	String getEntFolderAndFileById = "/sc/entDisk/getEntFolderAndFileById";

	/**
	 * 解锁文件
	 */
	@Deprecated
	String unlockEntFile = "/sc/entDisk/unlockEntFile";

	/**
	 * 删除目录 放回收站
	 */
	@Deprecated
	String deleteEntFolderToRecycle = "/sc/entDisk/deleteEntFolderToRecycle";

	/**
	 * 删除文件 放回收站
	 */
	@Deprecated
	String deleteEntFileToRecycle = "/sc/entDisk/deleteEntFileToRecycle";

	/**
	 * 同时删除文件、目录 放回收站
	 */
	@Deprecated
	String deleteEntFolderAndFileToRecycle = "/sc/entDisk/deleteEntFolderAndFileToRecycle";

	/**
	 * 获取文件路径
	 */
	@Deprecated
	String getEntParentIdsByFile = "/sc/entDisk/getEntParentIdsByFile";
	/**
	 * 获取文件夹路径
	 */
	@Deprecated
	String getEntParentIdsByFolder = "/sc/entDisk/getEntParentIdsByFolder";


	/**
	 * 获取文件的上级目录
	 */
	@Deprecated
	String getParentEntFoldersByFile = "/sc/entDisk/getParentEntFoldersByFile";

	/**
	 * 获取父级目录及自身
	 */
	@Deprecated
	String getParentEntFoldersAndSelfByFolder = "/sc/entDisk/getParentEntFoldersAndSelfByFolder";

	/**
	 * 搜索
	 */
	@Deprecated
	String searchEntFile = "/sc/entDisk/searchEntFile";

	/**
	 * 回收站
	 */
	@Deprecated
	String getRecycleEntFolderAndFile = "/sc/entDisk/getRecycleEntFolderAndFile";

	/**
	 * 分页回收站
	 */
	@Deprecated
	String getPagedRecycleEntFolderAndFile = "/sc/entDisk/getPagedRecycleEntFolderAndFile";

	/**
	 * 获取当前文件夹下面的文件（分页）
	 */
	@Deprecated
	String getPagedEntFilesByFolder = "/sc/entDisk/getPagedEntFilesByFolder";


	/**
	 * 回收站彻底删除文件
	 */
	@Deprecated
	String deleteRecycleEntFile = "/sc/entDisk/deleteRecycleEntFile";


	/**
	 * 回收站彻底删除文件夹
	 */
	@Deprecated
	String deleteRecycleEntFolder = "/sc/entDisk/deleteRecycleEntFolder";

	/**
	 * 回收站彻底删除文件夹及其文件
	 */
	@Deprecated
	String deleteRecycleEntFolderAndFile = "/sc/entDisk/deleteRecycleEntFolderAndFile";

	/**
	 * 回收站文件还原
	 */
	@Deprecated
	String restoreEntFile = "/sc/entDisk/restoreEntFile";

	/**
	 * 回收站文件夹还原
	 */
	@Deprecated
	String restoreEntFolder = "/sc/entDisk/restoreEntFolder";

	/**
	 * 回收站文件夹及其文件还原
	 */
	@Deprecated
	String restoreEntFolderAndFile = "/sc/entDisk/restoreEntFolderAndFile";

	/**
	 * 回收站清空
	 */
	@Deprecated
	String emptyEntRecycle = "/sc/entDisk/emptyEntRecycle";


	/**
	 * 获取当前文件夹的上级目录
	 */
	@Deprecated
	String getParentEntFoldersByFolder = "/sc/entDisk/getParentEntFoldersByFolder";


	/**
	 * 获取文件夹内图片
	 */
	@Deprecated
	String getEntPicturesByFolder = "/sc/entDisk/getEntPicturesByFolder";


}
