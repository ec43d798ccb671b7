/*
 * Bean for a file in the old disk API, filled either through its setters or by copying from a
 * FileNewDTO. The copy constructor maps between the two naming schemes: fileName becomes name,
 * fileGuid becomes guid, fileType becomes type, and parentId becomes folderId. As a raw BaseDTO it
 * also carries statusCode and error.
 */
package com.selrolin.welberen.dto.client;

import com.selrolin.welberen.dto.client.file.FileNewDTO;

import java.util.Date;

/**
 * 文件DTO of the old disk API: a file with the folder it lies in. EnterpriseFileDTO and
 * PersonalFileDTO extend it.
 */
public class FileDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;

    private Long fileId;
    private Long folderId; // 所在文件夹id
    private Long entId;
    private Long userId;
    private String name;
    private String guid;
    /**
     * size is a primitive long, so a file with no known size reads as 0. The ids are Long and can
     * stay null.
     */
    private long size;
    private String thumb;
    private String type; // sharedisk, onlinedisk ...
    private Date createTime;
    private Date updateTime;
    private Long shareLinkId; // 分享链接id

    /**
     * Leaves every reference field null and size at 0, for callers that fill the fields one by
     * one.
     */
    public FileDTO() {
    }

    /**
     * Takes the fields the two APIs share from a FileNewDTO: its parentId is the folder the file
     * lies in, and the link id comes from its link, when it has one.
     */
    public FileDTO(FileNewDTO fileDTO) {
        // fileDTO is dereferenced right away, so passing null throws NullPointerException before
        // any field is set.
        this.fileId = fileDTO.getFileId();
        // Taking the file's parentId as folderId is what lets getFolderId give the folder that
        // holds the file.
        this.folderId = fileDTO.getParentId();
        this.entId = fileDTO.getEntId();
        this.userId = fileDTO.getUserId();
        this.name = fileDTO.getFileName();
        this.guid = fileDTO.getFileGuid();
        this.size = fileDTO.getFileSize();
        this.thumb = fileDTO.getThumb();
        this.type = fileDTO.getFileType();
        this.createTime = fileDTO.getCreateTime();
        this.updateTime = fileDTO.getUpdateTime();
        // Without this check, a file with no link would throw here; with it, shareLinkId stays
        // null for such files.
        if (fileDTO.getLinkDTO() != null) {
            this.shareLinkId = fileDTO.getLinkDTO().getLinkId();
        }
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Long getEntId() {
        return entId;
    }

    public void setEntId(Long entId) {
        this.entId = entId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getShareLinkId() {
        return shareLinkId;
    }

    public void setShareLinkId(Long shareLinkId) {
        this.shareLinkId = shareLinkId;
    }
}
