/*
 * Adds one nullable file id, spelled fileid, to FileTypeParam.
 */
package com.galveza.business.moudle;

public class FilePropertyParam extends FileTypeParam{
	private Long fileid;

	public Long getFileid() {
		return fileid;
	}

	public void setFileid(Long fileid) {
		this.fileid = fileid;
	}
}
