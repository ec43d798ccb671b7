/*
 * Search request adding a boxed label id and a search key string to the FileTypeParam fields;
 * either may be left null.
 */
package com.galveza.business.moudle;

public class FileSearchParam extends FileTypeParam {

	private Long labelId;
	private String searchKey;

	public Long getLabelId() {
		return labelId;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
