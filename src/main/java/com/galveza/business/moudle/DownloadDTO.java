/*
 * Plain reply bean that adds file location, name, hash, size and two text fields to what BaseDTO
 * already carries. Each field is read and written only through its own getter and setter, with no
 * checks or derived values.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Reply of download/check: where to fetch the file (fileUrl, relative to the host) and its size.
 */
public class DownloadDTO extends BaseDTO {

	private String fileUrl;
	private String fileName;
	private String fileMd5;
	/**
	 * Primitive long, so a reply that leaves the size out reads as 0 rather than null.
	 */
	private long fileSize;
	private String msg;
	/**
	 * Kept apart from fileUrl; the two are set independently and nothing here builds one from the
	 * other.
	 */
	private String url;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
