/*
 * Upload-state reply: a guid plus an uploaded size that can arrive under two spellings.
 */
package com.galveza.dto;

import com.galveza.business.moudle.FileNewDTO;

/**
 * 上传文件返回参数类
 * 
 */
public class RangeFileUploadDTO extends FileNewDTO{
	private static final long serialVersionUID = 1L;
	private String guid;
	private long uploadedSize;
	private long uploadedsize;

	@Override
	public String getGuid() {
		return guid;
	}

	@Override
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getUploadedSize() {
		// Falls back to the lowercase field when the camel-case one is 0; for example,
		// uploadedSize 0 and uploadedsize 512 gives 512. WebServer uploads only when this returns
		// 0.
		return uploadedSize == 0 ? uploadedsize : uploadedSize;
	}
	
	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}
	/**
	 * @return the uploadedsize
	 */
	public long getUploadedsize() {
		return uploadedsize;
	}

	/**
	 * @param uploadedsize the uploadedsize to set
	 */
	public void setUploadedsize(long uploadedsize) {
		this.uploadedsize = uploadedsize;
	}

}
