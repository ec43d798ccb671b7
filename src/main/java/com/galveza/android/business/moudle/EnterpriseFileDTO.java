/*
 * Enterprise disk file record built on FileDTO. Both constructors set the type to "sharedisk". The
 * FileNewDTO constructor copies version, lock holder, favorite, remind and permissions from the
 * source, while encrypt and createUserId are filled only through their setters.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * 企业文件DTO
 */
public class EnterpriseFileDTO extends FileDTO{
  	
	private static final long serialVersionUID = 1L;
	
	private long version;
	
    private Long lockByUserId;//文件当前锁定人id 
	
	private String lockByUser;//文件当前锁定人 
	
	private boolean favorite =false;//该文件是否收藏
	
	private boolean remind = false;// 是否提醒
    
    private boolean encrypt;
    
    private Long createUserId;
    
    private PermissionDTO permissionDTO;
	
	/**
	 * Even the no-argument form sets the type, so every instance starts as "sharedisk".
	 */
	public EnterpriseFileDTO(){
		setType("sharedisk");
	};
	
	/**
	 * 将FileNewDTO转换成EnterpriseFileDTO
	 * 
	 * @param dto
	 */
	public EnterpriseFileDTO(FileNewDTO dto){
		// Java requires super(dto) to come first, so the source is handed to FileDTO before this
		// class fills its own fields.
		super(dto);
		setType("sharedisk");
		version = dto.getVersion();
		
		// When the source has no lock object, both lock fields stay null.
		if(dto.getLockByDTO() != null){
			lockByUserId = dto.getLockByDTO().getLockByUserId();
			lockByUser = dto.getLockByDTO().getLockByUser();
		}
		
		// getFavorite returns a reference that may be null, and unboxing a null into the primitive
		// would throw NullPointerException. A null therefore keeps the default false, and the same
		// guard applies to remind below.
		if(dto.getFavorite() != null){
			favorite = dto.getFavorite();
		}
		
		if(dto.getRemind() != null){
			remind = dto.getRemind();
		}
		
		// Stores the reference that the source returns; no copy is made here.
		permissionDTO = dto.getPermissionDTO();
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

	public Long getLockByUserId() {
		return lockByUserId;
	}

	public void setLockByUserId(Long lockByUserId) {
		this.lockByUserId = lockByUserId;
	}

	public String getLockByUser() {
		return lockByUser;
	}

	public void setLockByUser(String lockByUser) {
		this.lockByUser = lockByUser;
	}
	
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
	
	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}

	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}

}
