/*
 * Defines the general file, folder, label, comment, link, remind and recycle bin request paths as
 * string constants. Two naming styles sit side by side. Verb paths look like /sc/file/renameFile,
 * and short resource paths look like /sc/file/rename or /sc/files/move. In the resource style, a
 * singular segment pairs with a plural one for batch use, as in file and files, label and labels,
 * or comment and comments. Several constant names differ only in case, for example renameFile and
 * renamefile, moveFiles and movefiles, or copyFiles and copyfiles, and each one points at a
 * different path.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * None of these constants is deprecated. copyFiles is the only path here that starts with neither
 * /sc/ nor /pub/.
 */
public interface FileUrl {

    /**
     * 获取父级目录及自身
     */
    String getParentFoldersAndSelf = "/sc/file/getParentFoldersAndSelf";

    /**
     * 获取父级及子级Id
     */
    String getParentAndSubIds = "/sc/file/getParentAndSubIds";
    
    /**
     * 获取文件信息
     */
    String getFileInfo = "/sc/file/getFileInfo";

    /**
     * 获取单个文件夹
     */
    String getComplexFolder = "/sc/file/getComplexFolder";
    
    /**
     * 获取多个文件夹
     */
    String getComplexFolders = "/sc/file/getComplexFolders";

    /**
     * 获取文件备注
     */
    String getFileComments = "/sc/file/getFileComments";

    /**
     * 创建文件夹
     */
    String createFolder = "/sc/file/createFolder";

    /**
     * 获取子文件夹
     */
    String getFoldersByParentId = "/sc/file/getFoldersByParentId";

    

    /**
     * 获取某个文件详细信息
     */
    String getFile = "/sc/file/getFile";
    
    /**
     * 获取多个文件详细信息
     */
    String getFiles = "/sc/file/getFiles";
    
    /**
     * 删除文件到回收站
     */
    String deleteFileToRecycle = "/sc/file/deleteFileToRecycle";

    /**
     * 批量|单个删除文件到回收站
     */
    String deleteFilesToRecycle = "/sc/file/deleteFilesToRecycle";
    
    
    /**
     * 重命名文件
     */
    String renameFile = "/sc/file/renameFile";
    
    /**
     * 修改文件信息
     */
    String updateFileInfo = "/sc/file/updateFileInfo";

    /**
     * 文件信息
     */
    String fileinfo = "/sc/file/info";

    /**
     * 发送分享链接
     */
    String sendlink = "/sc/link/send";
    /**
     * 重命名文件
     */
    String renamefile = "/sc/file/rename";
    
    /**
     * 批量移动文件
     */
    String movefiles = "/sc/files/move";

    /**
     * 移动文件
     */
    String movefile = "/sc/file/move";

    /**
     * 复制文件
     */
    String copyFiles = "/entdisk/copy";

    /**
     * 修改文件备注
     */
    String updateFileComment = "/sc/file/updateFileComment";



    /**
     * 移动文件
     */
    String moveFile = "/sc/file/moveFile";  


    /**
     * 删除文件备注
     */
    String deleteFileComment = "/sc/file/deleteFileComment";


    /**
     * 修改文件标签
     */
    String updateFileLabel = "/sc/file/updateFileLabel";

    
    /**
     * 获取文件标签
     */
    String getLabels = "/sc/file/getLabels";

    /**
     * 文件备注
     */
    String comment = "/sc/file/comment";

    /**
     * 文件备注列表
     */
    String comments = "/sc/file/comments";

    /**
     * folders列表
     */
    String folders = "/sc/folders";


    /**
     *  分享链接
     */
    String link = "/sc/link";

    /**
     *  分享链接列表
     */
    String links = "/sc/links";
    
    
    /**
     * Plural reminder path, paired with the singular remind below in the same singular and plural
     * style as file and files.
     */
    String reminds = "/sc/reminds";
    
    /**
     * Singular reminder path; both reminder constants sit directly under /sc/ and have no doc
     * comment.
     */
    String remind = "/sc/remind";

    /**
     * 回收站文件列表
     */
    String recyclefiles = "/sc/recyclefiles";
    
    /**
     * Singular recycle bin path. It is the counterpart of recyclefiles above and of
     * allrecyclefiles, which adds /all to the plural path.
     */
    String recyclefile = "/sc/recyclefile";

    /**
     * 回收站文件列表
     */
    String allrecyclefiles = "/sc/recyclefiles/all";


    /**
     *  单文件
     */
    String file = "/sc/file";

    /**
     *  多文件
     */
    String files = "/sc/files";

    /**
     *  标签控制
     */
    String label = "/sc/label";

    /**
     *  标签控制
     */
    String labels = "/sc/labels";

    /**
     * 删除标签
     */
    String deleteLabel = "/sc/file/deleteLabel";

    /**
     * 批量删除标签
     */
    String deleteLabels = "/sc/file/deleteLabels";

    /**
     * 增加标签
     */
    String labelfile = "/sc/file/label";

    /**
     * 批量增加标签
     */
    String labelfiles = "/sc/files/label";

    /**
     * 批量修改增加标签
     */
    String updateFilesLabel = "/sc/file/updateFilesLabel";


    /**
     * 批量复制文件
     */
    String copyfiles = "/sc/files/copy";

    /**
     * 搜索
     */
    String searchFile = "/sc/file/searchFile";

    /**
     * 全文搜索
     */
    String fullTextSearch = "/sc/file/fullTextSearch";

    /**
     * 图片列表
     */
    String pictures = "/sc/pictures";

    /**
     * 批量移动文件
     */
    String moveFiles = "/sc/file/moveFiles";

    /**
     * 转存
     */
    String acceptFile = "/sc/file/copyPersonFile";


    /**
     * 保存到个人网盘
     */
    String saveEntFileToPersonal = "/sc/file/saveFileToDisk";


    /**
     * Verb-style picture lookup under /sc/file/, alongside the resource-style pictures path
     * defined earlier.
     */
    String getPicturesByFolder = "/sc/file/getPicturesByFolder";

    /**
     * 获取分享链接信息
     */
    String linkinfo = "/pub/link/info";

    /**
     * 锁定文件
     */
    String lockfile = "/sc/file/lock";

    /**
     * No other constant in this interface uses the /sc/admin/file/ prefix.
     */
    String getAdminFoldersByParentId = "/sc/admin/file/getAdminFoldersByParentId";

    

}
