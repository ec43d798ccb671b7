package com.galveza.android.app.download;

import com.galveza.upload.listener.FileUploadListener;

/**
 * 文件下载监听。下载任务沿用上传任务的监听机制，所以扩展 FileUploadListener
 */
public interface FileDownloadListener extends FileUploadListener {

	/**
	 * 下载进度
	 * 
	 * @param sum
	 *            文件总大小
	 * @param progess
	 *            已下载大小
	 */
	@Override
	void onProgress(long sum, long progess);

	/**
	 * 下载完成
	 * 
	 * @param filePath
	 *            本地文件
	 */
	@Override
	void onFinish(String filePath);

	/**
	 * 下载失败
	 * 
	 * @param error
	 */
	@Override
	void onFail(String error);
}
