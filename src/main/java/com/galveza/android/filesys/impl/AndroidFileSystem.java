/*
 * Maps QYFile paths onto real files under one root directory, which is picked and created when the
 * instance is built, and reports usage against a fixed byte quota. Each per-file method resolves
 * its QYFile through SubImpl.getFile, which joins the QYFile's getRoot(), a separator and its
 * path; the encode and decode hooks return their input unchanged. The format methods run a
 * recursive ScanFileDelete over the root or its offline subfolder and then delete what is left at
 * the top level. The size methods add up files with ScanFile.
 */
package com.galveza.android.filesys.impl;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.QYFileSystem;
import com.galveza.util.FileUtil;
import com.galveza.util.ScanFile;
import com.galveza.util.ScanFileDelete;

import java.io.File;
import java.io.IOException;

public class AndroidFileSystem implements QYFileSystem {

	public static final String OFFLINE = "offline";
	public static final String SDSAVEPATH = ".welberen_android";
	private String root;
	private SubImpl subImpl = new SubImpl();
	private long fileSystemSize;

	/**
	 * fileSystemSize is the quota in bytes and is read only by getFileSystemSize and getFreeSize.
	 * Mounting happens here, so getRoot is already set before any other call.
	 */
	public AndroidFileSystem(long fileSystemSize) {
		this.fileSystemSize = fileSystemSize;
		mountFileSystem();
	}

	public void setRoot(String rootStr) {
		root = rootStr;
	}

	/**
	 * Uses FileUtil.sdDir() when it is non-null, else the "welberen.io.tmpdir" property; e.g.
	 * "/sdcard" gives "/sdcard/.welberen_android".
	 */
	public String getRootPath(String rootStr) {
		return FileUtil.sdDir() != null ? FileUtil.sdDir() + File.separator + rootStr
				: System.getProperty("welberen.io.tmpdir") + File.separator + rootStr;
	}

	@Override
	public String getRoot() {
		return root;
	}

	/**
	 * Returns true when the directory already exists or mkdirs creates it; a null root gives
	 * false, which mountFileSystem treats as a failure.
	 */
	private boolean createRootDir(String root) {
		boolean result = false;
		if (root != null) {
			File myPath = new File(root);
			if (myPath.exists()) {
				result = true;
			} else {
				result = myPath.mkdirs();
				Log.d("AndroidFileSystem", root + "mkdirs:" + result);
			}
		}
		return result;
	}


	protected boolean mountFileSystem() {
		// The IOException thrown for a failed create is caught by the same catch, so any failure
		// here, including one from getRootPath, comes out as a RuntimeException naming the root.
		try {
			setRoot(getRootPath(SDSAVEPATH));
			if (!createRootDir(getRoot())) {
				throw new IOException(root + "create fail");
			}
		} catch (Exception e) {
			throw new RuntimeException("create:" + root + "error check linux file system");
		}
		return true;
	}

	@Override
	public long getFileSystemSize() {
		return fileSystemSize;
	}

	@Override
	public boolean formart() {
		// Deletion runs in two passes: ScanFileDelete walks the tree, and only if it reports
		// success are the root's direct children deleted one by one. The result is false if the
		// scan fails, and it turns false at the first child that cannot be deleted, which also
		// stops the loop. The root directory itself is kept.
		boolean result = false;
		ScanFileDelete scanDelete = new ScanFileDelete(getRoot());
		scanDelete.deleting();
		if (scanDelete.getDelete()) {
			result = true;
			File[] filelist = new File(getRoot()).listFiles();
			for (File file : filelist) {
				result = file.delete();
				if (!result)
					break;
			}
		}
		return result;
	}

	@Override
	public boolean formartCache() {
		boolean result = false;
		ScanFileDelete scanDelete = new ScanFileDelete(getRoot());
		// The offline folder must be given to setUndo before deleting() runs, so the scan leaves
		// that path alone.
		scanDelete.setUndo(new File(getRoot() + File.separator + OFFLINE).getAbsolutePath());
		scanDelete.deleting();
		if (scanDelete.getDelete()) {
			result = true;
			File[] filelist = new File(getRoot()).listFiles();
			for (File file : filelist) {
				result = file.delete();
				if (!result)
					break;
			}
		}
		return result;
	}

	@Override
	public boolean formartOffline() {
		boolean result = false;
		ScanFileDelete scanDelete = new ScanFileDelete(getRoot() + File.separator + OFFLINE);
		scanDelete.deleting();
		if (scanDelete.getDelete()) {
			result = true;
			File[] filelist = new File(getRoot() + File.separator + OFFLINE).listFiles();
			// listFiles returns null when offline does not exist or is not a directory; then the
			// loop is skipped and a successful scan still gives true.
			if (filelist != null) {
				for (File file : filelist) {
					result = file.delete();
					if (!result)
						break;
				}
			}
		}
		return result;
	}

	@Override
	public long length(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		// A QYFile with a null path gives 0, the same value File.length gives for a missing file.
		return file != null ? file.length() : 0;
	}

