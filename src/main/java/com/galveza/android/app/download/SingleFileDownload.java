/*
 * Queues single-file download tasks on its own TaskContainer and lets callers change a task's
 * status. Each download method maps the file type and name to a local path through the subclass's
 * FileStore and builds a FileNewDTO with the current enterprise and user from UserPreferences. It
 * wraps both in a FileDownTask with a chosen executor, points the task at getAddress, sets status
 * 1, attaches the listener, passes it to addToFirstTask and returns the task id. The methods
 * differ in the raw flag, link, size and folder data, and in which executor they pick.
 */
package com.galveza.android.app.download;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.galveza.android.file.FileStore;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.util.Log;
import com.galveza.welberen.dto.client.file.LinkNewDTO;
import com.galveza.task.container.TaskContainer;
import com.galveza.upload.FileUploadService;
import com.galveza.upload.FileUploadTask;

public abstract class SingleFileDownload extends FileUploadService implements FileDownload {

	
	/**
	 * Supplies the per-user local locations that each file type is mapped onto.
	 */
	public abstract FileStore getFileStore();
	
	/**
	 * Base URL set on every task these methods queue.
	 */
	public abstract String  getAddress();
	
	/**
	 * 内部文件下载
	 */
	public SingleFileDownload(){
		// Each instance owns a fresh TaskContainer, so its queue is not shared with other
		// instances.
		super(new TaskContainer());
	}

	
	
