/*
 * Parameters describing a file for the upload requests; adds a guid, start position, block MD5,
 * ignoreSame flag, block size and quick verify code to FileUploadParam.
 */
package com.galveza.dto;

import com.galveza.business.moudle.FileUploadParam;

/**
 * 上传文件参数类
 * 
 */
public class RangeFileUploadParam extends FileUploadParam {

	private String guid;
	/**
	 * The primitive fields read 0 or false until set.
	 */
	private long startPosition;
	private String blockMd5;
	/**
	 * WebServer sets this to true for avatar uploads and sends the object as JSON both to
	 * upload/check and in the multipart param part.
	 */
	private boolean ignoreSame;
	private long blockSize;
	private String quickVerifyCode;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public String getBlockMd5() {
		return blockMd5;
	}

	public void setBlockMd5(String blockMd5) {
		this.blockMd5 = blockMd5;
	}

	public boolean isIgnoreSame() {
		return ignoreSame;
	}

	public void setIgnoreSame(boolean ignoreSame) {
		this.ignoreSame = ignoreSame;
	}

	public long getBlockSize() {
		return blockSize;
	}
	
	public void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}

	public String getQuickVerifyCode() {
		return quickVerifyCode;
	}

	public void setQuickVerifyCode(String quickVerifyCode) {
		this.quickVerifyCode = quickVerifyCode;
	}

}
