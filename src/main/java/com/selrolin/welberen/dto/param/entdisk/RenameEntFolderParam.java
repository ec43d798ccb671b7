/*
 * Adds a new name and a version to EntFolderParam's folder id; version is a primitive long,
 * reading 0 when unset.
 */
package com.selrolin.welberen.dto.param.entdisk;

/**
 * 重命名协同文件夹
 */
public class RenameEntFolderParam extends EntFolderParam {
    private String name;
    private long version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
