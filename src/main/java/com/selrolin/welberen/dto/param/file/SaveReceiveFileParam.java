/*
 * Names, on top of BaseParam, the sending user and the file to save; both are primitive longs and
 * read 0 when unset.
 */
package com.selrolin.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 保存收到的文件: the file another user sent.
 */
public class SaveReceiveFileParam extends BaseParam {
    private long otherUserId;
    private long fileId;

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
