/*
 * Carries the settings of one file download through the upload task framework, and FileDownTaskExe
 * reads them while it runs. raw chooses between fetching the stored file and a converted document,
 * linkId switches the document check to its link variant, and a tag of downOper with downloadPath
 * set sends the finished file to a separate path.
 */
package com.galveza.android.app.download;

import com.galveza.android.file.FileStore;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;

/**
 * 文件下载任务
 */
public class FileDownTask extends FileUploadTask {

	/* 是否直接下载原文件  */
	private boolean raw=true;
	
	/* 查看类型 */
	private String fileType;
	
	private FileStore store;
	
	/* 文件ID */
	private Long fileId;
	
	/** 保存路径*/
	private String downloadPath;
	
	/** 文件夹ID*/
	private Long folderId;
	
	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	/**
	 * 使用外链下载
	 */
	private Long linkId;
	
	private Object fileDTO;

	public Object getFileDTO() {
		return fileDTO;
	}

	public void setFileDTO(Object fileDTO) {
		this.fileDTO = fileDTO;
	}

	public boolean isRaw() {
		return raw;
	}

	public void setRaw(boolean raw) {
		this.raw = raw;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	
	public FileStore getStore() {
		return store;
	}

	public void setStore(FileStore store) {
		this.store = store;
	}

	
	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	
	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * downloadPath goes to the superclass here; the downloadPath field stays null until
	 * setDownloadPath is called, and that field is what FileDownTaskExe tests.
	 */
	public FileDownTask(String fileType,String downloadPath,
			FileUploadTaskExecuteable taskExecuteable) {
		super(downloadPath, taskExecuteable);
		this.fileType=fileType;
	}

}
