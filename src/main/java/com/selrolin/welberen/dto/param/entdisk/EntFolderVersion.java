/*
 * A plain IBaseDTO pair of folder id and version, both primitive longs that read 0 when unset; it
 * is an element of EntFolderAndFileParam.folderList.
 */
package com.selrolin.welberen.dto.param.entdisk;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * A folder id with the version the client holds.
 */
public class EntFolderVersion implements IBaseDTO {
    private long folderId;
    private long version;

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
