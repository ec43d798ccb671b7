/*
 * Extends FileParam, so it already names a file id and a version, and adds the editable file
 * details: name, remark, size limit, the version to revert to, contract fields and a FileGenre.
 * Every added field is a reference that starts as null, so null marks a detail that was not
 * supplied.
 */
package com.galveza.business.moudle;

public class FileInfoParam extends FileParam {
	private String name;// 文件名
	private String remark;// 备注
	private Long maxSize;// 硬盘大小
	private Long revertVersion; // 回滚到的版本
	private FileAddFieldDTO addField;
	private FileGenre genre;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Long maxSize) {
		this.maxSize = maxSize;
	}

	public Long getRevertVersion() {
		return revertVersion;
	}

	public void setRevertVersion(Long revertVersion) {
		this.revertVersion = revertVersion;
	}

	public FileAddFieldDTO getAddField() {
		return addField;
	}

	public void setAddField(FileAddFieldDTO addField) {
		this.addField = addField;
	}

	public FileGenre getGenre() {
		return genre;
	}

	public void setGenre(FileGenre genre) {
		this.genre = genre;
	}
}
