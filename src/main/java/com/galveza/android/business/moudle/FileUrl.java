/*
 * Relative request paths for file, folder, label, comment, remind and recycle-bin operations, kept
 * as string constants. Several names differ only in letter case, such as movefile and moveFile,
 * and they point to different paths. Pick each constant by its path rather than by a name that
 * looks right.
 */
package com.galveza.android.business.moudle;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants that
 * callers read as FileUrl.name.
 */
public interface FileUrl {
	
	/**
	 * 获取单个文件或夹
	 */
	public static final String singlefile = "/sc/file";
	
	/**
	 * 获取多个文件或文件夹
	 */
	public static final String files = "/sc/files";
	
	/**
	 * 获取子文件夹
	 */
	public static final String folders = "/sc/folders";
	
	/**
	 * 获取附件图片列表
	 */
	public static final String pictures = "/sc/pictures";
	
	/**
	 * 单个文件概要信息
	 */
	public static final String fileinfo = "/sc/file/info";
	
	/**
	 * 保存文件
	 */
	public static final String savefile = "/sc/file/save";
	
	/**
	 * 备份文件
	 */
	public static final String insertfile = "/sc/file/insert";
	
	/**
	 * 重命名文件
	 */
	public static final String renamefile = "/sc/file/rename";
	
	/**
	 * 根据条件查询文件
	 */
	public static final String searchfile = "/sc/file/search";
	
	/**
	 * 全文检索
	 */
	public static final String fulltextsearch = "/sc/file/fulltext";
	
	/**
	 * 移动文件
	 */
	public static final String movefile = "/sc/file/move";
	
	/**
	 * 获取文件历史记录
	 */
	public static final String filehistory = "/sc/file/history";
	
	/**
	 * 获取单个文件以前的历史记录
	 */
	public static final String filehistories= "/sc/file/histories";
	
	/**
	 * 获取文件为系统文件夹
	 */
	public static final String sysfolder= "/sc/file/sysfolder";
	
	/**
	 * parentsandsub and parents sit under /sc/file and are separate from getParentAndSubIds and
	 * getParentFoldersAndSelf further down.
	 */
	public static final String parentsandsub = "/sc/file/parentsandsub";
	
	public static final String parents = "/sc/file/parents";
	
	public static final String tmpfolderconfig = "/sc/file/tmpfolderconfig";
	
	/**
	 * 加锁/解锁
	 */
	public static final String lockfile = "/sc/file/lock";
	
	public static final String viewfile = "/sc/file/view";
	
	public static final String disksise = "/sc/file/disksise";
	
	public static final String downloadfile = "/sc/file/download";
	
	/**
	 * remind, reminds, deletereminds and remindhistory live under /sc/remind or /sc/reminds, not
	 * under /sc/file.
	 */
	public static final String remind = "/sc/remind";
	
	public static final String reminds = "/sc/reminds";
	
	public static final String deletereminds = "/sc/reminds/delete";
	
	/**
	 * 同步文件
	 */
	public static final String syncfile = "/sc/file/sync";
	
	/**
	 * 同步文件夹
	 */
	public static final String syncfolders = "/sc/file/syncfolders";
	
	public static final String availablemaxsize = "/sc/file/availablemaxsize";
	
	/**
	 * Uses the plural /sc/files prefix, as do movefiles, copyfiles, deletefiles, sendfiles and
	 * labelfiles.
	 */
	public static final String zipfiles = "/sc/files/zip";
	
	public static final String remindhistory = "/sc/remind/history";
	
	/**
	 * label and labels sit directly under /sc; the /sc/file variants getLabels, deleteLabel and
	 * deleteLabels are different paths.
	 */
	public static final String label = "/sc/label";
	
	public static final String labels = "/sc/labels";
	
	public static final String labelfile = "/sc/file/label";
	
	public static final String labelfiles = "/sc/files/label";
	
	public static final String movefiles = "/sc/files/move";
	
	public static final String copyfiles = "/sc/files/copy";
	
	public static final String deletefiles = "/sc/files/delete";
	
	/**
	 * The four recycle-bin paths share /sc/recyclefile or /sc/recyclefiles. deleteFilesToRecycle
	 * and deleteFileToRecycle below use /sc/file instead.
	 */
	public static final String recyclefile = "/sc/recyclefile";
	
