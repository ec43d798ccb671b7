/*
 * Carries a list of sync ids on top of the BaseParam fields; the list itself stays null until set.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class SyncIdsParam extends BaseParam{
	private List<Long> syncIds;

	public List<Long> getSyncIds() {
		return syncIds;
	}

	public void setSyncIds(List<Long> syncIds) {
		this.syncIds = syncIds;
	}
	
}
