/*
 * Lists download request paths as constants: two file information lookups under /sc/file/, plus
 * separate zip packaging and zip download paths.
 */
package com.selrolin.welberen.dto.status.url;

public interface DownloadUrl {
    /**
     * 获取单文件下载信息
     */
    String getFileDownloadInfo = "/sc/file/getFileDownloadInfo";

    /**
     * 获取PDF下载信息
     */
    String getDownloadPdfInfo = "/sc/file/getDownloadPdfInfo";

    /**
     * 打包下载
     */
    String zipFiles = "/sc/zip/files";


    /**
     * 打包文件下载
     */
    String downloadZipFile = "/sc/download/zipfile";
}
