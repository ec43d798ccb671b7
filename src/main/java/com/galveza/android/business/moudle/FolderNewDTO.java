/*
 * Folder node that also holds child folders and files, so nested FolderNewDTO objects form a tree.
 * The copy constructor transfers the source's fields one setter call at a time. A field added to
 * FileNewDTO is therefore not carried over unless a matching call is added here.
 */
package com.galveza.android.business.moudle;

import com.galveza.business.moudle.FileNewDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends com.galveza.business.moudle.FileNewDTO, not the selrolin FileNewDTO used by the
 * enterprise DTOs.
 */
public class FolderNewDTO extends FileNewDTO{

	public FolderNewDTO(){ }
	
	/**
	 * 将FileNewDTO转换成FolderNewDTO
	 * 
	 * @param dto
	 */
	public FolderNewDTO(FileNewDTO dto){
		// Children are not taken from the source; the new folder starts with empty folder and file
		// lists.
		setFileType(dto.getFileType());
		setFileId(dto.getFileId());
		setEntId(dto.getEntId());
		setUserId(dto.getUserId());
		setParentId(dto.getParentId());
		setFileName(dto.getFileName());
		setFileGuid(dto.getFileGuid());
		setFileSize(dto.getFileSize());
		setThumbnailUrl(dto.getThumbnailUrl());
		setRemark(dto.getRemark());
		setPath(dto.getPath());
		setMd5(dto.getMd5());
		setVersion(dto.getVersion());
		setFolder(dto.isFolder());
		setSysFolder(dto.isSysFolder());
		setCreaterName(dto.getCreaterName());
		setCreateTime(dto.getCreateTime());
		setUpadteUserName(dto.getUpadteUserName());
		setUpdateTime(dto.getUpdateTime());
		setLockByDTO(dto.getLockByDTO());
		setLinkDTO(dto.getLinkDTO());
		setFavorite(dto.getFavorite());
		setRemind(dto.getRemind());
		setPermissionDTO(dto.getPermissionDTO());
		setConvStatus(dto.getConvStatus());
		
	}
	
	/**
	 * Field initializers run before either constructor's body, so both lists are already empty
	 * rather than null, even though they are declared after the constructors.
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
