/*
 * Forwards file download requests to a FileDownload and relays their progress, completion and
 * failure to a ComFileDownloadListener whose calls can throw RemoteException. Each request gets
 * its own FileDownloadListenerImpl around the given listener, and each method returns the long the
 * delegate returns. The public methods take the file name before the file type while the delegate
 * takes the type first, so the two are swapped when forwarded.
 */
package com.galveza.android.app.download;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileDownloadListener;

public class ComFileDownload {
    
    private FileDownload fileDownload;
    
    public ComFileDownload(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }
    
    public long downloadPdfFile(long fileId, String fileName, String fileType, final ComFileDownloadListener listener) {
        return fileDownload.downloadPdfFile(fileId, fileType, fileName, new FileDownloadListenerImpl(listener));
    }

    public long downloadRawFile(long fileId, String fileName, String fileType, long fileSize, boolean preview, final ComFileDownloadListener listener) {
        return fileDownload.downloadRawFile(fileId, fileType, fileName, fileSize, preview, new FileDownloadListenerImpl(listener));
    }

    public long privewXlsFile(long fileId, String fileName, String fileType, boolean preview, final ComFileDownloadListener listener) {
        return fileDownload.previewXlsFile(fileId, fileType, fileName, preview, new FileDownloadListenerImpl(listener));
    }

    /**
     * Passed straight through; what status values mean is decided by the delegate.
     */
    public boolean downloadFileStatus(long taskId, long status) {
        return fileDownload.downloadFileStatus(taskId, status);
    }
    
    public long downloadLinkPdfFile(long fileId, String fileName, String fileType, String linkId, final ComFileDownloadListener listener) {
        return fileDownload.downloadLinkPdfFile(fileId, fileType, fileName, linkId, new FileDownloadListenerImpl(listener));
    }
    
    /**
     * Besides swapping name and type, this moves preview ahead of linkId and fileSize to match the
     * delegate's parameter order.
     */
    public long downloadLinkRawFile(long fileId, String fileName, String fileType, boolean preview, String linkId, long fileSize, long folderId, String permission, final ComFileDownloadListener listener) {
        return fileDownload.downloadLinkRawFile(fileId, fileType, fileName, preview, linkId, fileSize, folderId, permission, new FileDownloadListenerImpl(listener));
    }
    
    /**
     * Adapts the local listener interface to the remote one; a RemoteException on any callback
     * drops the listener, so later callbacks for that download are ignored and nothing is
     * rethrown.
     */
    private class FileDownloadListenerImpl implements FileDownloadListener {
        
        private ComFileDownloadListener listener;
        
        public FileDownloadListenerImpl(ComFileDownloadListener listener) {
            this.listener = listener;
        }
        
        @Override
        public void onProgress(long total, long count) {
            // A null listener, whether passed by the caller or cleared after a failure, turns
            // every callback into a no-op.
            if (listener != null) {
                try {
                    listener.onProgress(total, count);
                } catch (RemoteException ex) {
                    listener = null;
                }
            }
        }

        @Override
        public void onFinish(String filePath) {
            if (listener != null) {
                try {
                    listener.onFinish(filePath);
                } catch (RemoteException ex) {
                    listener = null;
                }
            }
        }

        @Override
        public void onFail(String msg) {
            if (listener != null) {
                try {
                    listener.onFail(msg);
                } catch (RemoteException ex) {
                    listener = null;
                }
            }
        }
        
    }
    
}
