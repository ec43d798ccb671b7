/*
 * Attaches a list of LabelParam labels to the single file named by FileParam.
 */
package com.galveza.business.moudle;

import java.util.List;

public class FileLabelParam extends FileParam {
	private List<LabelParam> labels;

	public List<LabelParam> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelParam> labels) {
		this.labels = labels;
	}
}
