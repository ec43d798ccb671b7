/*
 * Adds a target toDeptId to the user ids inherited from UserIdsParam.
 */
package com.galveza.welberen.dto.param.admin;

public class MoveUsersParam extends UserIdsParam {
	
	private long toDeptId;

	public long getToDeptId() {
		return toDeptId;
	}

	public void setToDeptId(long toDeptId) {
		this.toDeptId = toDeptId;
	}

}
