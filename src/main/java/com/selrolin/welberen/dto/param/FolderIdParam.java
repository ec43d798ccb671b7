/*
 * Adds one folder id to BaseParam; it is a boxed Long, so it reads null when unset.
 */
package com.selrolin.welberen.dto.param;

/**
 * 文件夹ID参数
 */
public class FolderIdParam extends BaseParam {
    private Long folderId;

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }
}
