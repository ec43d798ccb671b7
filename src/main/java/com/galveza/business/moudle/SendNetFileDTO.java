/*
 * Holds a list of SimpleFileDTO entries plus one type string.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class SendNetFileDTO extends BaseDTO {
    private static final long serialVersionUID = 1L;

    /**
     * getFileType and setFileType read and write the same type field as getType and setType, so
     * either pair sees changes made through the other.
     */
    public String getFileType() {
        return type;
    }

    public void setFileType(String fileType) {
        this.type = fileType;
    }

    private List<SimpleFileDTO> files;
    private String type;

    public List<SimpleFileDTO> getFiles() {
        return files;
    }

    public void setFiles(List<SimpleFileDTO> files) {
        this.files = files;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
