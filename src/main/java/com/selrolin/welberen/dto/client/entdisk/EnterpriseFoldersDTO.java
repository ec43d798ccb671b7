/*
 * Wraps a single list of folder records. The property is spelled forderList, and that spelling is
 * the name its getter and setter expose.
 */
package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

/**
 * 共享文件夹树
 */
@SuppressWarnings("ALL")
@Deprecated
public class EnterpriseFoldersDTO extends BaseDTO {
    private List<EnterpriseFolderDTO> forderList;

    public List<EnterpriseFolderDTO> getForderList() {
        return forderList;
    }

    public void setForderList(List<EnterpriseFolderDTO> forderList) {
        this.forderList = forderList;
    }
}
