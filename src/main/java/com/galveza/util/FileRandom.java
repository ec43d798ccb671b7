/*
 * Reads a byte range from a named file, opening and closing a new read-only RandomAccessFile on
 * each call. getBytes is synchronized because the handle is kept in a shared field.
 */
package com.galveza.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class FileRandom implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename = null;
	private RandomAccessFile randomAccessFile = null;

	public FileRandom(String filename) {
		this.filename = filename;
	}

	public synchronized byte[] getBytes(long start, int length)
			throws IOException {
		randomAccessFile = new RandomAccessFile(filename, "r");
		try {
			randomAccessFile.seek(start);
			byte[] b = new byte[length];
			randomAccessFile.read(b);
			return b;
		} finally {
			randomAccessFile.close();
		}
	}

}
