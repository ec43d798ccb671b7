package com.galveza.android.filesys;

import java.io.File;
import java.io.IOException;

/**
 * <strong>QYFile</strong> 代表抽象路径名的类<br>
 * 说明:构造之前请设置文件系统{@link #setRoot(String) setRoot}
 *
 * @see com.galveza.android.filesys.QYFileSystemConfig
 * @see com.galveza.android.filesys.QYFileSystem
 */
public class QYFile {

	/**
	 * Every QYFile shares this one file system, built when the class loads; each method below
	 * passes this instance to it and returns its answer.
	 */
	private static QYFileSystem fileSystem = QYFileSystemConfig.createFileSyste();
	private String path;
	private String root;

	/**
	 * 构造方法
	 */
	public QYFile() {
	}

	/**
	 * 构造方法
	 * 
	 * @param path
	 *            文件的地址
	 */
	public QYFile(String path) {
		// The path is resolved under getRoot(). With a null path, length and lastModified return 0
		// and exists returns false.
		this.path = path;
	}

	/**
	 * 获取文件的长度,单位为字节
	 * 
	 * @return 返回的文件长度
	 */
	public long length() {
		return fileSystem.length(this);
	}

	/**
	 * 列出当前目录下的文件和目录
	 * 
	 * @return 当前目录下的文件和目录
	 */
	public QYFile[] listFiles() {
		return fileSystem.listFiles(this);
	}

	/**
	 * 获取文件最后一次修改的时间
	 * 
	 * @return 最后一次修改的时间
	 */
	public long lastModified() {
		return fileSystem.lastModified(this);
	}

	/**
	 * 当此抽象路径名表示的文件或目录存在时，返回 true；否则返回 false
	 * 
	 * @return 返回的标示
	 */
	public boolean exists() {
		return fileSystem.exists(this);
	}

	/**
	 * 创建目录
	 * 
	 * @return 判断是否创建成功
	 */
	public boolean mkdir() {
		return fileSystem.mkdir(this);
	}

	/**
	 * 创建多级目录
	 * 
	 * @return 当目录已经存在时或者创建失败返回false
	 */
	public boolean mkdirs() {
		return fileSystem.mkdirs(this);
	}

	/**
	 * 当且仅当不存在具有此抽象路径名指定名称的文件时，不可分地创建一个新的空文件
	 * 
	 * @return 如果已经存在文件返回false
	 * @throws IOException
	 *             抛出异常
	 */
	public boolean createNewFile() throws IOException {
		return fileSystem.createNewFile(this);
	}

	/**
	 * 获取路径名字符串
	 * 
	 * @return 返回路径名
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 设置文件的路径名
	 * 
	 * @param path
	 *            路径
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取文件或目录的名称<br>
	 * 
	 * 示例 <blockquote>
	 * 
	 * <pre>
	 * new QYFile("/x/y/z").getName(); // "z"<br>
	 * new QYFile("/y/").getName();     // "y"<br>
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 * @return 获取文件或目录的名称
	 */
	public String getName() {
		return fileSystem.getName(this);
	}

	/**
	 * 判断是否是一个目录
	 * 
	 * @return 判断是否是一个目录
	 */
	public boolean isDirectory() {
		return fileSystem.isDirectory(this);
	}

	/**
	 * 判断是否是一个文件
	 * 
	 * @return 判断是否是一个文件
	 */
	public boolean isFile() {
		return fileSystem.isFile(this);
	}

	/**
	 * 获取本地的文件
	 * 
	 * @return 本地方式的文件
	 */
	public File getNativeFile() {
		return fileSystem.getNativeFile(this);
	}

	/**
	 * 返回此抽象路径名父目录的路径名，如果此路径名没有指定父目录，则返回 {@code null}<br>
	 * 
	 * @return 返回父目录的路径
	 */
	public String getParent() {
		return fileSystem.getParent(this);
	}

	/**
	 * 返回当前文件的父目录的文件夹实例<br>
	 * 
	 * @return 父目录的文件实例
	 */
	public QYFile getParentFile() {
		return fileSystem.getParentFile(this);
	}

	/**
	 * 重命名文件
	 * 
	 * @param qyFile
	 *            文件代表
	 * @return　判断是否重命名成功
	 */
	public boolean renameTo(QYFile qyFile) {
		return fileSystem.renameTo(this, qyFile);
	}

	public String getRoot() {
		// A root set on this instance wins; otherwise the shared file system's root is used, so
		// setRoot changes where this file resolves.
		return root != null ? root : fileSystem.getRoot();
	}

	/**
	 * Set this before calls that resolve the path. Null falls back to the shared root.
	 */
	public void setRoot(String root) {
		this.root = root;
	}
}
