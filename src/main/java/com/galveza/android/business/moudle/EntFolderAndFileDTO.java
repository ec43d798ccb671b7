/*
 * Holds one listing of enterprise folders and files plus a count; both lists stay null until they
 * are set.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

import java.util.List;

public class EntFolderAndFileDTO extends BaseDTO{
	
	private List<EnterpriseFolderDTO> forderList;
	
	/**
	 * Named in full so that the selrolin EnterpriseFileDTO is used, not the EnterpriseFileDTO in
	 * this package.
	 */
	private List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> fileList;
	
	/**
	 * Set independently of the lists, so nothing here ties it to their combined size.
	 */
	private long count;

	public List<EnterpriseFolderDTO> getForderList() {
		return forderList;
	}

	public void setForderList(List<EnterpriseFolderDTO> forderList) {
		this.forderList = forderList;
	}

	public List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> getFileList() {
		return fileList;
	}

	public void setFileList(List<com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO> fileList) {
		this.fileList = fileList;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
