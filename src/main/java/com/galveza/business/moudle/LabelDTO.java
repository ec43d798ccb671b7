/*
 * Serializable label made of an id, a name and a creator id. All three are reference types that
 * stay null until set.
 */
package com.galveza.business.moudle;

import java.io.Serializable;

public class LabelDTO implements Serializable {

	/**
	 * Fixed at 1, so changing it makes older serialized labels unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private Long labelId;
	private String labelName;
	private Long createrId;

	public Long getLabelId() {
		return labelId;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public Long getCreaterId() {
		return createrId;
	}

	public void setCreaterId(Long createrId) {
		this.createrId = createrId;
	}
}
