/*
 * Shared-disk upload service that builds tasks tagged with the "sharedisk" file type and queues
 * them on the FileUploadService base, taking the server URL and user and enterprise ids from
 * subclasses through getUrl and getBaseParam.
 */
package com.galveza.android.app.upload;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.upload.FileUploadService;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.listener.FileUploadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class EntFileUpload extends FileUploadService {
	protected String fileType = "sharedisk";
	
	protected EntFileUpload(){
		super();
	}
	
	public long upload(String url, long folderId, String password){
		return upload(url, folderId, password, null);
	}
	
	public long upload(String url, long folderId, String password, FileUploadListener fileUploadListener){
		// The url argument becomes the task's local file while getUrl() supplies the server
		// address; a random UUID is the file number, so each call yields a distinct one.
		WelberenFileUploadTask task = new WelberenFileUploadTask(url, getUrl(),
				new WelberenFileUploadTaskExe());
		task.setUserId(getBaseParam().getUserId());
		task.setEntId(getBaseParam().getEntId());
		task.setFileType(fileType);
		task.setFolderId(folderId);
		task.setFileNo(UUID.randomUUID().toString());
		task.setPassword(password);
		task.addFileUploadListener(fileUploadListener);
		addTask(task);
		return task.getTaskId();
	}
	
	abstract BaseParam getBaseParam();
	
	abstract String getUrl();
	
	public WelberenFileUploadTask getWelberenFileUploadTaskById(
			long taskId){
		return (WelberenFileUploadTask) super.getFileUploadTaskById(taskId);
	}
	
	public List<WelberenFileUploadTask> getAllWelberenFileUploadTask(){
		List<FileUploadTask> tasks = getAllFileUploadTask();
		List<WelberenFileUploadTask> taskList = null;
		// Returns null, not an empty list, when there are no tasks; each task is cast, so every
		// task in the service must be a WelberenFileUploadTask.
		if(tasks != null && tasks.size() > 0){
			taskList = new ArrayList<WelberenFileUploadTask>();
			for(FileUploadTask task : tasks){
				taskList.add((WelberenFileUploadTask)task);
			}
		}
		return taskList;
	}

}
