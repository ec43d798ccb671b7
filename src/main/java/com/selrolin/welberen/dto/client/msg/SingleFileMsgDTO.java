/*
 * Holds the ids and name of one entry of a file message as plain fields with getters and setters;
 * nothing here checks which of the two ids is set.
 */
package com.selrolin.welberen.dto.client.msg;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * One file (fileId set) or folder (folderId set) of an EntFileMsgDTO.
 */
public class SingleFileMsgDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    /**
     * fileId, folderId and parentId are boxed Longs, so an id that was never set reads as null
     * rather than 0.
     */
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
