/*
 * Response with a list of ShareDynamicDTO entries and a count.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class ShareDynamicsDTO extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<ShareDynamicDTO> dynamics;
	/**
	 * Boxed Integer so it can be null; it is stored separately and not computed from the list
	 * size.
	 */
	private Integer count;

	public List<ShareDynamicDTO> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<ShareDynamicDTO> dynamics) {
		this.dynamics = dynamics;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
