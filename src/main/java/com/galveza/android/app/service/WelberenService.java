/*
 * Specialises the shared background service for this app by returning app-specific implementations
 * from each factory method. It switches to the VIP service URL when started with a vip extra.
 */
package com.galveza.android.app.service;

import android.content.Intent;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.download.WelberenBackgroundDownLoadService;
import com.galveza.android.app.download.WelberenSingleFileDownload;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.app.upload.WelberenFileUpload;
import com.galveza.android.app.upload.WelberenFileUploadC;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.message.MessageCenter;

public class WelberenService extends com.galveza.android.service.WelberenService {

	@Override
	public MessageCenter createMessageCenter() {
		// Uses the app's own MessageCenter, built around this service.
		return new com.galveza.android.app.service.msg.MessageCenter(this);
	}
	
	@Override
	protected WelberenFileUpload createWelberenUpload() {
		return new WelberenFileUploadC();
	}
	
	@Override
	protected BackgroundDownLoadService createBackgroundDownLoadService() {
		return new WelberenBackgroundDownLoadService(this);
	}
	
	@Override
	protected BackgroundUpoadService createtBackgroundUpoadService() {
		return new WelberenBackgroundUpoadService(this);
	}
	
	@Override
	protected ComFileDownload createComFileDownload() {
		// The download helper wraps a WelberenSingleFileDownload.
		return new ComFileDownload(new WelberenSingleFileDownload());
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A missing extra counts as false and leaves the URL unchanged; nothing here switches back
    	// from VIP. The switch runs before the base handler, so that handler already sees the VIP
    	// URL.
    	if(intent.getBooleanExtra("vip", false)) {
    		ServiceURL.setServiceURL(ServiceURL.SERVICEURL_VIP);
    	}

    	return super.onStartCommand(intent, flags, startId);
    }
}