	public static final String recyclefiles = "/sc/recyclefiles";
	
	public static final String allrecyclefiles = "/sc/recyclefiles/all";
	
	public static final String deleterecyclefiles = "/sc/recyclefiles/delete";
	
	public static final String createFolder = "/sc/file/createFolder";
	
	public static final String acceptfile = "/sc/file/accept";
	
	public static final String checkupload = "/sc/file/upload/check";
	
	public static final String sendfiles = "/sc/files/send";
	
	/**
	 * Differs from acceptfile only by case, and maps to /sc/file/copyPersonFile, not
	 * /sc/file/accept.
	 */
	public static final String acceptFile = "/sc/file/copyPersonFile";
	
	public static final String getComplexFolders = "/sc/file/getComplexFolders";
	
	/**
	 * 获取某文件下的文件及文件夹信息
	 */
	public static final String getFiles = "/sc/file/getFiles";
	
	public static final String getFile = "/sc/file/getFile";
	
	/**
	 * 获取文件夹及文件信息
	 */
	public static final String getFileInfo= "/sc/file/getFileInfo";
	
	/**
	 * 获取复杂文件夹在上传时需要调用的接口
	 */
	public static final String getComplexFolder = "/sc/file/getComplexFolder";
	
	/**
	 * 新建文件夹或重命名文件夹
	 */
	public static final String renameFile = "/sc/file/renameFile";
	
	public static final String searchFile = "/sc/file/searchFile";//搜索文件夹
	
	/**
	 * fullTextSearch and fulltextsearch are distinct constants with different paths, as are
	 * searchFile and searchfile.
	 */
	public static final String fullTextSearch = "/sc/file/fullTextSearch";
	
	/**
	 * 获取图片文件夹列表
	 */
	public static final String getPicturesByFolder= "/sc/file/getPicturesByFolder";
	
	/**
	 * The only path under /sc/admin in this interface.
	 */
	public static final String getAdminFoldersByParentId = "/sc/admin/file/getAdminFoldersByParentId";

	public static final String getFoldersByParentId = "/sc/file/getFoldersByParentId";
	
	public static final String getParentAndSubIds = "/sc/file/getParentAndSubIds";
	
	public static final String getParentFoldersAndSelf = "/sc/file/getParentFoldersAndSelf";
	
	/**
	 * moveFiles and moveFile point to /sc/file/moveFiles and /sc/file/moveFile. These differ from
	 * /sc/files/move and /sc/file/move, which belong to movefiles and movefile.
	 */
	public static final String moveFiles = "/sc/file/moveFiles";
	
	public static final String moveFile = "/sc/file/moveFile";
	
	/**
	 * The one path in this interface outside the /sc prefix.
	 */
	public static final String copyFiles = "/entdisk/copy";
	
	public static final String deleteFilesToRecycle = "/sc/file/deleteFilesToRecycle";
	
	public static final String deleteFileToRecycle = "/sc/file/deleteFileToRecycle";
	
	/**
	 * The constant name and the path differ; the request goes to /sc/file/saveFileToDisk.
	 */
	public static final String saveEntFileToPersonal = "/sc/file/saveFileToDisk";
	
	public static final String getFileComments = "/sc/file/getFileComments";
	
	public static final String getLabels = "/sc/file/getLabels";
	
	public static final String updateFileInfo = "/sc/file/updateFileInfo";
	
	public static final String updateFileLabel = "/sc/file/updateFileLabel";//个人文件给文件添加标签
	
	public static final String updateFilesLabel = "/sc/file/updateFilesLabel";//个人文件批量添加标签
	
	/**
	 * comments and comment sit beside getFileComments, deleteFileComment and updateFileComment,
	 * all as separate paths under /sc/file.
	 */
	public static final String comments = "/sc/file/comments";
	
	public static final String comment = "/sc/file/comment";
	
	public static final String deleteLabel = "/sc/file/deleteLabel";
	
	public static final String deleteLabels = "/sc/file/deleteLabels";
	
	public static final String deleteFileComment = "/sc/file/deleteFileComment";
	
	public static final String updateFileComment = "/sc/file/updateFileComment";
}
