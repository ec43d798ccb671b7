/*
 * Extends SearchParam with a list of FileModeType tabs to filter by and a single dynamicId, and
 * both stay null until set.
 */
package com.galveza.business.moudle;

import java.util.List;

public class DynamicParam extends SearchParam{
	private List<FileModeType> modes;
	private Long dynamicId;

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public List<FileModeType> getModes() {
		return modes;
	}

	public void setModes(List<FileModeType> modes) {
		this.modes = modes;
	}
}
