/*
 * Server side of IWelberenService: each incoming call goes unchanged to one of five helpers given
 * to the constructor. The message center takes chat sessions and messages, the upload and download
 * helpers take files, and the recorder and player take audio. Every return value comes straight
 * from the helper. Only setPlayerListener adds logic: it wraps the caller's PlayerListener in a
 * local AudioPlayerService.AudioPlayerListener, so player events are forwarded across the process
 * boundary and RemoteException is logged, not rethrown. The helpers are not null-checked, so a
 * null one fails only when its first method is called.
 */
package com.galveza.android.process.communication.impl;

import android.os.RemoteException;

import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.upload.WelberenFileUpload;
import com.galveza.android.app.upload.WelberenFileUploadTask;
import com.galveza.android.media.AudioPlayerService;
import com.galveza.android.media.AudioRecordService;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.process.communication.ComFileDownloadListener;
import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.PlayerListener;
import com.galveza.android.util.Log;

import java.util.List;

public class WelberenServiceStub extends IWelberenService.Stub {

	/**
	 * Set once in the constructor and never reassigned here. Incoming binder calls may run on
	 * several binder threads at once, so any thread safety comes from the helpers themselves.
	 */
	private MessageCenter messageCenter;
	private WelberenFileUpload welberenUpload;
	private ComFileDownload fileDownload;
	private AudioRecordService audioRecordService;
	private AudioPlayerService audioPlayerService;

	public WelberenServiceStub(MessageCenter messageCenter,
			WelberenFileUpload welberenUpload, ComFileDownload fileDownload,
			AudioRecordService audioRecordService, AudioPlayerService audioPlayerService) {
		this.messageCenter = messageCenter;
		this.welberenUpload = welberenUpload;
		this.fileDownload = fileDownload;
		this.audioRecordService = audioRecordService;
		this.audioPlayerService = audioPlayerService;
	}

	@Override
	public boolean registerSession(long receiverId, ChatListener listener)
			throws RemoteException {
		// For a caller in another process the listener arrives as a binder proxy, and it is handed
		// on as received.
		return messageCenter.registerSession(receiverId, listener);
	}

	@Override
	public boolean unRegisterSession(long receiverId) throws RemoteException {
		return messageCenter.unRegisterSession(receiverId);
	}

	@Override
	public boolean sendMessage(NormalMessage nm, String content)
			throws RemoteException {
		return messageCenter.sendMessage(nm, content);
	}

	@Override
	public boolean deleteChat(long id) throws RemoteException {
		return messageCenter.deleteChat(id);
	}

	@Override
	public void setChatListChangeListener(ChatListChangeListener listener)
			throws RemoteException {
		messageCenter.setChatListChangeListener(listener);
	}

	@Override
	public void clearSFMessages() throws RemoteException {
		messageCenter.clearSFMessages();
	}

	@Override
	public void upload(String fileString, long enterpriseId, String filetype,
			String ictt) throws RemoteException {
		welberenUpload.upload(fileString, enterpriseId, filetype, ictt);
	}

	@Override
	public void registerFileUploadServiceListener(
			ComFileUploadServiceListener listener, String filetype)
			throws RemoteException {
		// Unregistering passes only the filetype, so the caller must use the same filetype string
		// it registered with.
		welberenUpload.registerFileUploadServiceListener(listener, filetype);
	}

	@Override
	public void unRegisterFileUploadServiceListener(String filetype)
			throws RemoteException {
		welberenUpload.unRegisterFileUploadServiceListener(filetype);
	}

	@Override
	public ComFileUploadServiceContrl getFileUploadServiceContrl(String filetype)
			throws RemoteException {
		return welberenUpload.getFileUploadServiceContrl(filetype);
	}

	@Override
	public List<WelberenFileUploadTask> getAllFileUploadTask(String filetype)
			throws RemoteException {
		return welberenUpload.getAllFileUploadTask(filetype);
	}

