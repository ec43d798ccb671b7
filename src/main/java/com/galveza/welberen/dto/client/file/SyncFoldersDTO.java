/*
 * Carries a list of SyncFolderDTO together with an Integer resultCount. The count is boxed, so it
 * can be null, and nothing ties it to the list's size.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class SyncFoldersDTO extends BaseDTO {

	private List<SyncFolderDTO> folders;
	private Integer resultCount;

	public List<SyncFolderDTO> getFolders() {
		return folders;
	}

	public void setFolders(List<SyncFolderDTO> folders) {
		this.folders = folders;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}
}
