/*
 * Adapts TaskExecuteable to uploads: executeTask casts each Task to FileUploadTask for the
 * subclass's executeFileUploadTask. VERSION and VERSION_CODE give a header name and value.
 */
package com.galveza.upload;

import com.galveza.task.Task;
import com.galveza.task.executeable.TaskExecuteable;

public abstract class FileUploadTaskExecuteable implements TaskExecuteable {
	public static final String VERSION_CODE = "welberen.v4";
	public static final String VERSION = "X-WELBEREN-API-VER";
	static final String TAG = "FileUploadTaskExecuteable";

	@Override
	public void executeTask(Task task) {
		executeFileUploadTask((FileUploadTask) task);
	}

	protected abstract void executeFileUploadTask(FileUploadTask task);
}
