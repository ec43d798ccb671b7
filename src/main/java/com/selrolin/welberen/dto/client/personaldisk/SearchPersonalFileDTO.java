/*
 * A search result entry in a BaseDTO: the matched PersonalFileDTO and its path string, each null
 * until set.
 */
package com.selrolin.welberen.dto.client.personaldisk;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * Pairs one personal file with its path.
 */
public class SearchPersonalFileDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    private PersonalFileDTO fileDTO; // 个人文件
    /**
     * Not derived from fileDTO; callers must set both to keep them consistent.
     */
    private String filePath; // 路径

    public PersonalFileDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(PersonalFileDTO fileDTO) {
        this.fileDTO = fileDTO;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
