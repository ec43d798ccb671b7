/*
 * Response object carrying a list of OfflineFileInfoDTO entries; the list has no default value, so
 * getFiles returns null until setFiles is called.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

/**
 * 离线文件
 */
public class OfflineFilesDTO extends BaseDTO {
    private List<OfflineFileInfoDTO> files;

    public List<OfflineFileInfoDTO> getFiles() {
        return files;
    }

    public void setFiles(List<OfflineFileInfoDTO> files) {
        this.files = files;
    }
}
