package com.galveza.android.business.moudle;

import java.io.Serializable;

/**
 * Body of a chat message that sends a local file or voice: kept as JSON in the message.
 */
public class LocalSendFileDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filename;
	private String path;
	private long taskId;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
