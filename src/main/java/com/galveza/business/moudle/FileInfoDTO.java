/*
 * Reply bean extending BaseDTO with the details of one file: id and version, two name fields,
 * type, size, creation and update metadata, remark, genre and an added-field object. Every
 * accessor passes its field straight through without conversion.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.Date;

public class FileInfoDTO extends BaseDTO {

	/**
	 * Boxed ids, so both fileId and version read null when the reply lacks them.
	 */
	private Long fileId;
	private Long version;
	/**
	 * name and fileName are separate fields; nothing here copies one into the other, so a reply
	 * may fill either one.
	 */
	private String name;
	private String fileName;
	private String type;
	/**
	 * Primitive long, so a missing size reads as 0.
	 */
	private long size;
	private Date createTime;
	private String createrName;
	private Date updateTime;
	/**
	 * The property name follows these accessors as spelled, upadteUserName, so renaming them
	 * changes the key that a name-based JSON mapper reads and writes.
	 */
	private String upadteUserName;
	private String remark;
	/**
	 * Nested values held by reference and null unless the reply carries them.
	 */
	private FileGenre genre;
	private FileAddFieldDTO addfield;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpadteUserName() {
		return upadteUserName;
	}

	public void setUpadteUserName(String upadteUserName) {
		this.upadteUserName = upadteUserName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public FileGenre getGenre() {
		return genre;
	}

	public void setGenre(FileGenre genre) {
		this.genre = genre;
	}

	public FileAddFieldDTO getAddfield() {
		return addfield;
	}

	public void setAddfield(FileAddFieldDTO addfield) {
		this.addfield = addfield;
	}
}
