/*
 * Carries a list of labels together with the file list inherited from FilesParam.
 */
package com.galveza.welberen.dto.param.file;

import java.util.List;

public class FilesLabelParam extends FilesParam{
	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}
	
}
