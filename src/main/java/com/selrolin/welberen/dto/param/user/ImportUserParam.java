/*
 * Batch import request holding the list of ImportUserItem entries, alongside the common fields of
 * BaseParam; the list is null until set.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class ImportUserParam extends BaseParam {
	private List<ImportUserItem> userList;

	public List<ImportUserItem> getUserList() {
		return userList;
	}

	public void setUserList(List<ImportUserItem> userList) {
		this.userList = userList;
	}
}
