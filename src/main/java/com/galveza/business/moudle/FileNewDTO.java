/*
 * Wide bean for one disk entry, extending BaseDTO and declaring Serializable. It holds ids, names,
 * size, hash, version, folder flags, creator and updater, times, lock holder, link, favourite and
 * remind marks, permission, conversion status, labels, mode and share data. Every accessor passes
 * its field through unchanged. The nested objects and the label list are stored by reference, not
 * copied, so edits made through a getter show up in this instance.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.file.LockByDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A file or folder of a disk (enterprise, personal, group, link) as the sc/files API returns it.
 * name/size/url/guid are separate fields from fileName/fileSize/fileGuid: the preview and upload
 * replies fill those (RangeFileUploadDTO keeps its own guid).
 */
public class FileNewDTO extends BaseDTO implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Disk type as a string, held separately from the type field further down.
	 */
	private String fileType;
	/**
	 * Primitive long, so an entry without an id reads as 0, while entId, userId and parentId are
	 * boxed and read as null.
	 */
	private long fileId;
	private Long entId;
	private Long userId;
	private Long parentId;
	private String fileName;
	private String fileGuid;
	/**
	 * Primitive, 0 when absent, and independent of the size field further down.
	 */
	private long fileSize;
	/**
	 * thumbnailUrl and thumb are two independent strings; nothing in this class fills one from the
	 * other.
	 */
	private String thumbnailUrl;
	private String thumb;
	private String remark;
	private String path;
	private String md5;
	/**
	 * Boxed, so null when the reply has no version.
	 */
	private Long version;
	/**
	 * Primitive flags default to false, so a reply that omits folder leaves the entry treated as a
	 * plain file and one that omits sysFolder leaves it a normal folder.
	 */
	private boolean folder;
	private boolean sysFolder;
	/**
	 * createrName and createName are two separate fields with no link between them in this class.
	 */
	private String createrName;
	private String createName;
	private Date createTime;
	/**
	 * Property name as spelled here, upadteUserName; a name-based mapper binds this exact key.
	 */
	private String upadteUserName;
	private Date updateTime;
	/**
	 * Null when the reply carries no lock details.
	 */
	private LockByDTO lockByDTO;
	/**
	 * The entry's link, held by reference as a LinkNewDTO.
	 */
	private LinkNewDTO linkDTO;
	/**
	 * Boxed Booleans with three states, null, true and false; unboxing null throws
	 * NullPointerException, so test with Boolean.TRUE.equals.
	 */
	private Boolean favorite;
	private Boolean remind;
	private PermissionDTO permissionDTO;
	private String convStatus;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show here.
	 */
	private List<LabelDTO> labels;
	private FileModeType fileMode;
	/**
	 * Boxed share id, null when the entry has no share data in the reply.
	 */
	private Long shareId;
	private ShareOperationType shareOperation;
	private String type;
	private String name;
	/**
	 * Primitive, 0 when absent, and separate from fileSize.
	 */
	private long size;
	private String url;
	private String guid;

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileGuid() {
		return fileGuid;
	}

	public void setFileGuid(String fileGuid) {
		this.fileGuid = fileGuid;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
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

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * Boolean getter named isFolder, so bean tools expose a property called folder.
	 */
	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public boolean isSysFolder() {
		return sysFolder;
	}

	public void setSysFolder(boolean sysFolder) {
		this.sysFolder = sysFolder;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUpadteUserName() {
		return upadteUserName;
	}

	public void setUpadteUserName(String upadteUserName) {
		this.upadteUserName = upadteUserName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public LockByDTO getLockByDTO() {
		return lockByDTO;
	}

	public void setLockByDTO(LockByDTO lockByDTO) {
		this.lockByDTO = lockByDTO;
	}

	public LinkNewDTO getLinkDTO() {
		return linkDTO;
	}

	public void setLinkDTO(LinkNewDTO linkDTO) {
		this.linkDTO = linkDTO;
	}

	/**
	 * Returns the boxed value, which may be null.
	 */
	public Boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public Boolean getRemind() {
		return remind;
	}

	public void setRemind(Boolean remind) {
		this.remind = remind;
	}

	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}

	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}

	public String getConvStatus() {
		return convStatus;
	}

	public void setConvStatus(String convStatus) {
		this.convStatus = convStatus;
	}

	public List<LabelDTO> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelDTO> labels) {
		this.labels = labels;
	}

	public FileModeType getFileMode() {
		return fileMode;
	}

	public void setFileMode(FileModeType fileMode) {
		this.fileMode = fileMode;
	}

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public ShareOperationType getShareOperation() {
		return shareOperation;
	}

	public void setShareOperation(ShareOperationType shareOperation) {
		this.shareOperation = shareOperation;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
