package com.galveza.welberen.rsync;

/**
 * One item of a diff: either literal data, or the index of a block the other side already has.
 */
public class DiffItem {

	private byte[] data;
	private int index = -1;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public DiffItem() {
	}

	public DiffItem(byte[] data) {
		this.data = data;
	}

	public DiffItem(int index) {
		this.index = index;
	}
}
