/*
 * Personal disk listing of folders, files and a count, the personal-disk counterpart of
 * EntFolderAndFileDTO. Both lists stay null until set, and count is set on its own, not derived
 * from their sizes.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;

import java.util.List;

public class PersonalFolderAndFileDTO extends BaseDTO{
	
	private List<PersonalFolderDTO> forderList;
	
	private List<PersonalFileDTO> fileList;
	
	private long count;

	public List<PersonalFolderDTO> getForderList() {
		return forderList;
	}

	public void setForderList(List<PersonalFolderDTO> forderList) {
		this.forderList = forderList;
	}

	public List<PersonalFileDTO> getFileList() {
		return fileList;
	}

	public void setFileList(List<PersonalFileDTO> fileList) {
		this.fileList = fileList;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
