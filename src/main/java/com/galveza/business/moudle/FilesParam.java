/*
 * Batches several FileParam entries, each with its own id and version, in one request that also
 * carries this object's own type and share fields.
 */
package com.galveza.business.moudle;

import java.util.List;

public class FilesParam extends FileTypeParam {

	private List<FileParam> files;

	public List<FileParam> getFiles() {
		return files;
	}

	public void setFiles(List<FileParam> files) {
		this.files = files;
	}

}
