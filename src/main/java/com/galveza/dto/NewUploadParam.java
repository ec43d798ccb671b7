/*
 * Extends FileUploadParam with a block count, index, MD5 and size, and keeps fileSize in its own
 * field.
 */
package com.galveza.dto;

import com.selrolin.welberen.dto.param.file.FileUploadParam;

/**
 * 上传文件参数类
 *
 */
public class NewUploadParam extends FileUploadParam {
    private static final long serialVersionUID = 1L;
    /**
     * getFileSize and setFileSize are overridden to use this field, so calls through these
     * accessors never reach any fileSize storage in FileUploadParam.
     */
    private long fileSize;

    /**
     * The long fields are primitives and read 0 until set.
     */
    private long blockCount;
    private long blockIndex;
    private String blockMd5;
    private long blockSize;

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public long getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(long blockCount) {
        this.blockCount = blockCount;
    }

    public long getBlockIndex() {
        return blockIndex;
    }

    public void setBlockIndex(long blockIndex) {
        this.blockIndex = blockIndex;
    }

    public String getBlockMd5() {
        return blockMd5;
    }

    public void setBlockMd5(String blockMd5) {
        this.blockMd5 = blockMd5;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

}
