/*
 * Label request extending BaseParam with a label id and a label name; both stay null until set, so
 * either can be sent alone.
 */
package com.galveza.business.moudle;

public class LabelParam extends com.selrolin.welberen.dto.param.BaseParam {

	private Long labelId;
	private String labelName;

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
}
