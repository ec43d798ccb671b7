package com.galveza.welberen.rsync;

/**
 * The checksums of one block of a file: weak (Adler-32) and strong (MD5), and the block's index.
 */
public class Checksum {

	private int weakChecksum;
	private byte[] strongChecksum;
	private int index;

	public int getWeakChecksum() {
		return weakChecksum;
	}

	public void setWeakChecksum(int weakChecksum) {
		this.weakChecksum = weakChecksum;
	}

	public byte[] getStrongChecksum() {
		return strongChecksum;
	}

	public void setStrongChecksum(byte[] strongChecksum) {
		this.strongChecksum = strongChecksum;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Checksum() {
	}

	public Checksum(int weakChecksum, byte[] strongChecksum) {
		this.weakChecksum = weakChecksum;
		this.strongChecksum = strongChecksum;
	}
}
