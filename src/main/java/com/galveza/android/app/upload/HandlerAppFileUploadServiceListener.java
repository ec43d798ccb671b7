/*
 * Upload-service callbacks come in on binder threads and are handed to the main thread here. Each
 * callback boxes its arguments into an Object array and posts it with a what code naming the
 * callback. handleMessage reads that code, casts the array entries back in the order they were
 * posted, and calls the matching method of the wrapped listener, so the listener only ever runs on
 * the main thread.
 */
package com.galveza.android.app.upload;

import android.os.Message;
import android.os.RemoteException;

import com.galveza.android.application.AppHandler;
import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.List;

/**
 * Receives upload-queue callbacks from the service and posts each one as a Message to
 * appHandler; handleMessage then forwards it to the wrapped listener, on the thread that handles
 * appHandler.
 */
public class HandlerAppFileUploadServiceListener extends ComFileUploadServiceListener.Stub
		implements AppHandler.HandleMessage {
	/**
	 * AppHandler binds to the main looper, so the handleMessage below always runs on the UI
	 * thread, whatever thread posted.
	 */
	private AppHandler appHandler = new AppHandler(this);
	private static final int ONLISTENER = 1;
	private static final int ONTASKCHANGE = 2;
	private static final int ONPROGRESS = 3;
	private static final int ONFINISH = 4;
	private static final int ONFAILTASK = 5;
	private static final int ONPROGRESSTASK = 6;
	private static final int ONFINISHTASK = 7;
	private FileUploadServiceListener listener;

	public HandlerAppFileUploadServiceListener(FileUploadServiceListener listener) {
		super();
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// With a null listener, posted messages are still delivered but dropped here.
		if (listener != null) {
			// Entries follow the order of the post call, and longs were autoboxed, hence the Long
			// casts. For example, onProgress(100, 40) posts {100L, 40L}, which becomes
			// listener.onProgress(100, 40).
			Object[] args = (Object[]) msg.obj;
			switch (msg.what) {
			case ONLISTENER:
				listener.onListener((Long) args[0], (Long) args[1], (Long) args[2]);
				break;
			case ONTASKCHANGE:
				listener.onTaskChange((Long) args[0], (Long) args[1]);
				break;
			case ONPROGRESS:
				listener.onProgress((Long) args[0], (Long) args[1]);
				break;
			case ONFINISH:
				listener.onFinish((List<String>) args[0]);
				break;
			case ONFAILTASK:
				listener.onFailTask((Long) args[0], (String) args[1]);
				break;
			case ONPROGRESSTASK:
				listener.onProgressTask((Long) args[0], (Long) args[1], (Long) args[2]);
				break;
			case ONFINISHTASK:
				listener.onFinishTask((Long) args[0], (String) args[1]);
				break;
			}
		}
	}

	private void post(int what, Object... args) {
		// The varargs array becomes msg.obj, and a new array is built for each callback.
		appHandler.sendMessage(appHandler.obtainMessage(what, args));
	}

	@Override
	public void onListener(long sumTask, long finish, long fail) throws RemoteException {
		post(ONLISTENER, sumTask, finish, fail);
	}

	@Override
	public void onTaskChange(long taskId, long taskStatus) throws RemoteException {
		post(ONTASKCHANGE, taskId, taskStatus);
	}

	@Override
	public void onProgress(long sum, long progess) throws RemoteException {
		post(ONPROGRESS, sum, progess);
	}

	@Override
	public void onFinish(List<String> tasks) throws RemoteException {
		post(ONFINISH, tasks);
	}

	@Override
	public void onFailTask(long taskId, String error) throws RemoteException {
		post(ONFAILTASK, taskId, error);
	}

	@Override
	public void onProgressTask(long taskId, long sumTask, long progessTask)
			throws RemoteException {
		post(ONPROGRESSTASK, taskId, sumTask, progessTask);
	}

	@Override
	public void onFinishTask(long taskId, String result) throws RemoteException {
		post(ONFINISHTASK, taskId, result);
	}

}
