/*
 * Carries the ids used to check, when an enterprise reminder is clicked, whether the reminded
 * folder or file still exists.
 */
package com.selrolin.welberen.dto.param.remind;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 检查点击企业提醒文件夹，文件是否存在
 */
public class CheckEntRemindedParam extends BaseParam {
    private Long folderId; //企业提醒文件夹Id
    private Long fileId; //提醒查看的文件Id
    /**
     * parentId is a primitive long, so it reads 0 when never set, unlike the three boxed ids,
     * which read null.
     */
    private long parentId;
    private Long fromFolderId; // 触发提醒的文件所在的文件夹

    public Long getFolderId() {
        return folderId;
    }
    
    public Long getFileId() {
        return fileId;
    }

    public long getParentId() {
        return parentId;
    }
    
    public Long getFromFolderId() {
        return fromFolderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }


    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setFromFolderId(Long fromFolderId) {
        this.fromFolderId = fromFolderId;
    }

}
