/*
 * Pairs a file record with how much of it has already been uploaded. The file starts as null and
 * uploadedSize starts at 0, and neither setter checks its input.
 */
package com.selrolin.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 文件<br/>
 *
 */
public class FileUploadDTO extends BaseDTO {
    private FileNewDTO file;//文件
    private long uploadedSize = 0;//已上传大小

    public FileNewDTO getFile() {
        return file;
    }

    public void setFile(FileNewDTO file) {
        this.file = file;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }
}
