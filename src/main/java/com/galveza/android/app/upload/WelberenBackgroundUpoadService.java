/*
 * Rebuilds background upload tasks from stored TransportDTO records, choosing an executor by the
 * record's kind, copying the shared fields and pointing every task at the server address from
 * ServiceURL.
 */
package com.galveza.android.app.upload;

import android.content.Context;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.background.upload.BackgroundUploadTask;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.SendFileTransportTag;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.task.Task;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.JSON;

import java.util.UUID;

public class WelberenBackgroundUpoadService extends BackgroundUpoadService {

	public WelberenBackgroundUpoadService(Context context) {
		super(context);
	}

	@Override
	protected Task createBackgroundTask(TransportDTO transportDTO) {
		BackgroundUploadTask task = null;
		// Kinds other than 0, 2 and 3 use the sync executor and resume from the stored file id,
		// version and uploaded size; kind 2 (file) and kind 3 (voice) are sends whose JSON tag
		// gives receiver and length; kind 0 falls through to the plain range upload.
		if(transportDTO.getKind() != 0L
				&& transportDTO.getKind() != 2L
				&& transportDTO.getKind() != 3L){
			task = new BackgroundUploadTask(mContext,
					transportDTO.getPath(), getUrl(), new SyncWelberenFileUploadTaskExe(), transportDTO);
			task.setFileId(transportDTO.getFileId());
			task.setFileVersion(transportDTO.getFileVersion());
			task.setUploadSize(transportDTO.getSsize());
		}else if(transportDTO.getKind() == 2L
				|| transportDTO.getKind() == 3L){
			FileUploadTaskExecuteable exe = null;
			if(transportDTO.getKind() == 2L){
				//文件
				exe = new RangeWelberenFileSendTaskExe();
			}else if(transportDTO.getKind() == 3L){
				//语音
				exe = new RangeWelberenVoiceSendTaskExe();
			}
			task = new BackgroundUploadTask(mContext,
					transportDTO.getPath(), getUrl(), exe, transportDTO);
			SendFileTransportTag extra = JSON.fromJsonAsObject(transportDTO.getTag(),
					SendFileTransportTag.class);
			task.setReceiverId(extra.getSendTo());
			task.setLength(extra.getLength());
		}else{
			task = new BackgroundUploadTask(mContext,
					transportDTO.getPath(), getUrl(), new RangeWelberenFileUploadTaskExe(), transportDTO);
		}
		task.setGuid(transportDTO.getGuid());
		task.setUserId(transportDTO.getUserId());
		task.setEntId(transportDTO.getEntId());
		task.setFileType(transportDTO.getFileType());
		task.setFolderId(transportDTO.getFolderId());
		// A new UUID is drawn each time, so a task rebuilt from the same record gets a different
		// file number.
		task.setFileNo(UUID.randomUUID().toString());
		task.pre();
		// The stored status is applied last, after pre(), so it is the status the task is returned
		// with.
		task.setTaskStatus(transportDTO.getTaskStatus());
		return task;
	}

	String getUrl() {
		return ServiceURL.getServiceURL();
	}
	
	
}
