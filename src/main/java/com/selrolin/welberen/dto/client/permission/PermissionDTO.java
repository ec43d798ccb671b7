/*
 * Carries nine independent permission flags as plain booleans with getters and setters, and is
 * Serializable with a fixed serialVersionUID. It implements IBaseDTO directly rather than
 * extending BaseDTO.
 */
package com.selrolin.welberen.dto.client.permission;

import com.selrolin.welberen.dto.IBaseDTO;
import java.io.Serializable;

public class PermissionDTO implements IBaseDTO, Serializable {

    /**
     * Kept at 1L; Java serialization then matches stored instances by field name, so a renamed
     * flag reads back as false.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every flag is a primitive boolean, so a freshly built PermissionDTO grants nothing: all nine
     * read false until a setter turns one on.
     */
    private boolean read;
    private boolean write;
    private boolean delete;
    private boolean upload;
    private boolean download;
    private boolean share;
    private boolean local;
    private boolean manage;
    private boolean createFolder;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isManage() {
        return manage;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public boolean isCreateFolder() {
        return createFolder;
    }

    public void setCreateFolder(boolean createFolder) {
        this.createFolder = createFolder;
    }
}
