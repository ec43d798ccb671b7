/*
 * Carries a text file to save on top of BaseParam: the target disk type, a folder id, a name and
 * the text content.
 */
package com.selrolin.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 保存文本文件: name and content of a text file saved to folderId of the disk toType.
 */
public class SaveTxtParam extends BaseParam {
    private String toType;
    /**
     * Boxed, so it is null when unset; toType is a free string with no fixed set of values checked
     * here.
     */
    private Long folderId;
    private String name;
    private String content;

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
