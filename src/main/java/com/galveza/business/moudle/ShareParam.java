/*
 * Request to change the sharing of one file or folder: users, each with a ShareOperationType, and
 * a separate list of user ids to remove.
 */
package com.galveza.business.moudle;

import java.util.List;

public class ShareParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long fileId;
	/**
	 * Primitive, so it reads false when not set, unlike the Boolean in ShareDTO.
	 */
	private boolean folder;
	private List<ShareUserParam> users;
	/**
	 * Null until set; callers reading it must handle null as well as an empty list.
	 */
	private List<Long> removeUserIds;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public List<ShareUserParam> getUsers() {
		return users;
	}

	public void setUsers(List<ShareUserParam> users) {
		this.users = users;
	}

	public List<Long> getRemoveUserIds() {
		return removeUserIds;
	}

	public void setRemoveUserIds(List<Long> removeUserIds) {
		this.removeUserIds = removeUserIds;
	}
}
