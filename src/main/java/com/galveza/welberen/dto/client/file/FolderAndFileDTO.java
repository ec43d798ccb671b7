/*
 * Groups a list of FolderNewDTO and a list of FileNewDTO in one BaseDTO.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;

import java.util.ArrayList;
import java.util.List;

public class FolderAndFileDTO extends BaseDTO {
	/**
	 * Both lists start empty rather than null, so callers can add to them or iterate them at once.
	 * A setter replaces the whole list, and setting null makes the getter return null.
	 */
	private List<FolderNewDTO> folders = new ArrayList<FolderNewDTO>();
	private List<FileNewDTO> files = new ArrayList<FileNewDTO>();

	public List<FolderNewDTO> getFolders() {
		return folders;
	}

	public void setFolders(List<FolderNewDTO> folders) {
		this.folders = folders;
	}

	public List<FileNewDTO> getFiles() {
		return files;
	}

	public void setFiles(List<FileNewDTO> files) {
		this.files = files;
	}

}
