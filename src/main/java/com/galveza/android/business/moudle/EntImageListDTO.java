/*
 * Serializable wrapper around one list of enterprise image files, which starts empty rather than
 * null.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntImageListDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Named in full because this package has its own EnterpriseFileDTO, and the simple name would
	 * resolve to that class.
	 */
	private List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> entImageList = new ArrayList<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO>();

	public List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> getEntImageList() {
		return entImageList;
	}

	public void setEntImageList(List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> entImageList) {
		this.entImageList = entImageList;
	}
}
