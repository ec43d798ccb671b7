/*
 * Adds a nullable sync id to the fields inherited from FileIdParam.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.FileIdParam;

public class SyncIdParam extends FileIdParam {
	private Long syncId;

	public Long getSyncId() {
		return syncId;
	}

	public void setSyncId(Long syncId) {
		this.syncId = syncId;
	}
	
}
