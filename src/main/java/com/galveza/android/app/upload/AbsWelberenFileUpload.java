/*
 * Routes upload requests, listener registration, control and task lookups to one of two upload
 * services chosen by a fileType string: "sharedisk" goes to entFileUpload and "onlinedisk" to
 * personalFileUpload. Any other value makes the void methods do nothing and the getters return
 * null, and a null fileType throws NullPointerException from equals. Two inner adapters bridge to
 * another process: one forwards service progress callbacks to a remote listener, the other exposes
 * a service's control methods as a binder stub.
 */
package com.galveza.android.app.upload;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.upload.contrl.FileUploadServiceContrl;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.List;

public class AbsWelberenFileUpload implements WelberenFileUpload {
	protected EntFileUpload entFileUpload;
	protected PersonalFileUpload personalFileUpload;
	
	/**
	 * Both services are stored as given; each routed call needs the one its fileType selects to be
	 * non-null.
	 */
	protected AbsWelberenFileUpload(EntFileUpload entFileUpload, PersonalFileUpload personalFileUpload){
		this.entFileUpload = entFileUpload;
		this.personalFileUpload = personalFileUpload;
	}
	
	public void upload(String url, long folderId, String fileType, String password){
		if(fileType.equals("sharedisk")){
			entFileUpload.upload(url, folderId, password);
		}else if(fileType.equals("onlinedisk")){
			personalFileUpload.upload(url, folderId, password);
		}
	}
	
	/**
	 * 注册文件上传进度监听
	 * @param listener
	 * @param fileType [sharedisk,onlinedisk]
	 */
	public void registerFileUploadServiceListener(
			ComFileUploadServiceListener listener, String fileType){
		// The chosen service gets a new adapter around the listener;
		// unRegisterFileUploadServiceListener clears it again by passing null.
		if(fileType.equals("sharedisk")){
			entFileUpload.setUploadServiceListener(
					new FileUploadServiceListenerToClient(listener));
		}else if(fileType.equals("onlinedisk")){
			personalFileUpload.setUploadServiceListener(
					new FileUploadServiceListenerToClient(listener));
		}
	}
	
	/**
	 * 取消监听
	 * @param fileType [sharedisk,onlinedisk]
	 */
	public void unRegisterFileUploadServiceListener(String fileType){
		if(fileType.equals("sharedisk")){
			entFileUpload.setUploadServiceListener(null);
		}else if(fileType.equals("onlinedisk")){
			personalFileUpload.setUploadServiceListener(null);
		}
	}
	
	public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType){
		// A new stub is built on every call, so each caller gets its own binder object over the
		// same service.
		return fileType.equals("sharedisk") ? 
				new FileUploadServiceContrlToClient(entFileUpload) : 
				fileType.equals("onlinedisk") ? 
						new FileUploadServiceContrlToClient(personalFileUpload) : null;
	}
	
	/**
	 * 获取所有上传任务
	 * @param fileType [sharedisk,onlinedisk]
	 * @return
	 */
	public List<WelberenFileUploadTask> getAllFileUploadTask(String fileType){
		// The enterprise service returns null rather than an empty list when it has no tasks, so
		// callers must handle null for that case as well as for an unknown fileType.
		return fileType.equals("sharedisk") ? 
				entFileUpload.getAllWelberenFileUploadTask() : 
				fileType.equals("onlinedisk") ? 
						personalFileUpload.getAllWelberenFileUploadTask() : null;
	}
	
	/**
	 * 获取上传任务
	 * @param fileType [sharedisk,onlinedisk]
	 * @param taskId
	 * @return
	 */
	public WelberenFileUploadTask getFileUploadTaskById(
			String fileType, long taskId){
		return fileType.equals("sharedisk") ? 
				entFileUpload.getWelberenFileUploadTaskById(taskId) : 
				fileType.equals("onlinedisk") ? 
						personalFileUpload.getWelberenFileUploadTaskById(taskId) : null;
	}
	
	/**
	 * Adapter given to a service as its upload listener; every callback is forwarded to the remote
	 * listener, and the first RemoteException drops it so all later callbacks become no-ops
	 * instead of throwing.
	 */
	protected class FileUploadServiceListenerToClient implements FileUploadServiceListener{
		private ComFileUploadServiceListener listener;

		private FileUploadServiceListenerToClient(ComFileUploadServiceListener listener) {
			this.listener = listener;
		}

		@Override
		public void onProgress(long uploadSize, long fileSize) {
			if(listener != null){
				try {
					listener.onProgress(uploadSize, fileSize);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onProgressTask(long taskId, long uploadSize, long fileSize) {
			if(listener != null){
				try {
					listener.onProgressTask(taskId, uploadSize, fileSize);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFinish(List<String> tasks) {
			if(listener != null){
				try {
					listener.onFinish(tasks);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFinishTask(long taskId, String result) {
			if(listener != null){
				try {
					listener.onFinishTask(taskId, result);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFailTask(long taskId, String error) {
			if(listener != null){
				try {
					listener.onFailTask(taskId, error);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onListener(long size, long success, long failed) {
			if(listener != null){
				try {
					listener.onListener(size, success, failed);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onTaskChange(long taskId, long status) {
			if(listener != null){
				try {
					listener.onTaskChange(taskId, status);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}
		
	}
	
	/**
	 * Binder stub over a local FileUploadServiceContrl; each method forwards the call and returns
	 * true whatever the service does, so the result only tells the client the call reached this
	 * process.
	 */
	protected class FileUploadServiceContrlToClient extends ComFileUploadServiceContrl.Stub{
		
		protected FileUploadServiceContrl contrl;
		
		public FileUploadServiceContrlToClient(
				FileUploadServiceContrl contrl){
			this.contrl = contrl;
		}

		@Override
		public boolean cancelFileUpload(long taskId) throws RemoteException {
			contrl.cancelFileUpload(taskId);
			return true;
		}

		@Override
		public boolean pauseFileUpload(long taskId) throws RemoteException {
			contrl.pauseFileUpload(taskId);
			return true;
		}

		@Override
		public boolean startFileUpload(long taskId) throws RemoteException {
			contrl.startFileUpload(taskId);
			return true;
		}

		@Override
		public boolean clearAllTask() throws RemoteException {
			contrl.clearAllTask();
			return true;
		}

		@Override
		public boolean shutdown() throws RemoteException {
			contrl.shutdown();
			return true;
		}

	}
}
