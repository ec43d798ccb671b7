/*
 * Describes a shared-disk folder built from a FileNewDTO. The constructor copies the enterprise
 * id, the version, the remind flag and the permission object. Unlike the file DTO, it sets no type
 * tag, and createUserId and maxSize are left null.
 */
package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.FolderDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;

/**
 * 协同文件夹DTO
 */
@SuppressWarnings("ALL")
@Deprecated
public class EnterpriseFolderDTO extends FolderDTO {
    private Long entId;//企业id
    private Long createUserId;//创建用户id
    private boolean remind = false;//是否提醒
    /**
     * maxSize is never filled from the source and is set only through setMaxSize.
     */
    private Long maxSize;//最大存储size
    private PermissionDTO permissionDTO;
    /**
     * 文件版本号
     */
    private long version;

    /**
     * The no-argument form leaves remind false, version at 0, and every object field null.
     */
    public EnterpriseFolderDTO() {
    }

    public EnterpriseFolderDTO(FileNewDTO fileDTO) {
        super(fileDTO);
        this.entId = fileDTO.getEntId();
        this.version = fileDTO.getVersion();
        // This guards against unboxing a null Boolean; when the source value is null, remind keeps
        // its default false.
        if (fileDTO.getRemind() != null) {
            this.remind = fileDTO.getRemind();
        }
        // The permission object is shared by reference with the source, not copied.
        this.permissionDTO = fileDTO.getPermissionDTO();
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
