/*
 * A plain IBaseDTO pair of file id and version, both primitive longs that read 0 when unset; it is
 * an element of EntFolderAndFileParam.fileList.
 */
package com.selrolin.welberen.dto.param.entdisk;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * A file id with the version the client holds.
 */
public class EntFileVersion implements IBaseDTO {
    private long fileId;
    private long version;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
