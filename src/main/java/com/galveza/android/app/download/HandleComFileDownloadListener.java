package com.galveza.android.app.download;

import android.os.Message;
import android.os.RemoteException;

import com.galveza.android.application.AppHandler;
import com.galveza.android.process.communication.ComFileDownloadListener;

/**
 * Receives download callbacks from the service and posts each one as a Message to appHandler;
 * handleMessage then forwards it to the wrapped listener, on the thread that handles appHandler.
 */
public class HandleComFileDownloadListener extends ComFileDownloadListener.Stub implements
		AppHandler.HandleMessage {
	private AppHandler appHandler = new AppHandler(this);
	private static final int ONPROGRESS = 1;
	private static final int ONFINISH = 2;
	private static final int ONFAIL = 3;
	private FileDownloadListener listener;

	public HandleComFileDownloadListener(FileDownloadListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			switch (msg.what) {
			case ONPROGRESS:
				// obj is the two-element array from onProgress, in the order total, count.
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
	public void onProgress(long total, long count) throws RemoteException {
		appHandler.sendMessage(appHandler.obtainMessage(ONPROGRESS, new Long[] {
				total, count }));
	}

	@Override
	public void onFinish(String filePath) throws RemoteException {
		appHandler.sendMessage(appHandler.obtainMessage(ONFINISH, filePath));
	}

	@Override
	public void onFail(String msg) throws RemoteException {
		appHandler.sendMessage(appHandler.obtainMessage(ONFAIL, "" + msg));
	}

}
