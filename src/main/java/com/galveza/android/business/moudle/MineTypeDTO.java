package com.galveza.android.business.moudle;

/**
 * One row of the MineType table: a file suffix and its MIME type.
 */
public class MineTypeDTO {

	private long id;
	private String suffix;
	private String mineType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getMineType() {
		return mineType;
	}

	public void setMineType(String mineType) {
		this.mineType = mineType;
	}
}
