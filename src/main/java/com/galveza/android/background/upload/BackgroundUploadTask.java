/*
 * Uploads one file for a stored transport record and writes each stage into that record. For
 * records of kind 2 or 3 it also marks the linked chat message as sent or failed. pre enables
 * modify mode for kind 1, doTask skips tasks at status 4, progress saves sizes and guid, and
 * finish or fail save the outcome.
 */
package com.galveza.android.background.upload;

import android.content.Context;

import com.galveza.android.app.upload.WelberenFileUploadTask;
import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.SendFileTransportTag;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.util.Log;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.JSON;

public class BackgroundUploadTask extends WelberenFileUploadTask implements TransportTask {

    private Context mContext;
    private TransportDTO transportDTO;

    public BackgroundUploadTask(Context context, String targetDir,
            String sdDir, FileUploadTaskExecuteable executeable,
            TransportDTO transportDTO) {
        super(targetDir, sdDir, executeable);
        this.mContext = context;
        this.transportDTO = transportDTO;
    }

    @Override
    public void pre() {
        super.pre();
        if (transportDTO.getKind() == 1L) {
            // #+ 此种情况为替换
            setModify(true);
        }

    }

    @Override
    public void doTask() {
        // At status 4 neither the upload nor the record write happens; otherwise the old error is
        // cleared first.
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
        transportDTO.setTaskStatus(4L);
        transportDTO.setError(error);
        new TransportProvider(mContext).update(transportDTO);
        if(transportDTO.getKind() == 2L || transportDTO.getKind() == 3L) {
            // #+ 对聊天记录进行修改
            chatSendError();
        }
        super.fail(error);
    }
    
    @Override
    public void finish(String object) {
        if(getError() == null) {
            Log.d("BackgroundDownloadTask", "finish");
            transportDTO.setStatus("finish");
            // On success the server's result string is kept in the record's dto field.
            transportDTO.setDto(object);
        }else {
            transportDTO.setStatus("error");
        }
        new TransportProvider(mContext).update(transportDTO);
        // For kinds 2 and 3, the chat update follows the same error check as the status above.
        if(transportDTO.getKind() == 2L || transportDTO.getKind() == 3L) {
            // #+ 对聊天记录进行修改
            if(getError() == null) {
                chatSend();
            }else {
                chatSendError();
            }
        }
        super.finish(object);
    }
    
    private void chatSend() {
        // The record's tag must hold JSON for a SendFileTransportTag; its chat URI selects the
        // chat entry to mark.
        SendFileTransportTag tag = JSON.fromJsonAsObject(transportDTO.getTag(), SendFileTransportTag.class);
        new ChatProvider(mContext).chatSendSucess(tag.getChatUri());
    }
    
    private void chatSendError() {
        SendFileTransportTag tag = JSON.fromJsonAsObject(transportDTO.getTag(), SendFileTransportTag.class);
        new ChatProvider(mContext).chatSendFail(tag.getChatUri());
    }
    
    @Override
    public void progress() {
        transportDTO.setFsize(uploadSize);
        transportDTO.setSsize(fileSize);
        // guid is saved with every progress write, alongside the two sizes.
        transportDTO.setGuid(guid);
        new TransportProvider(mContext).update(transportDTO);
        super.progress();
    }

    @Override
    public TransportDTO getTransportDTO() {
        return transportDTO;
    }

}
