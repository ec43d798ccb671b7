/*
 * Describes a shared-disk file built from a FileNewDTO. The constructor copies the version, the
 * lock holder, the favorite and remind flags, and the permission object. Both constructors tag the
 * instance with the type "sharedisk". createUserId and encrypt are never filled from the source
 * and are set only through their setters.
 */
package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * 协同文件DTO
 */
@SuppressWarnings("ALL")
@Deprecated
public class EnterpriseFileDTO extends FileDTO {
    private Long createUserId;//创建用户id
    private Long lockByUserId;//锁定用户id
    private String lockByUser;//锁定用户名
    private boolean favorite = false;//是否收藏
    private boolean remind = false;//是否提醒
    private boolean encrypt;//加密状态
    private PermissionDTO permissionDTO;//权限
    /**
     * 文件版本号
     */
    private long version;

    public EnterpriseFileDTO() {
        // Setting the type here means instances made for deserialization carry the same tag as
        // copied ones.
        setType("sharedisk");
    }

    public EnterpriseFileDTO(FileNewDTO fileDTO) {
        super(fileDTO);
        // This is called after super(fileDTO), so it is applied last and replaces any type set
        // during the superclass copy.
        setType("sharedisk");
        this.version = fileDTO.getVersion();
        // Lock fields are copied only when a lock object is present; otherwise lockByUserId and
        // lockByUser both stay null.
        if(fileDTO.getLockByDTO()!=null){
            this.lockByUserId = fileDTO.getLockByDTO().getLockByUserId();
            this.lockByUser = fileDTO.getLockByDTO().getLockByUser();
        }
        // The null check avoids unboxing a null Boolean, which would throw. A null source value
        // leaves the default false in place.
        if (fileDTO.getFavorite() != null) {
            this.favorite = fileDTO.getFavorite();
        }
        if (fileDTO.getRemind() != null) {
            this.remind = fileDTO.getRemind();
        }
        // The same PermissionDTO reference is assigned, so a change made through either object is
        // visible in both.
        this.permissionDTO = fileDTO.getPermissionDTO();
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
