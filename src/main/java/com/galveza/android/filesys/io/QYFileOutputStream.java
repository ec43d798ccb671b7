/*
 * Opens a FileOutputStream on the native file behind a QYFile, either truncating or appending.
 */
package com.galveza.android.filesys.io;

import com.galveza.android.filesys.QYFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 写入 QYFile 文件系统中文件的输出流
 */
public class QYFileOutputStream extends FileOutputStream {

	/**
	 * 覆盖写入
	 */
	public QYFileOutputStream(QYFile qyFile) throws FileNotFoundException {
		// A null qyFile fails here with NullPointerException before any file is opened.
		super(qyFile.getNativeFile());
	}

	/**
	 * @param append
	 *            true 时追加到文件末尾（断点续传）
	 */
	public QYFileOutputStream(QYFile qyFile, boolean append) throws FileNotFoundException {
		super(qyFile.getNativeFile(), append);
	}
}
