/*
 * Same as the enterprise upload, except fileType is set to onlinedisk.
 */
package com.galveza.android.app.upload;

/**
 * 个人网盘文件上传：与企业网盘上传相同，只是文件类型为 onlinedisk
 */
public abstract class PersonalFileUpload extends EntFileUpload {

	protected PersonalFileUpload() {
		super();
		fileType = "onlinedisk";
	}

}
