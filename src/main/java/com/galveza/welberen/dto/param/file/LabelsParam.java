/*
 * Carries only a list of labels on top of the base fields inherited from BaseParam.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.BaseParam;

import java.util.List;

public class LabelsParam extends BaseParam{
	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}
	
}
