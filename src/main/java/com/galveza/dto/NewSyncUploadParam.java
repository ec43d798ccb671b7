/*
 * Extends NewUploadParam with a file id, a file version and a guid, each with plain accessors.
 */
package com.galveza.dto;

public class NewSyncUploadParam extends NewUploadParam {
    private static final long serialVersionUID = 1L;
    /**
     * These boxed Long fields stay null until set, unlike the primitive longs of the parent.
     */
    private Long fileId;
    private Long fileVersion;
    private String guid;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


}
