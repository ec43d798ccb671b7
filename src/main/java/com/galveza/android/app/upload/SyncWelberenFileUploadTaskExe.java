/*
 * Keeps the parent's endpoints and block loop but builds a SyncFileUploadParam that carries file
 * id and version, with ignoreSame set to true.
 */
package com.galveza.android.app.upload;

import com.galveza.dto.SyncFileUploadParam;

public class SyncWelberenFileUploadTaskExe extends RangeWelberenFileUploadTaskExe {
	/**
	 * 检查文件是否已上传
	 */
	@Override
	protected String checkUrl() {
		return "/upload/check";
	}

	/**
	 * 上传
	 */
	@Override
	protected String uploadUrl() {
			return "/upload/section";
	}
	
	@Override
	protected SyncFileUploadParam buildParam(){
		SyncFileUploadParam bean = new SyncFileUploadParam();
		
		// The GUID is sent only when resuming, that is, when bytes were already recorded for the
		// task.
		if (this.task.getUploadSize() != 0) {
			bean.setGuid(this.task.getGuid());
		}
		
		// An onlinedisk file with version -1 sends the task GUID as oldGuid and no version; every
		// other case sends the version.
		if(this.task.getFileVersion()==-1){
			if(this.task.getFileType().equals("onlinedisk")){
				bean.setOldGuid(this.task.getGuid());
			}else{
				bean.setVersion(this.task.getFileVersion());
			}
		}else{
			bean.setVersion(this.task.getFileVersion());
		}
		
		bean.setFileType(this.task.getFileType());
		bean.setFolderId(this.task.getFolderId());
		bean.setFileName(this.task.getFilename());
		bean.setUserId(this.task.getUserId());
		if(this.task.getFileId() != 0){
			bean.setFileId(this.task.getFileId());
		}
		if(this.task.getFileVersion()!=-1 || !this.task.getFileType().equals("onlinedisk")){
			bean.setVersion(this.task.getFileVersion());
		}
		bean.setIgnoreSame(true);
		
		return bean;
	}
}
