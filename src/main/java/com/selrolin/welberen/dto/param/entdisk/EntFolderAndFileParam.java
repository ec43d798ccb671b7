/*
 * Adds two lists to BaseParam, one of folder id and version pairs and one of file id and version
 * pairs.
 */
package com.selrolin.welberen.dto.param.entdisk;

import com.selrolin.welberen.dto.param.BaseParam;
import java.util.List;

/**
 * 协同文件夹和文件参数
 */
public class EntFolderAndFileParam extends BaseParam {
    /**
     * Both lists are stored as given, so either can be null or empty and may hold duplicates.
     */
    private List<EntFolderVersion> folderList;
    private List<EntFileVersion> fileList;

    public List<EntFolderVersion> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<EntFolderVersion> folderList) {
        this.folderList = folderList;
    }

    public List<EntFileVersion> getFileList() {
        return fileList;
    }

    public void setFileList(List<EntFileVersion> fileList) {
        this.fileList = fileList;
    }
}
