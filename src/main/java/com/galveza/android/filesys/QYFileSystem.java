package com.galveza.android.filesys;

import java.io.File;
import java.io.IOException;

/**
 * Backend behind every QYFile. Per-file methods take the QYFile and resolve its own path and root.
 * Whole-system methods (sizes, the formart family) act on the single root. Sizes are counted in
 * bytes, since the configured capacity is given in bytes. formart clears everything, formartCache
 * keeps the offline package, and formartOffline targets only the offline package.
 */
public interface QYFileSystem {

	/**
	 * 获取根目录地址<br>
	 * 
	 * @return 返回文件的跟目录
	 */
	public String getRoot();

	/**
	 * 获取当前文件系统容量<br>
	 * 
	 * @return
	 */
	public long getFileSystemSize();

	/**
	 * 格式化文件系统<br>
	 * 
	 * @return
	 */
	public boolean formart();

	/**
	 * 格式化文件系统，但是保留离线包<br>
	 * 
	 * @return
	 */
	public boolean formartCache();

	/**
	 * 格式化离线包<br>
	 * 
	 * @return
	 */
	public boolean formartOffline();

	/**
	 * 获取文件长度<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 返回的文件长度
	 */
	public long length(QYFile qyFile);

	/**
	 * 获取文件列表<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 返回的文件列表
	 */
	public QYFile[] listFiles(QYFile qyFile);

	/**
	 * 获取文件最后一次修改的时间
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 返回最后一次修改时间
	 */
	public long lastModified(QYFile qyFile);

	/**
	 * 判断文件是否存在<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 文件是否存在标志
	 */
	public boolean exists(QYFile qyFile);

	/**
	 * 获取已用的文件系统大小<br>
	 * 
	 * @return 已用的文件大小
	 */
	public long getUseSize();

	/**
	 * 获得未被使用的空间大小设置限额<br>
	 * 
	 * @return 空余系统空间
	 */
	public long getFreeSize();

	/**
	 * 获得已使用的缓存空间大小<br>
	 * 
	 * @return 已用的缓存空间
	 */
	public long getCacheUseSize();

	/**
	 * 获取离线包空间占用大小<br>
	 * 
	 * @return 已用的离线系统空间
	 */
	public long getOfflineUseSize();

	/**
	 * 获取文件名<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 获取文件的名字
	 */
	public String getName(QYFile qyFile);

	/**
	 * 判断文件是不是目录<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 是否是目录的标志
	 */
	public boolean isDirectory(QYFile qyFile);

	/**
	 * 判断是不是一个文件<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 是否是文件的标示
	 */
	public boolean isFile(QYFile qyFile);

	/**
	 * 创建一个文件目录<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 是否成功的标志
	 */
	public boolean mkdir(QYFile qyFile);

	/**
	 * 创建多级目录<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 是否成功创建的标志
	 */
	public boolean mkdirs(QYFile qyFile);

	/**
	 * 创建一个新的文件<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 是否成功创建的标志
	 * @throws IOException
	 *             IO异常
	 */
	public boolean createNewFile(QYFile qyFile) throws IOException;

	/**
	 * 获取一个本地的系统文件<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 一个本地的系统文件
	 */
	public File getNativeFile(QYFile qyFile);

	/**
	 * 获取父目录地址<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 父目录地址
	 */
	public String getParent(QYFile qyFile);

	/**
	 * 获取父目录的文件本地代表<br>
	 * 
	 * @param qyFile
	 *            文件抽象
	 * @return 父目录的文件抽象
	 */
	public QYFile getParentFile(QYFile qyFile);

	/**
	 * 重新命名文件<br>
	 * 
	 * @param from
	 *            文件来源抽象
	 * @param to
	 *            文件去向抽象
	 * @return 文件操作的标志
	 */
	public boolean renameTo(QYFile from, QYFile to);

}
