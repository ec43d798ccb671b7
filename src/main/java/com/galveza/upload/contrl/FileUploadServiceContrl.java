package com.galveza.upload.contrl;

/**
 *上传服务接口
 *
 */
public interface FileUploadServiceContrl {
	

	/**
	 * 取消上传
	 * 
	 * @param taskId
	 * @return
	 */
	public boolean cancelFileUpload(long taskId);
	
	/**
	 * 清除所有任务
	 * @return
	 */
	public boolean clearAllTask();

	/**
	 * 暂停上传
	 * 
	 * @param taskId
	 * @return
	 */
	public boolean pauseFileUpload(long taskId);

	/**
	 * 开始上传暂停任务
	 * 
	 * @param taskId
	 * @return
	 */
	public boolean startFileUpload(long taskId);

	/**
	 * 关闭任务
	 * 
	 * @return
	 */
	public boolean shutdown();

}
