/*
 * Carries a list of FlowDTO entries and a total count. The list is typed as ArrayList, so the
 * setter accepts only that class, and resultCount is set separately from the list size.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.ArrayList;

public class FlowsDTO extends BaseDTO{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<FlowDTO> flows;
	private long resultCount;
	

	public long getResultCount() {
		return resultCount;
	}

	public void setResultCount(long resultCount) {
		this.resultCount = resultCount;
	}

	public ArrayList<FlowDTO> getFlows() {
		return flows;
	}

	public void setFlows(ArrayList<FlowDTO> flows) {
		this.flows = flows;
	}

}
