/*
 * Serializable wrapper around one list of FileNewDTO image entries.
 */
package com.galveza.android.business.moudle;

import com.galveza.business.moudle.FileNewDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListDTO implements Serializable{

	/**
	 * Java serialization also writes each list element, so every FileNewDTO in the list must
	 * itself be serializable or writing fails.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty, not null, and holds com.galveza.business.moudle.FileNewDTO items.
	 */
	private List<FileNewDTO> imageList = new ArrayList<FileNewDTO>();

	public List<FileNewDTO> getImageList() {
		return imageList;
	}

	public void setImageList(List<FileNewDTO> imageList) {
		this.imageList = imageList;
	}
}
