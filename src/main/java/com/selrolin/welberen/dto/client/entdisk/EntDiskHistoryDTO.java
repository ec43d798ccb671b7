package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 协同文件历史DTO: one history entry of a file (fileId set) or of a folder (fileId null,
 * folderId set), with the folder it lies in.
 */
public class EntDiskHistoryDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    private Long fileId;
    private Long folderId;
    private Long parentId;
    private String name;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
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
}
