/*
 * Reply bean wrapping a list of LabelDTO, kept by reference and possibly null.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

public class LabelsDTO extends BaseDTO {

	private List<LabelDTO> labels;

	public List<LabelDTO> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelDTO> labels) {
		this.labels = labels;
	}
}
