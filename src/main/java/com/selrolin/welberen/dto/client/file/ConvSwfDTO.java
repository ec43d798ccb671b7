/*
 * Carries the outcome of an SWF conversion: the output path, the page count and the file size.
 * Because the count and size are primitives, a value never set reads as 0 rather than null.
 */
package com.selrolin.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

/**
 * 转换SWF文件时的成功回调DTO
 *
 */
public class ConvSwfDTO extends BaseDTO {
    private String swfPath;//swf路径
    /**
     * This is an int here, while FastFileDTO uses Integer, so this class cannot express an unknown
     * page count as null.
     */
    private int pageCount;//swf页数
    private long fileSize;//文件大小

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getSwfPath() {
        return swfPath;
    }

    public void setSwfPath(String swfPath) {
        this.swfPath = swfPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
