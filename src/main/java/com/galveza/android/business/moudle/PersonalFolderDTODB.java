/*
 * Mutable bean for one cached folder record, with 17 fields and a getter and setter for each and
 * no logic. EnterpriseFolderDTODB extends it, so changes here reach every enterprise folder row
 * too.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;
import java.util.Date;

/**
 * One cached personal-disk folder row (PersonDiskProvider).
 */
public class PersonalFolderDTODB implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive and 0 until set, whereas folderId, parentId, shareLinkId, entId and userId are
	 * boxed and may be null; unboxing a null one throws NullPointerException.
	 */
	private long id;
	private Long folderId;
	private String name;
	/**
	 * A Long, so a folder whose parent was never set reports null rather than 0.
	 */
	private Long parentId;
	/**
	 * An int, not a boolean, as in PersonalFileDTODB; any integer can be stored.
	 */
	private int deleted;
	private String remark;
	private String path;
	/**
	 * Both Date getters return the held object, not a copy.
	 */
	private Date createTime;
	private Date updateTime;
	/**
	 * sysFolder and remind are primitive booleans, so they read false until set.
	 */
	private boolean sysFolder;
	private Long shareLinkId;
	private Long entId;
	private long version;
	private boolean remind;
	private Long userId;
	/**
	 * page and sort mirror the same-named fields of PersonalFileDTODB.
	 */
	private long page;
	private String sort;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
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

	public boolean isSysFolder() {
		return sysFolder;
	}

	public void setSysFolder(boolean sysFolder) {
		this.sysFolder = sysFolder;
	}

	public Long getShareLinkId() {
		return shareLinkId;
	}

	public void setShareLinkId(Long shareLinkId) {
		this.shareLinkId = shareLinkId;
	}

	public Long getEntId() {
		return entId;
	}

	public void setEntId(Long entId) {
		this.entId = entId;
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

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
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
