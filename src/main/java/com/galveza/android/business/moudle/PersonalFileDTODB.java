/*
 * Mutable bean for one cached file record with 24 fields and a getter and setter for each; nothing
 * is checked or computed. EnterpriseFileDTODB extends it, so any field added or renamed here also
 * changes every enterprise file row. Serializable, with all fields written together.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;
import java.util.Date;

/**
 * One cached personal-disk file row (PersonDiskProvider).
 */
public class PersonalFileDTODB implements Serializable {

	/**
	 * Also governs the parent part of EnterpriseFileDTODB; changing it makes previously serialized
	 * rows of both classes unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, 0 until set, unlike fileId just below, which is boxed and may be null.
	 */
	private long id;
	/**
	 * fileId, entId, userId, folderId and shareLinkId are boxed; assigning a null one to a long
	 * (long f = getFileId()) throws NullPointerException.
	 */
	private Long fileId;
	private Long entId;
	private Long userId;
	private Long folderId;
	private String guid;
	private String name;
	private long size;
	/**
	 * getCreateTime and getUpdateTime return the held Date itself, so changing that Date changes
	 * this object.
	 */
	private Date createTime;
	private Date updateTime;
	/**
	 * An int rather than a boolean, so any integer may be stored; nothing here limits it.
	 */
	private int deleted;
	private String thumb;
	private String remark;
	private String path;
	private String md5;
	private int pageCount;
	/**
	 * fileStatus is free text and failCount an int starting at 0; the two are set independently
	 * and nothing links them.
	 */
	private String fileStatus;
	private int failCount;
	private String type;
	private Long shareLinkId;
	private long version;
	/**
	 * remind, page and sort also appear in PersonalFolderDTODB with the same types.
	 */
	private boolean remind;
	private long page;
	private String sort;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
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

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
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

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getShareLinkId() {
		return shareLinkId;
	}

	public void setShareLinkId(Long shareLinkId) {
		this.shareLinkId = shareLinkId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
