/*
 * Pairs a FileNewDTO and a FastFileDTO on top of the BaseDTO fields so both travel in one object;
 * each starts null and is set on its own through plain accessors.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.file.FastFileDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;

public class TFileDTO extends BaseDTO {

    private FileNewDTO fileDTO;

    private FastFileDTO fastFileDTO;

    public FileNewDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(FileNewDTO fileDTO) {
        this.fileDTO = fileDTO;
    }

    public FastFileDTO getFastFileDTO() {
        return fastFileDTO;
    }

    public void setFastFileDTO(FastFileDTO fastFileDTO) {
        this.fastFileDTO = fastFileDTO;
    }

}
