package com.galveza.upload;

import com.galveza.task.BaseTask;
import com.galveza.upload.listener.FileUploadListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A file transfer task (upload, and download through FileDownTask). Its executeable does the
 * transfer and reports through progress(), finish() and fail(), which notify the listeners.
 * Status values are those of TaskStatus.
 */
public abstract class FileUploadTask extends BaseTask {

	protected volatile long taskStatus;
	protected String file;
	protected String filename;
	protected String url;
	protected long fileSize;
	protected long uploadSize;
	protected String error;
	protected String tag;

	private final List<FileUploadListener> listeners = new CopyOnWriteArrayList<FileUploadListener>();

	public FileUploadTask(String file, String url, FileUploadTaskExecuteable executeable) {
		super(file, executeable);
		this.file = file;
		this.url = url;
		if (file != null) {
			this.filename = new File(file).getName();
		}
	}

	public FileUploadTask(String file, FileUploadTaskExecuteable executeable) {
		this(file, null, executeable);
	}

	public FileUploadTask(FileUploadTaskExecuteable executeable) {
		this(null, null, executeable);
	}

	/**
	 * Called once when the task is added to a FileUploadService, before it is queued.
	 */
	public void pre() {
	}

	public void addFileUploadListener(FileUploadListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeFileUploadListener(FileUploadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reports (total size, transferred size) to the listeners.
	 */
	public void progress() {
		long sum = getFileSize();
		long done = getUploadSize();
		for (FileUploadListener listener : listeners) {
			listener.onProgress(sum, done);
		}
	}

	/**
	 * Marks the task finished (status 5) and passes the result to the listeners.
	 */
	public void finish(String object) {
		setTaskStatus(5L);
		for (FileUploadListener listener : listeners) {
			listener.onFinish(object);
		}
	}

	/**
	 * Keeps the error, marks the task failed (status 6) and passes the error to the listeners.
	 */
	public void fail(String error) {
		setError(error);
		setTaskStatus(6L);
		for (FileUploadListener listener : listeners) {
			listener.onFail(error);
		}
	}

	public long getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(long taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getFile() {
		return file;
	}

	public String getFilename() {
		return filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getUploadSize() {
		return uploadSize;
	}

	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