	@Override
	public WelberenFileUploadTask getFileUploadTaskById(String filetype, long taskid)
			throws RemoteException {
		return welberenUpload.getFileUploadTaskById(filetype, taskid);
	}

	@Override
	public long downloadPdfFile(long fileId, String path, String type,
			ComFileDownloadListener listener) throws RemoteException {
		return fileDownload.downloadPdfFile(fileId, path, type, listener);
	}

	@Override
	public long downloadRawFile(long fileId, String sourceDir, String type,
			long size, boolean isPic, ComFileDownloadListener listener)
			throws RemoteException {
		// Arguments keep the interface's order.
		return fileDownload.downloadRawFile(fileId, sourceDir, type, size, isPic, listener);
	}

	@Override
	public boolean downloadFileStatus(long taskId, long status)
			throws RemoteException {
		return fileDownload.downloadFileStatus(taskId, status);
	}

	@Override
	public String audioRecorderStart(String filePath) throws RemoteException {
		return audioRecordService.startAudio(filePath);
	}

	@Override
	public String audioRecorderStop(String filePath) throws RemoteException {
		return audioRecordService.stopAudio(filePath);
	}

	@Override
	public String audioRecorderCancel(String filePath) throws RemoteException {
		return audioRecordService.cancelAudio(filePath);
	}
	
	@Override
	public String audioPlayerStart(String filename) throws RemoteException {
		return audioPlayerService.start(filename);
	}
	
	@Override
	public String audioPlayerStop(String filename) throws RemoteException {
		return audioPlayerService.stop(filename);
	}

	@Override
	public long downloadLinkPdfFile(long fileId, String path, String type, String linkUrl,
			ComFileDownloadListener listener) throws RemoteException {
		return fileDownload.downloadLinkPdfFile(fileId, path, type, linkUrl, listener);
	}

	@Override
	public long downloadLinkRawFile(long vid, String path, String type, String password,
			boolean isPic, long size, long enterpriseId, String status, ComFileDownloadListener listener)
			throws RemoteException {
		// The helper takes isPic before password, while this method receives password first, so
		// those two arguments are swapped here rather than passed through in place.
		return fileDownload.downloadLinkRawFile(vid, path, type, isPic, password, size, enterpriseId, status, listener);
	}
	
	@Override
	public void setPlayerListener(final PlayerListener listener)
			throws RemoteException {
		// Each call builds a new adapter around the final listener parameter and hands it to the
		// player; what the player does with an earlier adapter depends on setAudioPlayerListener.
		audioPlayerService.setAudioPlayerListener(new AudioPlayerService.AudioPlayerListener() {
			
			@Override
			public void onStoped(String filename) {
				try {
					// If the listener's process has died, the call throws DeadObjectException, a
					// RemoteException subclass, which is caught and logged, so the player's own
					// callback returns normally.
					listener.onStoped(filename);
				} catch (RemoteException e) {
					// getClass() here is the anonymous adapter class, so the log tag is the nested
					// class name (WelberenServiceStub$1 style), not WelberenServiceStub.
					Log.e(getClass().getName(), "onStoped", e);
				}									}
			
			@Override
			public void onStarted(String filename) {
				try {
					listener.onStarted(filename);
				} catch (RemoteException e) {
					Log.e(getClass().getName(), "onStarted", e);
				}									}
			
			@Override
			public void onError(String filename) {
				try {
					listener.onError(filename);
				} catch (RemoteException e) {
					Log.e(getClass().getName(), "onError", e);
				}							
			}
			
			@Override
			public void onCompletion(String filename) {
				try {
					listener.onCompletion(filename);
				} catch (RemoteException e) {
					Log.e(getClass().getName(), "onCompletion", e);
				}							
			}
		});
	}

	@Override
	public long privewXlsFile(long fileId, String localPath, String type,
			boolean flag, ComFileDownloadListener listener)
			throws RemoteException {
		// Forwarded as received, flag included; the long result is the helper's return value
		// unchanged.
		return fileDownload.privewXlsFile(fileId, localPath, type, flag, listener);
	}
}
