/*
 * Relays upload progress, finish and failure callbacks through appHandler, which is built with
 * this object as its HandleMessage target. Each callback packs its arguments into a Message tagged
 * ONPROGRESS, ONFINISH or ONFAIL, and handleMessage unpacks the tag and payload and calls the same
 * method on the wrapped listener.
 */
package com.galveza.android.upload;

import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.upload.listener.FileUploadListener;

public class HandlerFileUploadListener implements FileUploadListener,
		AppHandler.HandleMessage {
	private AppHandler appHandler = new AppHandler(this);
	private static final int ONPROGRESS = 1;
	private static final int ONFINISH = 2;
	private static final int ONFAIL = 3;
	private FileUploadListener listener;

	public HandlerFileUploadListener(FileUploadListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener is read when the message is handled, not when it was sent; with none set
		// the message is dropped.
		if (listener != null) {
			switch (msg.what) {
			case ONPROGRESS:
				// Element 0 is sum and element 1 is the progress, in the order onProgress packs
				// them.
				Long[] progres = (Long[]) msg.obj;
				listener.onProgress(progres[0], progres[1]);
				break;
			case ONFINISH:
				listener.onFinish((String) msg.obj);
				break;
			case ONFAIL:
				listener.onFail(msg.obj.toString());
				break;
			}

		}
	}

	@Override
	public void onProgress(long sum, long progess) {
		appHandler.sendMessage(appHandler.obtainMessage(ONPROGRESS, new Long[] {
				sum, progess }));
	}

	@Override
	public void onFinish(String object) {
		appHandler.sendMessage(appHandler.obtainMessage(ONFINISH, object));
	}

	@Override
	public void onFail(String object) {
		// Concatenation turns a null argument into the text null, so the toString call in
		// handleMessage never gets a null payload.
		appHandler.sendMessage(appHandler.obtainMessage(ONFAIL, "" + object));
	}

	public void setFileUploadListener(FileUploadListener listener) {
		this.listener = listener;
	}

}
