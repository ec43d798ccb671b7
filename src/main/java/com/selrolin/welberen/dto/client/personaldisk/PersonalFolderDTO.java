/*
 * Adapts a files-API FileNewDTO to the old disk API's FolderDTO shape by handing it to the
 * FolderDTO constructor.
 */
package com.selrolin.welberen.dto.client.personaldisk;

import com.selrolin.welberen.dto.client.FolderDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;

/**
 * 个人文件夹DTO (old disk API)
 */
public class PersonalFolderDTO extends FolderDTO {

    private static final long serialVersionUID = 1L;

    public PersonalFolderDTO() {
    }

    public PersonalFolderDTO(FileNewDTO fileDTO) {
        super(fileDTO);
    }
}
