/*
 * Paging request with a search key added; skip and max come from PageQueryParam.
 */
package com.galveza.business.moudle;

public class SearchParam extends PageQueryParam {

	private String searchKey;

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
}
