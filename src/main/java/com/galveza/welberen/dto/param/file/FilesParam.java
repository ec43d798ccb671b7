/*
 * Groups several FileParam entries, each with its own id and version, under one FileTypeParam
 * request.
 */
package com.galveza.welberen.dto.param.file;

import com.selrolin.welberen.dto.param.file.FileTypeParam;

import java.util.List;

public class FilesParam extends FileTypeParam{
	private List<FileParam> files;

	public List<FileParam> getFiles() {
		return files;
	}

	public void setFiles(List<FileParam> files) {
		this.files = files;
	}
	
}
