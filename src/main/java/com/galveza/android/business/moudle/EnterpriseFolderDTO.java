/*
 * Enterprise folder record built on FolderDTO. The FileNewDTO constructor copies the enterprise
 * id, version, remind flag and permissions, while maxSize and createUserId are set only through
 * their setters. Unlike EnterpriseFileDTO, neither constructor sets a type.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.FolderDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/** 
 * 企业文件夹封装实体类
 */
public class EnterpriseFolderDTO extends FolderDTO {
	
	private static final long serialVersionUID = 1L;
	
	private Long entId;
	
	private Long maxSize;
	
	/**
	 * A primitive, so a folder built with the no-argument constructor reports 0.
	 */
	private long version;
	
	private boolean remind = false;// 是否提醒
	
	private Long createUserId;
	
	private PermissionDTO permissionDTO;
	
	public EnterpriseFolderDTO() {
		super();
	}
	 
	/**
	 * 将FileNewDTO转换成EnterpriseFolderDTO
	 *
	 * @param dto
	 */
	public EnterpriseFolderDTO(FileNewDTO dto) {
		super(dto);
		
		entId = dto.getEntId();
		version = dto.getVersion();
		
		// A null remind from the source leaves the field false instead of failing on unboxing.
		if(dto.getRemind() != null){
			remind = dto.getRemind();
		}
		
		// Keeps the source's PermissionDTO reference; no copy is made here.
		permissionDTO = dto.getPermissionDTO();
	}

	public Long getEntId() {
		return entId;
	}

	public void setEntId(Long entId) {
		this.entId = entId;
	}

	public Long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Long maxSize) {
		this.maxSize = maxSize;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}
	
	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}

	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}

}
