/*
 * Base list adapter for group file records, where subclasses supply getView. Count, item and id
 * all read one held list, which setFiles replaces by reference and cleanFiles empties in place.
 */
package com.galveza.android.app.ui.group;

import android.widget.BaseAdapter;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.file.FilesDTO;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupFileAdapter extends BaseAdapter {
	
	private   List<FileNewDTO> files=new ArrayList<FileNewDTO>();
	
	public List<FileNewDTO> getFiles() {
		return files;
	}

	/**
	 * A null argument keeps the current list. A given list is stored by reference, so cleanFiles
	 * clears the caller's list too.
	 */
	public void setFiles(List<FileNewDTO> files) {
		if(files!=null)
			this.files = files;
	}
	public void setFiles(FilesDTO files) {
		if (files != null && files.getFiles() != null)
			this.files = files.getFiles();
	}
	
	public void cleanFiles(){
		if(files!=null)
			files.clear();
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public FileNewDTO getItem(int position) {
		return files == null ? null : files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
}
