/*
 * Adapts a files-API FileNewDTO to the old disk API's FileDTO shape by handing it to the FileDTO
 * constructor.
 */
package com.selrolin.welberen.dto.client.personaldisk;

import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;

/**
 * 个人文件DTO (old disk API)
 */
public class PersonalFileDTO extends FileDTO {

    private static final long serialVersionUID = 1L;

    public PersonalFileDTO() {
    }

    public PersonalFileDTO(FileNewDTO fileDTO) {
        super(fileDTO);
    }
}
