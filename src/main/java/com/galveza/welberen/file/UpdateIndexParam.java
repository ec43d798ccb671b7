/*
 * Carries a list of FileNewDTO records with one FileOperation that applies to every record, on top
 * of the BaseParam fields. Both start null and are set through plain accessors.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.FileOperation;

import java.util.List;

public class UpdateIndexParam extends BaseParam {

    private List<FileNewDTO> fileDTOs;

    private FileOperation operation;

    public List<FileNewDTO> getFileDTOs() {
        return fileDTOs;
    }

    public void setFileDTOs(List<FileNewDTO> fileDTOs) {
        this.fileDTOs = fileDTOs;
    }

    public FileOperation getOperation() {
        return operation;
    }

    public void setOperation(FileOperation operation) {
        this.operation = operation;
    }
}
