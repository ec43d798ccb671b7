/*
 * Carries the fields for writing a share-link log entry: module and operation strings plus a link
 * id, on top of the file-type fields inherited from FileTypeParam.
 */
package com.selrolin.welberen.dto.param.log;

import com.selrolin.welberen.dto.param.file.FileTypeParam;

public class InsertLinkLogParam extends FileTypeParam {
	private String module;
	private String operation;
	/**
	 * linkId is a primitive and reads 0 when never set, while fileId is a boxed Long that stays
	 * null when no file is given.
	 */
	private long linkId;
	private Long fileId; // 文件Id

    public String getModule() {
        return module;
    }

    public String getOperation() {
        return operation;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }


    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }


    public Long getFileId() {
        return fileId;
    }


    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

}
