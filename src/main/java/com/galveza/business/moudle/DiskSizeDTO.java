/*
 * Reports the capacity, usage and free space of the shared disk and of the personal disk as six
 * independent long values.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class DiskSizeDTO extends BaseDTO {
	/**
	 * No method derives one value from the others: for size 100 and used 30, available stays 0
	 * until a caller sets it to 70, since long fields default to 0.
	 */
	private long entFileSize;// 共享磁盘大小
	private long entFileUsed;// 共享磁盘使用大小
	private long entFileAvailable;// 共享磁盘可用大小
	/**
	 * The personal fields mirror the three shared ones and are filled the same way.
	 */
	private long personalFileSize;// 个人磁盘大小
	private long personalFileUsed;// 个人磁盘已用大小
	private long personalFileAvailable;// 个人磁盘可用大小

	public long getEntFileSize() {
		return entFileSize;
	}

	public void setEntFileSize(long entFileSize) {
		this.entFileSize = entFileSize;
	}

	public long getEntFileUsed() {
		return entFileUsed;
	}

	public void setEntFileUsed(long entFileUsed) {
		this.entFileUsed = entFileUsed;
	}

	public long getEntFileAvailable() {
		return entFileAvailable;
	}

	public void setEntFileAvailable(long entFileAvailable) {
		this.entFileAvailable = entFileAvailable;
	}

	public long getPersonalFileSize() {
		return personalFileSize;
	}

	public void setPersonalFileSize(long personalFileSize) {
		this.personalFileSize = personalFileSize;
	}

	public long getPersonalFileUsed() {
		return personalFileUsed;
	}

	public void setPersonalFileUsed(long personalFileUsed) {
		this.personalFileUsed = personalFileUsed;
	}

	public long getPersonalFileAvailable() {
		return personalFileAvailable;
	}

	public void setPersonalFileAvailable(long personalFileAvailable) {
		this.personalFileAvailable = personalFileAvailable;
	}

}