	@Override
	public long downloadLinkPdfFile(long fileId, String type, String filename,String linkId,FileDownloadListener listener){
		String file;
		FileNewDTO fileNewDTO=new FileNewDTO();
		fileNewDTO.setEntId(UserPreferences.getEnterpriseId());
		fileNewDTO.setUserId(UserPreferences.getUserId());
		fileNewDTO.setFileId(fileId);
		LinkNewDTO linkDTO=new LinkNewDTO();
		// linkId must be a decimal long string; otherwise Long.valueOf throws
		// NumberFormatException before any task is queued.
		linkDTO.setLinkId(Long.valueOf(linkId));
		fileNewDTO.setLinkDTO(linkDTO);
		// sharedisk maps to the enterprise location, groupfile to the group location, and any
		// other type, onlinedisk included, to the personal one.
		if(isEnt(type)){
			file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else if(isGroupFile(type)){
			file = getFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else{
			file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}
		Log.d("SingleFileDownload","file:"+file);
		FileDownTask task=new FileDownTask(type,file,new FileDownTaskExe());
		task.setFileDTO(fileNewDTO);
		
		// raw is false here and in downloadPdfFile, and true in the raw-file and XLS methods.
		task.setRaw(false);
		task.setUrl(getAddress());
		task.setLinkId(Long.valueOf(linkId));
		task.setFileId(fileId);
		// New tasks start at status 1; downloadFileStatus can change it later.
		task.setTaskStatus(1L);
		task.addFileUploadListener(listener);
		this.addToFirstTask(task);
		return task.getTaskId();
	}
	
	/**
	 * 下载PDF文件
	 */
	@Override
	public long downloadPdfFile(long fileId, String type, String filename,FileDownloadListener listener){
		String file;
		FileNewDTO fileNewDTO=new FileNewDTO();
		fileNewDTO.setEntId(UserPreferences.getEnterpriseId());
		fileNewDTO.setUserId(UserPreferences.getUserId());
		fileNewDTO.setFileId(fileId);
		if(isEnt(type)){
			file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else if(isGroupFile(type)){
			file = getFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else{
			file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}
		Log.d("SingleFileDownload","file:"+file);
		FileDownTask task=new FileDownTask(type,file,new FileDownTaskExe());
		task.setFileDTO(fileNewDTO);
		
		task.setRaw(false);
		task.setUrl(getAddress());
		task.setFileId(fileId);
		task.setTaskStatus(1L);
		task.addFileUploadListener(listener);
		this.addToFirstTask(task);
		return task.getTaskId();
	}
	
	
	@Override
	public long downloadLinkRawFile(long fileId, String type, String filename,boolean isThumb,String linkId,long fileSize,long folderId,String accessRight,FileDownloadListener listener){
		String file; 
		FileDownTaskExe exe = null;
		FileNewDTO fileNewDTO=new FileNewDTO();
		fileNewDTO.setEntId(UserPreferences.getEnterpriseId());
		fileNewDTO.setUserId(UserPreferences.getUserId());
		fileNewDTO.setFileId(fileId);
		fileNewDTO.setFileSize(fileSize);
		LinkNewDTO linkDTO=new LinkNewDTO();
		linkDTO.setLinkId(Long.valueOf(linkId));
		fileNewDTO.setLinkDTO(linkDTO);
		// 1: 图片
		if(FileSupport.getSupportFile(filename)==1&&isThumb){
			if(isEnt(type)){
				file = getFileStore().getEntSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else if(isGroupFile(type)){ 
				file = getFileStore().getGroupSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else{
				file = getFileStore().getPerSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}
			exe = new PicFileDownTaskExe();
		}else{
			if(isEnt(type)){
				file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else if(isGroupFile(type)){
				file = getFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else{
				file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}
			exe = new FileDownTaskExe();
		}
		Log.d("SingleFileDownload","file:"+file);
		FileDownTask task=new FileDownTask(type,file,exe);
		task.setFileDTO(fileNewDTO);
		task.setRaw(true);
		task.setLinkId(Long.valueOf(linkId));
		task.setFileId(fileId);
		task.setUrl(getAddress());
		task.setTaskStatus(1L);
		task.addFileUploadListener(listener);
		// accessRight travels as the task tag; fileSize is set on both the task and the DTO.
		task.setTag(accessRight);
		task.setFileSize(fileSize);
		// PicFileDownTaskExe reads this folder id when it builds its view request.
		task.setFolderId(folderId);
		this.addToFirstTask(task);
		return task.getTaskId();
	}
	
	
	/**
	 * 下载原始文件
	 */
	@Override
	public long downloadRawFile(long fileId, String type, String filename, long fileSize,boolean isThumb, FileDownloadListener listener){
		String file;
		FileNewDTO fileNewDTO=new FileNewDTO();
		fileNewDTO.setEntId(UserPreferences.getEnterpriseId());
		fileNewDTO.setUserId(UserPreferences.getUserId());
		fileNewDTO.setFileId(fileId);
		fileNewDTO.setFileSize(fileSize);
		if(isEnt(type)){
			file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else if(isGroupFile(type)){
			file = getFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}else{
			file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
		}
		
		FileDownTaskExe exe = new FileDownTaskExe();

		Log.d("SingleFileDownload","file:"+file);
		FileDownTask task=new FileDownTask(type,file,exe);
		task.setFileDTO(fileNewDTO);
		task.setRaw(true);
		task.setUrl(getAddress());
		task.setFileId(fileId);
		task.setFileSize(fileSize);
		task.setTaskStatus(1L);
		task.addFileUploadListener(listener);
		this.addToFirstTask(task);
		return task.getTaskId();
	}
	
	/**
	 * 预览XLS文件
	 */
	@Override
	public long previewXlsFile(long fileId, String type, String filename,boolean isThumb,FileDownloadListener listener){
		String file = null; 
		FileDownTaskExe exe = null;
		FileNewDTO fileNewDTO=new FileNewDTO();
		fileNewDTO.setEntId(UserPreferences.getEnterpriseId());
		fileNewDTO.setUserId(UserPreferences.getUserId());
		fileNewDTO.setFileId(fileId);
		// 7: XLS
		if(FileSupport.getSupportFile(filename)==7){
			if(isEnt(type)){
				file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else if(isGroupFile(type)){
				file = getFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}else{
				file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getPath();
			}
			exe = new XlsFileDownTaskExe();
		}
		Log.d("SingleFileDownload","file:"+file);
		FileDownTask task=new FileDownTask(type,file,exe);
		task.setFileDTO(fileNewDTO);
		task.setRaw(true);
		task.setUrl(getAddress());
		task.setFileId(fileId);
		task.setTaskStatus(1L);
		task.addFileUploadListener(listener);
		this.addToFirstTask(task);
		return task.getTaskId();
	}

	@Override
	public boolean downloadFileStatus(long taskId, long status){
		Log.d("SingleFileDownload","downloadFileStatus taskId:"+taskId+" status:"+status);
		// The running task's status is set on the object itself, so its executor sees the change
		// at its next status check; for example, any value other than 3 makes PicFileDownTaskExe
		// cancel. setFileUploadStatus is then called for the same id in every case, and its result
		// is returned.
		if(container.getCurrentRuningTask()!=null){
			FileUploadTask task=(FileUploadTask) container.getCurrentRuningTask();
			if(task.getTaskId()==taskId){
				task.setTaskStatus(status);
			}
		}
		return setFileUploadStatus(taskId, status);
	}
	
	/**
	 * type must not be null, since equals is called on it; the same holds for isPer and
	 * isGroupFile.
	 */
	protected boolean isEnt(String type){
		return type.equals("sharedisk");
	}
	
	protected boolean isPer(String type){
		return type.equals("onlinedisk");
	}
	
	protected boolean isGroupFile(String type){
		return type.equals("groupfile");
	}

}
