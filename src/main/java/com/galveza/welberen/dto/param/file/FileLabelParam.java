/*
 * Carries a list of labels together with the file identity inherited from FileParam.
 */
package com.galveza.welberen.dto.param.file;

import java.util.List;

public class FileLabelParam extends FileParam{
	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}
	
}