	@Override
	public QYFile[] listFiles(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		if (file != null) {
			// File.listFiles gives null for a non-directory or on an I/O error, and then this
			// method returns null rather than an empty array.
			File[] files = file.listFiles();
			if (files != null) {
				QYFile[] result = new QYFile[files.length];
				for (int i = 0; i < result.length; i++) {
					// Each child's path is the full native path from File.getPath, with the root
					// still at its front, and the child has no root of its own set.
					result[i] = subImpl.toQYFile(files[i]);
				}
				return result;
			}
		}
		return null;
	}

	@Override
	public long lastModified(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		return file != null ? file.lastModified() : 0;
	}

	@Override
	public boolean exists(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		return file != null ? file.exists() : false;
	}

	@Override
	public long getFreeSize() {
		// The quota minus a full rescan of the root; e.g. 1073741824 with 73741824 bytes used
		// gives 1000000000. Each call walks the whole tree again.
		return fileSystemSize - getUseSize();
	}

	@Override
	public long getUseSize() {
		ScanFile scan = new ScanFile(getRoot());
		scan.scaning();
		return scan.getSize();
	}

	@Override
	public long getCacheUseSize() {
		// Two full scans: the whole root tree minus the offline subtree.
		return getUseSize() - getOfflineUseSize();
	}

	@Override
	public long getOfflineUseSize() {
		ScanFile scan = new ScanFile(getRoot() + File.separator + OFFLINE);
		scan.scaning();
		return scan.getSize();
	}

	@Override
	public boolean mkdir(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		// Returns false both for a null path and for an existing file or directory, so false does
		// not only mean that creation failed.
		return file != null && !file.exists() ? file.mkdir() : false;
	}

	@Override
	public boolean mkdirs(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		return file != null && !file.exists() ? file.mkdirs() : false;
	}

	@Override
	public boolean createNewFile(QYFile qyFile) throws IOException {
		File file = subImpl.getFile(qyFile);
		return file != null ? file.createNewFile() : false;
	}

	@Override
	public String getName(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		return file.exists() ? subImpl.decodeQYFileSystemUri(file.getName()) : null;
	}

	@Override
	public boolean isFile(QYFile qyFile) {
		return !isDirectory(qyFile);
	}

	@Override
	public boolean isDirectory(QYFile qyFile) {
		if (qyFile.getPath() != null) {
			try {
				// Here root and path are joined with no separator, unlike getFile; with root "/r",
				// path "/a" gives "/r/a" but "a" gives "/ra". An IOException is printed and the
				// result is false.
				return new SubImpl().isDirectory(subImpl.encodeQYFileSystemUri(qyFile.getPath()), qyFile.getRoot());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public File getNativeFile(QYFile qyFile) {
		return subImpl.getFile(qyFile);
	}


	/**
	 * 交换字节的高四位和低四位
	 */
	public static final byte convert(byte bb) {
		byte result = 0;
		result = (byte) (result | (bb & 0x0f));
		result = (byte) (result << 4);
		result = (byte) (result | ((bb & 0xf0) >>> 4));

		return result;
	}

	@Override
	public String getParent(QYFile qyFile) {
		File file = subImpl.getFile(qyFile);
		if (file != null) {
			// Takes the native parent and returns the text after the first place the root occurs
			// in it. E.g. root "/sdcard/.welberen_android" and path "a/b.txt" give the parent
			// "/sdcard/.welberen_android/a", so the result is "/a"; a path directly under the root
			// gives "". The result is null when there is no path or the root is not found.
			String path = file.getParent();
			int index = path.indexOf(qyFile.getRoot());
			if (index > -1) {
				return subImpl.decodeQYFileSystemUri(path.substring(qyFile.getRoot().length() + index));
			}
		}
		return null;
	}

	@Override
	public QYFile getParentFile(QYFile qyFile) {
		// Always returns a new QYFile, even when getParent gives null; that QYFile then has a null
		// path, and the per-file methods treat it as missing.
		return new QYFile(getParent(qyFile));
	}

	@Override
	public boolean renameTo(QYFile from, QYFile toQyFile) {
		// Both sides are resolved through getNativeFile, and the result of File.renameTo is passed
		// back as is.
		File to = toQyFile.getNativeFile();
		return from.getNativeFile().renameTo(to);
	}

	private class SubImpl {

		private boolean isDirectory(String uri, String root) throws IOException {
			File f = new File(root + uri);
			return f.isDirectory();
		}

		@SuppressLint("NewApi")
		private String encodeQYFileSystemUri(String uri) {
			return uri;
		}

		@SuppressLint("NewApi")
		private String decodeQYFileSystemUri(String uri) {
			return uri;
		}

		/**
		 * A null path gives a null File, and most callers check for that before going on.
		 */
		private File getFile(QYFile qyFile) {
			return qyFile.getPath() != null
					? new File(qyFile.getRoot() + File.separator + encodeQYFileSystemUri(qyFile.getPath())) : null;
		}

		private QYFile toQYFile(File file) {
			QYFile qyFile = new QYFile();
			qyFile.setPath(decodeQYFileSystemUri(file.getPath()));
			return qyFile;
		}

		private String[] splitPath(String path) {
			return path != null ? path.split(File.separator) : null;
		}
	}

}
