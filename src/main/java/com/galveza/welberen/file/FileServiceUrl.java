/*
 * Holds request paths as string constants. Interface fields are implicitly public static final, so
 * each is read as FileServiceUrl.name. Each value ends in a segment equal to its constant's name,
 * under a /pub/file, /pub/link, /sc/file or /sc/file/upload prefix.
 */
package com.galveza.welberen.file;

public interface FileServiceUrl {
    /**
     * 获取未导入的图标
     */
    String getUnImportEntLogos = "/pub/file/getUnImportEntLogos";
    /**
     * 获取未导入的用户头像
     */
    String getUnImportUserIcons = "/pub/file/getUnImportUserIcons";
    /**
     * 获取未导入的会议图片
     */
    String getUnImportConfDocs = "/pub/file/getUnImportConfDocs";
    /**
     * 获取未导入的文件上传图片
     */
    String getUnImportImgs = "/pub/file/getUnImportImgs";

    /**
     * 获取未导入的企业文件
     */
    String getUnImportEntFiles = "/pub/file/getUnImportEntFiles";
    /**
     * 获取未导入的个人文件
     */
    String getUnImportPersonalFiles = "/pub/file/getUnImportPersonalFiles";
    /**
     * 获取未导入的企业文件历史记录
     */
    String getUnImportEntHistories = "/pub/file/getUnImportEntHistories";

    /**
     * 获取未导入的企业文件历史记录
     */
    String getUnImportEntHistoryByFile = "/pub/file/getUnImportEntHistoryByFile";

    /**
     * 检测是否需要上传
     */
    String checkFileUpload = "/sc/file/upload/checkFileUpload";

    /**
     * linux检测是否需要上传
     */
    String syncFile = "/sc/file/upload/syncFile";
    //文件同步存储中心
    String insertFile = "/sc/file/upload/insertFile";

    /**
     * These are compile-time constants, so callers inline the value; a changed path takes effect
     * only once those callers are recompiled.
     */
    String updateFileIndexCreated = "/pub/file/updateFileIndexCreated";

    String updateFileToDfs = "/pub/file/updateFileToDfs";

    /**
     * The two link paths are the ones under /pub/link instead of /pub/file.
     */
    String checkLinkDownload = "/pub/link/checkLinkDownload";

    String updateLinkDownCount = "/pub/link/updateLinkDownCount";

    /**
     * 快速通道 获取有没有文件
     */
    String getFastFileInfo = "/pub/file/getFastFileInfo";


    /**
     * 虚假上传，文件数据从快速通道获取
     */
    String saveFile = "/sc/file/saveFile";
    //虚假上传，上传日志从别的同事获取
    String saveReceiveFile = "/sc/file/saveReceiveFile";


    //导入图标历史记录
    String importImg = "/pub/file/importImg";
    String importFile = "/pub/file/importFile";
    //普通的更新
    String updateIndexes = "/pub/file/updateIndexes";
    //收藏到云盘，全文检索的更新
    String getUnIndexedFiles = "/pub/file/getUnIndexedFiles";

    /**
     * Both delete paths sit under /pub/file and differ only in their last segment.
     */
    String getDeleteFiles = "/pub/file/getDeleteFiles";
    String deleteFiles = "/pub/file/deleteFiles";
}
