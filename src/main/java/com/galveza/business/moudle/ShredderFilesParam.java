package com.galveza.business.moudle;

import java.util.List;

/**
 * The boss flag is the BaseParam one.
 */
public class ShredderFilesParam extends FileTypeParam {

	private List<FIdParam> files;

	public List<FIdParam> getFiles() {
		return files;
	}

	public void setFiles(List<FIdParam> files) {
		this.files = files;
	}
}
