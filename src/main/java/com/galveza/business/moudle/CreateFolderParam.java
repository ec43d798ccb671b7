/*
 * Request bean for creating a folder, adding the new folder's name and its boxed parent folder id
 * to the FileTypeParam fields.
 */
package com.galveza.business.moudle;

public class CreateFolderParam extends FileTypeParam {

	private String name;
	private Long parentId;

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
}
