/*
 * Adds an optional starting page number to the fields inherited from DownloadParam.
 */
package com.galveza.welberen.dto.param.file;

public class ViewParam extends DownloadParam{
	private Integer startPage;

	public Integer getStartPage() {
		return startPage;
	}

	public void setStartPage(Integer startPage) {
		this.startPage = startPage;
	}
	
}
