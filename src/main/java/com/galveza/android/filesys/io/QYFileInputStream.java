package com.galveza.android.filesys.io;

import com.galveza.android.filesys.QYFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 读取 QYFile 文件系统中文件的输入流
 */
public class QYFileInputStream extends FileInputStream {

	/**
	 * @param path
	 *            QYFile 路径，在文件系统根目录下解析
	 * @throws FileNotFoundException
	 *             文件不存在或不可读
	 */
	public QYFileInputStream(String path) throws FileNotFoundException {
		super(new QYFile(path).getNativeFile());
	}
}
