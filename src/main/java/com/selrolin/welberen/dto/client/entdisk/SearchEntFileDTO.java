/*
 * Pairs one enterprise file record with a path string. Both fields are plain properties with no
 * checks, and both are null until set.
 */
package com.selrolin.welberen.dto.client.entdisk;

import com.selrolin.welberen.dto.client.BaseDTO;

@SuppressWarnings("ALL")
@Deprecated
public class SearchEntFileDTO extends BaseDTO {
    private EnterpriseFileDTO fileDTO;//企业文件
    /**
     * The path is a free string; nothing here checks it against the file record's own fields.
     */
    private String filePath;//路径

    public EnterpriseFileDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(EnterpriseFileDTO fileDTO) {
        this.fileDTO = fileDTO;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
