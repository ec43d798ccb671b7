/*
 * Holds one listing as a folder list, a file list and a total count. All three are plain get/set
 * properties with no checks, so the lists may be null.
 */
package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

/**
 * 文件夹和文件返回数据类
 */
@SuppressWarnings("ALL")
@Deprecated
public class EntFolderAndFileDTO extends BaseDTO {
    /**
     * The spelling forderList is also the bean property name that the getter and setter expose, so
     * renaming the field alone does not change it.
     */
    private List<EnterpriseFolderDTO> forderList;
    private List<EnterpriseFileDTO> fileList;
    /**
     * This count is set on its own and is not derived from the sizes of the two lists.
     */
    private long count;

    public List<EnterpriseFolderDTO> getForderList() {
        return forderList;
    }

    public void setForderList(List<EnterpriseFolderDTO> forderList) {
        this.forderList = forderList;
    }

    public List<EnterpriseFileDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<EnterpriseFileDTO> fileList) {
        this.fileList = fileList;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
