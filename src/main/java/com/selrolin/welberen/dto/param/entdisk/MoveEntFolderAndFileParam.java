/*
 * Adds a target folder id to the folder and file lists of EntFolderAndFileParam; toFolderId reads
 * null when unset.
 */
package com.selrolin.welberen.dto.param.entdisk;

/**
 * 移动协同文件夹和文件
 */
public class MoveEntFolderAndFileParam extends EntFolderAndFileParam {
    private Long toFolderId;

    public Long getToFolderId() {
        return toFolderId;
    }

    public void setToFolderId(Long toFolderId) {
        this.toFolderId = toFolderId;
    }
}
