/*
 * Records a stored file's identity, location strings, size, source IP, MD5 and CRC32 checksums,
 * plus preview data, creation time, conversion status and a serial string. The fields are
 * independent get/set properties with no validation and no cross-field rules. Primitive fields
 * read as 0 when unset, while wrapper and object fields read as null.
 */
package com.selrolin.welberen.dto.client.file;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.Date;

/**
 * 快速文件记录类
 */
@SuppressWarnings("ALL")
public class FastFileDTO extends BaseDTO {

    /**
     * As a primitive long, an unset id is 0 and can't be told apart from a real id of 0.
     */
    private long fileId;
    private String groupName;
    /**
     * The group name and the remote file name are kept as separate strings, and nothing here joins
     * or checks them.
     */
    private String remoteFileName;
    private long fileSize;
    private String sourceIp;
    private String fileMd5;
    /**
     * A CRC-32 value is an unsigned 32-bit number, and a long holds all of it as positive. For
     * example, 0xFFFFFFFF is stored as 4294967295, whereas an int would read it as -1.
     */
    private long fileCRC32;
    /**
     * 文件总页数
     */
    private Integer pageCount;
    /**
     * 文档·图像缩略图
     */
    private String fileThumb;
    /**
     * 图像文件转文档预览时地址
     */
    private String fileView;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 文档转换状态
     */
    private String convStatus;
    /**
     * 序号
     */
    private String sn;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileCRC32() {
        return fileCRC32;
    }

    public void setFileCRC32(long fileCRC32) {
        this.fileCRC32 = fileCRC32;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public String getFileThumb() {
        return fileThumb;
    }

    public void setFileThumb(String fileThumb) {
        this.fileThumb = fileThumb;
    }

    public String getFileView() {
        return fileView;
    }

    public void setFileView(String fileView) {
        this.fileView = fileView;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getConvStatus() {
        return convStatus;
    }

    public void setConvStatus(String convStatus) {
        this.convStatus = convStatus;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
