/*
 * Wraps a list of FileDynamicDTO entries with a count. The count is a separate Integer that may be
 * null and is not computed from the list size.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class FileDynamicsDTO extends BaseDTO{
	private static final long serialVersionUID = 1L;

	private Integer count;
	private List<FileDynamicDTO> dynamics;
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public List<FileDynamicDTO> getDynamics() {
		return dynamics;
	}
	public void setDynamics(List<FileDynamicDTO> dynamics) {
		this.dynamics = dynamics;
	}
}
