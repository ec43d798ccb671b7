/*
 * Reply describing the sharing of one file or folder: its id, a folder flag, and the users, each
 * paired with a ShareOperationType.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

public class ShareDTO extends BaseDTO {

	private Long fileId;
	/**
	 * Boxed Boolean, so it can be null when unset, unlike the primitive flag in ShareParam.
	 */
	private Boolean folder;
	private List<ShareUserDTO> users;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Boolean getFolder() {
		return folder;
	}

	public void setFolder(Boolean folder) {
		this.folder = folder;
	}

	public List<ShareUserDTO> getUsers() {
		return users;
	}

	public void setUsers(List<ShareUserDTO> users) {
		this.users = users;
	}
}
