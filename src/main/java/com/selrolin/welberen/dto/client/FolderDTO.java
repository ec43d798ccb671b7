package com.selrolin.welberen.dto.client;

import com.selrolin.welberen.dto.client.file.FileNewDTO;

import java.util.Date;

/**
 * 文件夹DTO of the old disk API. EnterpriseFolderDTO and PersonalFolderDTO extend it.
 */
public class FolderDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;

    private long folderId;
    private Long parentId; // 上级文件夹id
    private String name;
    private String path;
    private Date createTime;
    private Date updateTime;
    private Long shareLinkId; // 分享链接id

    public FolderDTO() {
    }

    /**
     * Takes the fields the two APIs share from a FileNewDTO that is a folder: its fileId is the
     * folder id, and the link id comes from its link, when it has one.
     */
    public FolderDTO(FileNewDTO fileDTO) {
        this.folderId = fileDTO.getFileId();
        this.parentId = fileDTO.getParentId();
        this.name = fileDTO.getFileName();
        this.path = fileDTO.getPath();
        this.createTime = fileDTO.getCreateTime();
        this.updateTime = fileDTO.getUpdateTime();
        if (fileDTO.getLinkDTO() != null) {
            this.shareLinkId = fileDTO.getLinkDTO().getLinkId();
        }
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getShareLinkId() {
        return shareLinkId;
    }

    public void setShareLinkId(Long shareLinkId) {
        this.shareLinkId = shareLinkId;
    }
}
