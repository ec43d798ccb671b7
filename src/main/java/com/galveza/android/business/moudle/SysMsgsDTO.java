/*
 * Carries a list of system message DTOs with an integer result count, adding both to the fields
 * inherited from BaseDTO through plain getters and setters.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class SysMsgsDTO extends BaseDTO {
	private List<SysMsgDTO> msgs;
	private Integer resultCount;

	public List<SysMsgDTO> getMsgs() {
		return msgs;
	}

	public void setMsgs(List<SysMsgDTO> msgs) {
		this.msgs = msgs;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

}
