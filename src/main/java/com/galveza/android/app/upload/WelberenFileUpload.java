package com.galveza.android.app.upload;

import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;

import java.util.List;

public interface WelberenFileUpload {

	public void upload(String url, long folderId, String fileType, String password);
	
	/**
	 * 注册文件上传进度监听
	 * @param listener
	 * @param fileType [sharedisk,onlinedisk]
	 */
	public void registerFileUploadServiceListener(
			ComFileUploadServiceListener listener, String fileType);
	
	/**
	 * 取消监听
	 * @param fileType [sharedisk,onlinedisk]
	 */
	public void unRegisterFileUploadServiceListener(String fileType);
	
	public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType);
	
	/**
	 * 获取所有上传任务
	 * @param fileType [sharedisk,onlinedisk]
	 * @return
	 */
	public List<WelberenFileUploadTask> getAllFileUploadTask(String fileType);
	
	/**
	 * 获取上传任务
	 * @param fileType [sharedisk,onlinedisk]
	 * @param taskId
	 * @return
	 */
	public WelberenFileUploadTask getFileUploadTaskById(String fileType, long taskId);
}
