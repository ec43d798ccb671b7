/*
 * Downloads one file for a stored transport record and mirrors each stage into that record through
 * TransportProvider. doTask either completes at once from an existing local file or marks the
 * record unfinished and starts the inherited download. progress, finish and fail then write sizes
 * and the outcome back to the same record.
 */
package com.galveza.android.background.download;

import android.content.Context;

import com.galveza.android.app.download.FileDownTask;
import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.util.Log;
import com.galveza.upload.FileUploadTaskExecuteable;

public class BackgroundDownloadTask extends FileDownTask implements TransportTask {
    private Context mContext;
    private TransportDTO transportDTO;

    public BackgroundDownloadTask(Context context, String objectId,
            String sdDir, FileUploadTaskExecuteable executeable,
            TransportDTO transportDTO) {
        super(objectId, sdDir, executeable);
        this.mContext = context;
        this.transportDTO = transportDTO;
    }

    @Override
    public void doTask() {
        // Unless the tag is "downOper", an existing local file counts as done. Its length goes
        // into both size fields, the status becomes finish with task status 5, and no download
        // starts.
        if (!"downOper".equals(transportDTO.getTag())) {
            if (localFileExists()) {
                transportDTO.setFsize(localFileLength());
                transportDTO.setSsize(localFileLength());
                transportDTO.setStatus("finish");
                transportDTO.setTaskStatus(5L);
                new TransportProvider(
                        mContext).update(transportDTO);
                return;
            }// 离线文件已删除
        }
        // Otherwise the previous error is cleared and saved before the download runs.
        if (getTaskStatus() != 4L) {
            // #+ 当该任务已终止执行，不再进行执行
            transportDTO.setStatus("unFinish");
            transportDTO.setError("");
            new TransportProvider(mContext).update(transportDTO);
            super.doTask();
        }
    }

    @Override
    public void fail(String error) {
        transportDTO.setStatus("error");
        // A failed record is stored with task status 4, the same value a pause control writes.
        transportDTO.setTaskStatus(4L);
        transportDTO.setError(error);
        new TransportProvider(mContext).update(transportDTO);
        super.fail(error);
    }

    protected boolean localFileExists() {
        QYFile qyfile = new QYFile(getFile());
        boolean exists = qyfile.exists();
        Log.v("BackgroundDownloadTask", "fileExists exists:" + exists);
        return exists;
    }

    private long localFileLength() {
        QYFile qyfile = new QYFile(getFile());
        long length = qyfile.getNativeFile().length();
        Log.v("BackgroundDownloadTask", "length:" + length);
        return length;
    }

    @Override
    public void progress() {
        // Every progress call writes the record to the database. Fsize takes the parent's
        // uploadSize and Ssize its fileSize.
        transportDTO.setFsize(uploadSize);
        transportDTO.setSsize(fileSize);
        new TransportProvider(mContext).update(transportDTO);
        super.progress();
    }
    
    @Override
    public void finish(String object) {
        // The outcome depends only on getError(), so finish also records a failed download as
        // "error".
        if(getError() == null) {
            Log.d("BackgroundDownloadTask", "finish");
            transportDTO.setStatus("finish");
        }else {
            transportDTO.setStatus("error");
        }
        new TransportProvider(mContext).update(transportDTO);
        super.finish(object);
    }

    @Override
    public TransportDTO getTransportDTO() {
        return transportDTO;
    }

}
