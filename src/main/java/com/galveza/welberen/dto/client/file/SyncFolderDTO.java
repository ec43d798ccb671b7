/*
 * Describes one synced folder: syncId names the sync entry, folderId and folderName name the
 * folder, and users lists its members. Unlike most DTOs here, it does not extend BaseDTO, so it
 * has no statusCode or error.
 */
package com.galveza.welberen.dto.client.file;

import java.util.List;

/**
 * One synced folder and its users.
 */
public class SyncFolderDTO {

	private Long syncId;
	private Long folderId;
	private String folderName;
	private List<SyncUserDTO> users;

	public Long getSyncId() {
		return syncId;
	}

	public void setSyncId(Long syncId) {
		this.syncId = syncId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public List<SyncUserDTO> getUsers() {
		return users;
	}

	public void setUsers(List<SyncUserDTO> users) {
		this.users = users;
	}
}
