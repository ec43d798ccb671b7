/*
 * Carries a bare list of LabelParam labels on BaseParam with no file attached, unlike
 * FileLabelParam.
 */
package com.galveza.business.moudle;

import java.util.List;

public class LabelsParam extends com.selrolin.welberen.dto.param.BaseParam {

	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}

}
