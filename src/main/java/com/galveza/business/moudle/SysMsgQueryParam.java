/*
 * Extends PageQueryParam with a search key and a SysMsgType filter; both start null until set.
 */
package com.galveza.business.moudle;

public class SysMsgQueryParam extends PageQueryParam {
	private String searchKey;

	private SysMsgType type;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public SysMsgType getType() {
		return type;
	}

	public void setType(SysMsgType type) {
		this.type = type;
	}

}
