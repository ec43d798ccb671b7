package com.galveza.android.app.download;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.FileStore;
import com.galveza.android.file.QYFileStore;

/**
 * 应用的文件下载：文件存放在 QYFileStore，从当前服务地址下载
 */
public class WelberenSingleFileDownload extends SingleFileDownload {

	@Override
	public FileStore getFileStore() {
		return new QYFileStore();
	}

	/**
	 * Read on every new task, so a switch to the VIP address applies to later downloads.
	 */
	@Override
	public String getAddress() {
		return ServiceURL.getServiceURL();
	}

}
