/*
 * Models a folder as a FileNewDTO that also holds child folders and files, so nested instances
 * form a tree. The copy constructor turns a plain FileNewDTO into this type and leaves both child
 * lists empty.
 */
package com.galveza.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.file.FileNewDTO;

import java.util.ArrayList;
import java.util.List;

public class FolderNewDTO extends FileNewDTO {
	private List<FolderNewDTO> folders = new ArrayList<FolderNewDTO>();
	private List<FileNewDTO> files = new ArrayList<FileNewDTO>();
	
	public FolderNewDTO(){}
	/**
	 * Each property is read from the source through its getter and passed to the matching setter.
	 * Any inherited property not listed here keeps its default in the new folder. A null fileDTO
	 * throws NullPointerException at the first getter call.
	 */
	public FolderNewDTO(FileNewDTO fileDTO){
		setFileType(fileDTO.getFileType());
		setFileId(fileDTO.getFileId());
		setEntId(fileDTO.getEntId());
		setUserId(fileDTO.getUserId());
		setParentId(fileDTO.getParentId());
		setFileName(fileDTO.getFileName());
		setFileGuid(fileDTO.getFileGuid());
		setFileSize(fileDTO.getFileSize());
		setThumb(fileDTO.getThumb());
		setRemark(fileDTO.getRemark());
		setPath(fileDTO.getPath());
		setMd5(fileDTO.getMd5());
		setVersion(fileDTO.getVersion());
		setFolder(fileDTO.isFolder());
		setSysFolder(fileDTO.isSysFolder());
		setCreaterName(fileDTO.getCreaterName());
		setCreateTime(fileDTO.getCreateTime());
		setUpadteUserName(fileDTO.getUpadteUserName());
		setUpdateTime(fileDTO.getUpdateTime());
		setLockByDTO(fileDTO.getLockByDTO());
		setLinkDTO(fileDTO.getLinkDTO());
		setFavorite(fileDTO.getFavorite());
		setRemind(fileDTO.getRemind());
		setPermissionDTO(fileDTO.getPermissionDTO());
		setConvStatus(fileDTO.getConvStatus());
	}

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
