/*
 * Applies one list of LabelParam labels to the several files named by FilesParam.
 */
package com.galveza.business.moudle;

import java.util.List;

public class FilesLabelParam extends FilesParam {

	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}

}
