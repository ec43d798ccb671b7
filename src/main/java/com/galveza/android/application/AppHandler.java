package com.galveza.android.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main thread that passes each message to a HandleMessage callback, so binder
 * and worker-thread callbacks can be re-posted to the UI thread.
 */
public class AppHandler extends Handler {

	public interface HandleMessage {
		void handleMessage(Message msg);
	}

	private final HandleMessage handleMessage;

	public AppHandler(HandleMessage handleMessage) {
		super(Looper.getMainLooper());
		this.handleMessage = handleMessage;
	}

	@Override
	public void handleMessage(Message msg) {
		if (handleMessage != null) {
			handleMessage.handleMessage(msg);
		}
	}
}
