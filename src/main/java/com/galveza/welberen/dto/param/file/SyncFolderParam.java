/*
 * Bundles a sync id, a folder id and a list of SyncUserItem entries on top of the BaseParam
 * fields.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class SyncFolderParam extends BaseParam{
	/**
	 * All three fields are nullable and stay null until set, since the class declares no
	 * constructor.
	 */
	private Long syncId;
	private Long folderId;
	private List<SyncUserItem> users;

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

	public List<SyncUserItem> getUsers() {
		return users;
	}

	public void setUsers(List<SyncUserItem> users) {
		this.users = users;
	}

	
}
