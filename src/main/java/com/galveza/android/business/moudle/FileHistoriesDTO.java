package com.galveza.android.business.moudle;

import com.galveza.business.moudle.FileDynamicDTO;
import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

/**
 * A page of the dynamics of reminded files (sc/fetch/remindynamic), kept whole in UserPreferences;
 * the same shape as FileDynamicsDTO.
 */
public class FileHistoriesDTO extends BaseDTO {

	private Integer count;
	private List<FileDynamicDTO> dynamics;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<FileDynamicDTO> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<FileDynamicDTO> dynamics) {
		this.dynamics = dynamics;
	}
}
