/*
 * Declares the download operations that ComFileDownload delegates to: converted-document and
 * raw-file downloads, spreadsheet preview and link-based variants, each reporting through a
 * FileDownloadListener, plus a status call keyed by a long id.
 */
package com.galveza.android.app.download;

public interface FileDownload {

    long downloadPdfFile(long fileId, String filetype, String tmpFile, FileDownloadListener listener);

    long downloadRawFile(long fileId, String filetype, final String filesavePath, long fileSize, boolean repeat,
                  FileDownloadListener listener);

    long previewXlsFile(long fileId, String fileType, final String filesavePath, boolean repeat, FileDownloadListener listener);

    boolean downloadFileStatus(long id, long status);
    
    long downloadLinkPdfFile(long fileId, String filetype, String tmpFile, String linkId, FileDownloadListener listener);
    
    long downloadLinkRawFile(long fileId, String filetype, final String tmpFile,boolean repeat, String linkId, long fileSize, long folderId, String permission, FileDownloadListener downloadListener);
    
}
