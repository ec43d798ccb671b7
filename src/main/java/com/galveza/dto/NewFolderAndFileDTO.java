/*
 * A BaseDTO payload holding two lists of FileNewDTO, one for folders and one for files.
 */
package com.galveza.dto;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.business.moudle.FileNewDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹和文件列表
 *
 */
public class NewFolderAndFileDTO extends BaseDTO {
    private static final long serialVersionUID = 1L;
    /**
     * Both lists start empty, so the getters return an empty list rather than null unless a setter
     * was given null.
     */
    private List<FileNewDTO> forderList = new ArrayList<FileNewDTO>();
    private List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();

    public List<FileNewDTO> getForderList() {
        return forderList;
    }

    public void setForderList(List<FileNewDTO> forderList) {
        this.forderList = forderList;
    }

    public List<FileNewDTO> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileNewDTO> fileList) {
        this.fileList = fileList;
    }
}
