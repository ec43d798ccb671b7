package com.galveza.business.moudle;

import java.util.List;

/**
 * A set of files (and folders) for one operation.
 */
public class FileIdsParam extends FileTypeParam {

	private List<Long> fileIds;

	public List<Long> getFileIds() {
		return fileIds;
	}

	public void setFileIds(List<Long> fileIds) {
		this.fileIds = fileIds;
	}
}
