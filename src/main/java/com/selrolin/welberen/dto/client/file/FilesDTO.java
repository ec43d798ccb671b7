/*
 * Wraps a list of files-API file and folder entries in a BaseDTO; the list is null until setFiles
 * runs.
 */
package com.selrolin.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class FilesDTO extends BaseDTO {
    private List<FileNewDTO> files;

    public List<FileNewDTO> getFiles() {
        return files;
    }

    public void setFiles(List<FileNewDTO> files) {
        this.files = files;
    }
}
