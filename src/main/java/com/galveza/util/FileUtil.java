/*
 * Static helpers for path strings, file copying and saving, readable byte sizes, and the app's
 * folders on external storage. Storage paths start from sdDir, which returns null when external
 * storage is not mounted; getDataPath, getScanPath and getSDLogFile pass that null on, and the
 * image-path builders fall back to the JVM temp directory. Size text is built by byteToMG, then
 * dotTwoDigitsFn, then removeTailZero. getDownloadPath avoids name clashes through checkRaw and
 * numberedName, which put a "(n)" counter before the extension.
 */
package com.galveza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	static final String TAG = "FileUtil";

	/**
	 * 获取文件名 E_giFdMRlok.png
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		String name = null;
		if (path != null) {
			// The name is the text after the last '/'. A path without '/' comes back whole, a
			// trailing '/' gives "", and null gives null.
			int i = path.lastIndexOf("/");
			if (i != -1) {
				name = path.substring(i + 1);
			} else {
				name = path;
			}
		}
		return name;
	}

	/**
	 * Joins the last lastlevel segments, each with a leading '/'; for example ("/a/b/c.png", 2)
	 * splits into ["", "a", "b", "c.png"] and gives "/b/c.png". A lastlevel larger than the
	 * segment count is reduced to that count, and zero or a negative value gives "".
	 */
	public static String getPathName(String path, int lastlevel) {
		String fullpath = "";
		if (path != null) {
			String[] pathlist = path.split("/");
			if (pathlist.length < lastlevel) {
				lastlevel = pathlist.length;
			}
			for (int i = lastlevel; i > 0; i--) {
				String str = pathlist[pathlist.length - i];
				fullpath = fullpath + "/" + str;
			}
		} else {
			fullpath = null;
		}
		return fullpath;
	}

	/**
	 * 获取外部存储根目录的绝对路径，未挂载时返回null
	 * 
	 * @return
	 */
	public static String sdDir() {
		String dir = null;
		try {
			// A path is returned only in the mounted state. getCanonicalPath can throw
			// IOException; then the stack trace is printed and null is returned.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				dir = android.os.Environment.getExternalStorageDirectory()
						.getCanonicalPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dir;
	}

	/**
	 * 取出文件的名称
	 * 
	 * @param str
	 * @return
	 */
	public static String wipeFileTypeName(String str) {
		// Cuts from the last '.' onward, so "a.tar.gz" becomes "a.tar". A string without a dot
		// comes back unchanged, and null throws NullPointerException.
		int startInt = str.lastIndexOf(".");
		if (startInt != -1) {
			str = str.substring(0, startInt);
		}
		return str;
	}

	/**
	 * 拼接 路径
	 * 
	 * @param split
	 *            拼接符
	 * @param pathParam
	 *            拼接内容
	 * @return
	 */
	public final static String josinPath(String split, String... pathParam) {
		String url = null;
		if (pathParam != null) {
			StringBuilder buffer = new StringBuilder();

			// Each non-blank part is trimmed and prefixed with split, so ("/", "a", " ", "b ")
			// gives "/a/b". No parts gives "", and a null element throws on trim.
			for (int i = 0; i < pathParam.length; i++) {
				if (!"".equals(pathParam[i].trim())) {
					buffer.append(split).append(pathParam[i].trim());
				}
			}
			url = buffer.toString();
		}
		return url;
	}

	/**
	 * 拼接 路径
	 * 
	 * @param pathParam
	 *            拼接内容
	 * @return
	 */
	public final static String josinPathBySeparator(Object... pathParam) {
		String url = null;
		if (pathParam != null) {

			StringBuilder buffer = new StringBuilder();

			for (int i = 0; i < pathParam.length; i++) {

				// Unlike josinPath, null elements are skipped and any object is accepted through
				// toString. The result starts with File.separator whenever at least one part is
				// kept.
				if (pathParam[i] != null
						&& !"".equals(pathParam[i].toString().trim())) {

					buffer.append(File.separator)
							.append(pathParam[i].toString().trim());
				}
			}
			url = buffer.toString();
		}
		return url;
	}

	/**
	 * 重命名
	 * 
	 * @param path
	 * @param newName
	 * @return
	 */
	public final static boolean renameFile(String path, String newName) {
		boolean flag = false;
		File file = new File(path);
		if (file != null && file.exists()) {
			// The new file stays in the same parent directory. A name equal to the current one
			// counts as success without touching the disk, and a missing source gives false.
			if (!file.getName().equals(newName)) {
				File tatget = new File(file.getParent() + File.separator
						+ newName);
				flag = file.renameTo(tatget);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 复制assert 文件里面的文件
	 * 
	 * @param mContext
	 * @param sourcePath
	 * @param targetPath
	 * @throws IOException
	 */
	public final static void copyAssertFile(Context mContext,
			String sourcePath, String targetPath) throws IOException {
		// Copies the asset in 1 KB chunks. The nested finally blocks close the output and then the
		// input, even when a read or write throws. The target's parent directory is not created
		// here.
		InputStream in = mContext.getAssets().open(sourcePath);
		try {
			OutputStream out = new FileOutputStream(targetPath);
			try {
				byte[] bs = new byte[1024];
				int len = 0;
				while (-1 != (len = in.read(bs))) {
					out.write(bs, 0, len);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param src
	 * @param dest
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("resource")
	public final static boolean copyFile(String src, String dest)
			throws IOException {
		Log.d(TAG, "copyFile src:" + src + " dest:" + dest);
		boolean flag = false;
		File infile = new File(src);
		// A missing source returns false without throwing. For a missing destination, the parent
		// directories and an empty file are created first. An existing destination is truncated
		// and overwritten, because the FileOutputStream is opened without append.
		if (infile.exists()) {
			File outfile = new File(dest);
			if (!outfile.exists()) {
				outfile.getParentFile().mkdirs();
				outfile.createNewFile();
			}
			InputStream in = new FileInputStream(infile);
			try {
				OutputStream out = new FileOutputStream(outfile);
				try {
					byte[] bs = new byte[1024];
					int len = 0;
					while (-1 != (len = in.read(bs))) {
						out.write(bs, 0, len);
					}
					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * 复制文件夹
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public final static boolean copyDir(String src, String dest) {
		Log.d(TAG, "copyDir src:" + src + " dest:" + dest);
		boolean flag = false;
		File infile = new File(src);
		// Copies the tree by recursion. A failed file copy is logged and skipped, and the results
		// of nested calls are ignored, so true only means the source existed and could be listed.
		// An empty source subdirectory is not recreated, because only copyFile creates destination
		// directories.
		if (infile.exists() && infile.list() != null) {
			flag = true;
			for (String str : infile.list()) {
				String temp = src + File.separator + str;
				if (new File(temp).isDirectory()) {
					copyDir(temp, dest + File.separator + str);
				} else {
					try {
						copyFile(temp, dest + File.separator + str);
					} catch (IOException e) {
						com.galveza.android.util.Log.d(TAG, "", e);
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Create a file path for saving an image
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public static String getOutputMediaImageFilePath() {
		File mediaStorageDir = null;
		// The public Pictures directory is used only when storage is mounted and the directory
		// exists or can be created. Otherwise the image name is placed in the JVM temp directory.
		if (sdDir() != null) {
			mediaStorageDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES); // 公共图片目录

		}
		// 新建对应的文件名 yyyyMMdd_HHmmss 格式 20150904_120154
		String path = "";
		// The timestamp has one-second resolution, so two calls in the same second return the same
		// path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imgName = "IMG_" + timeStamp + ".jpg";
		if (mediaStorageDir != null) {
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				com.galveza.android.util.Log.d("UploadFragment", "failed to create directory");
				path = FileUtil.getTempDir().getAbsolutePath() + File.separator + imgName;
			} else {
				path = mediaStorageDir.getPath() + File.separator + imgName;
			}
		} else {
			path = FileUtil.getTempDir().getAbsolutePath() + File.separator + imgName;
		}
		return path;
	}

	/**
	 * The unit of the number passed to byteToMG. Each step is a factor of 1024.
	 */
	public static enum FileUnit {
		Bytes, KB, M, G
	}

	public static String byteToMG(long b, FileUnit fileUnit) {
		double bb = b;
		// The input is first converted to bytes. The multiplication is done in long and then
		// widened to double.
		if (fileUnit.equals(FileUnit.KB)) {
			bb = b * 1024;
		} else if (fileUnit.equals(FileUnit.M)) {
			bb = b * 1024 * 1024;
		} else if (fileUnit.equals(FileUnit.G)) {
			bb = b * 1024 * 1024 * 1024;
		}
		String resultString;
		// Each step divides by 1024 and stops at the first unit below 1024; anything at or above
		// 1024 M is shown in G. For example, 1536 bytes gives 1.5, which becomes "1.5KB", and 500
		// bytes gives "500.0", which becomes "500B".
		if (bb < 1024) {
			resultString = removeTailZero(String.valueOf(bb));
			resultString += "B";
		} else {
			bb = bb / 1024;
			if (bb < 1024) {
				resultString = dotTwoDigitsFn(bb);
				resultString += "KB";
			} else {
				bb = bb / 1024;
				if (bb < 1024) {
					resultString = dotTwoDigitsFn(bb);
					resultString += "M";
				} else {
					resultString = dotTwoDigitsFn(bb / 1024);
					resultString += "G";
				}
			}
		}
		return resultString;
	}

	/**
	 * 获取保留两位小数的字符串表达
	 */
	public static String dotTwoDigitsFn(double fileSize) {
		// Truncates instead of rounding. The string is cut two characters after the dot, so 1.999
		// gives "1.99" and 2.0 gives "2" once removeTailZero has run.
		String str = String.valueOf(fileSize);
		int indexStart = str.indexOf(".");
		if (indexStart != -1) {
			int endStart = indexStart + 3;
			if (endStart > str.length()) {
				endStart = str.length();
			}
			str = str.substring(0, endStart);
		}
		return removeTailZero(str);
	}

	/**
	 * 移除小数末尾补零
	 */
	public static String removeTailZero(String numStr) {
		String resultStr = numStr;
		// The input should contain a dot, which stops the stripping of zeros before the integer
		// digits. For example, "12.50" gives "12.5" and "300.0" gives "300". An empty string
		// throws StringIndexOutOfBoundsException.
		while (resultStr.charAt(resultStr.length() - 1) == '0') {
			resultStr = resultStr.substring(0, resultStr.length() - 1);
		}
		if (resultStr.charAt(resultStr.length() - 1) == '.') {
			resultStr = resultStr.substring(0, resultStr.length() - 1);
		}
		return resultStr;
	}

	/**
	 * 根据文件名 获取文件
	 * 
	 * @param name
	 * @return
	 */
	public static File getSDLogFile(String name) {
		File file = null;
		// Returns null when name is null or storage is unmounted. The file sits directly in the
		// app folder under the storage root and is not created here.
		if ((name != null) && (sdDir() != null)) {
			String f = sdDir() + File.separator + ".welberen_android"
					+ File.separator + name;
			file = new File(f);
		}
		return file;
	}

	/**
	 * 获取对应 文件夹下的文件
	 * 
	 * @param path
	 *            存储目录
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static File getSDFile(String path, String fileName) {

		File file = null;
		if (path != null) {
			File cacheDirFile = new File(path);
			// Missing directories are created as a side effect, but for the name only a File
			// handle is returned. A null path gives null.
			if (!cacheDirFile.exists()) {
				cacheDirFile.mkdirs();
			}
			file = new File(cacheDirFile, fileName);
		}
		return file;
	}

	/**
	 * 如果sdcard存在则制定路径在sdcard中, 否则返回null
	 * 
	 * @return 返回文件存储路径
	 */
	public static String getDataPath() {
		String path = null;
		// A data subfolder of the same app folder used by getSDLogFile and getScanPath, or null
		// when storage is unmounted.
		if ((sdDir()) != null) {
			path = sdDir() + File.separator + ".welberen_android" + File.separator
					+ "data";
		}
		return path;
	}

	/**
	 * 根据文件名 获取data 文件
	 * 
	 * @param name
	 * @return
	 */
	public static File getSDDataFile(String name) {
		String pathString = getDataPath();
		// Because the lookup goes through getSDFile, the data directory is created on the first
		// lookup.
		return ((name != null) && (pathString != null)) ? getSDFile(
				pathString, name) : null;
	}

	/**
	 * 获取默认的临时文件目录
	 * 
	 * @return
	 */
	public static File getTempDir() {
		// Builds a File from the java.io.tmpdir system property; nothing is created on disk.
		String temp = System.getProperty("java.io.tmpdir");
		File dir = new File(temp);
		return dir;
	}

	/**
	 * 清理默认的临时文件目录
	 */
	public static void clearTempDir() {
		File tmp = getTempDir();
		// File.delete removes a directory only when it is empty, so nothing happens while any
		// entry remains inside it.
		tmp.delete();
	}

	/**
	 * 获取路径的上一级
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileParent(String path) {
		// Returns the text before the last '/', so "/a/b.txt" gives "/a" and "/x" gives "". A path
		// without '/' comes back unchanged.
		int i = path.lastIndexOf("/");
		if (i != -1) {
			return path.substring(0, i);
		}
		return path;
	}

	/**
	 * 拼接上传字符串
	 * 
	 * @param up
	 *            上传了的
	 * @param sum
	 *            总的
	 * @return
	 */
	public static String uploadProcesString(long up, long sum) {
		String upString = FileUtil.byteToMG(up, FileUtil.FileUnit.Bytes);
		String sumString = FileUtil.byteToMG(sum, FileUtil.FileUnit.Bytes);
		// Both counts are raw bytes and are formatted separately; for example (1536, 1048576)
		// gives "1.5KB/1M".
		return String.format("%1$s/%2$s", upString, sumString);
	}

	public static boolean saveFile(String path, byte[] content)
			throws IOException {
		File file = new File(path);
		// The file is truncated, and its parent directory must already exist. The method returns
		// true whenever no exception is thrown.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content);
			out.flush();
		} finally {
			out.close();
		}
		return true;
	}

	public static boolean saveFile(String path, byte[] content, boolean isAppend) throws IOException{
		File file = new File(path);
		// With isAppend true, bytes go after the existing content; with false it behaves like the
		// two-argument overload.
		FileOutputStream out = new FileOutputStream(file, isAppend);
		try {
			out.write(content);
			out.flush();
		} finally {
			out.close();
		}
		return true;
	}

	public static byte[] getFile(String path) throws IOException {
		File file = new File(path);
		BufferedInputStream bis = new BufferedInputStream(
				new FileInputStream(new File(path)));
		// The buffer is sized from File.length() cast to int and filled by a single read call.
		byte[] buffer = new byte[(int) file.length()];
		try {
			bis.read(buffer);
		} finally {
			bis.close();
		}
		return buffer;
	}

	/**
	 * 获取原始文件名
	 * 
	 * @param filename
	 * @param realname
	 * @param fileId
	 * @return
	 *
	 */
	public static String getRawFilePath(String filename, String realname, Long fileId) {
		String filePath = "";
		// With '/' as the separator, ("a1.pdf", "r.pdf", 5) gives "/a1/r.pdf".
		filePath = josinPathBySeparator(wipeFileTypeName(filename), realname);
		return filePath;
	}

	/**
	 * 根据路径获取文件的大小
	 * 
	 * @return 返回的是 能看的文本。 不是long
	 *
	 */
	public static String getFileSizeStr(String path) {
		File file = new File(path);
		// File.length() is 0 for a missing file, which is shown as "0B".
		long size = file.length();
		return byteToMG(size, FileUnit.Bytes);
	}

	/**
	 * 获取扫描目录
	 * 
	 * @return
	 */
	public static String getScanPath() {
		String path = null;
		// A scan subfolder of the app folder, or null when storage is unmounted.
		if ((sdDir()) != null) {
			path = sdDir() + File.separator + ".welberen_android" + File.separator
					+ "scan";
		}
		return path;
	}

	/**
	 * 获取扫描文件路径
	 * 
	 * @return
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public static String getScanFilePath() {
		// 按yyyyMMdd_HHmmss 格式 新建对应的文件名 20150904_120154
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imgName = "IMG_" + timeStamp + ".jpg";
		// When a scan path exists, getSDFile creates the scan directory. A null scan path makes
		// getSDFile return null, which leads to the temp-directory fallback.
		File imgFile = getSDFile(getScanPath(), imgName);
		if (imgFile != null) {
			return imgFile.getAbsolutePath();
		} else {
			return getTempDir().getAbsolutePath() + File.separator + imgName;
		}
	}

	/**
	 * 获取裁剪扫描文件的路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getScanCropFilePath(String path) {
		File oldFile = new File(path);
		// 剪切后的文件前缀为CROP_
		String newFilePath = oldFile.getParent() + File.separator + "CROP_"
				+ oldFile.getName();
		return newFilePath;
	}

	/**
	 * 获取批量扫描文件路径
	 * 
	 * @return
	 *
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public static String getScanMultiFilePath() {
		// 按yyyyMMdd_HHmmss 格式 新建对应的文件名 20150904_120154
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		// 多张
		String imgName = "M_IMG_" + timeStamp + ".jpg";
		// Same scheme as getScanFilePath but with an M_ prefix, so single and batch captures in
		// the same second get different names.
		File imgFile = getSDFile(getScanPath(), imgName);

		if (imgFile != null) {
			return imgFile.getAbsolutePath();
		} else {
			return getTempDir().getAbsolutePath() + File.separator + imgName;
		}
	}

	/**
	 * 获取批量扫描保存好的文件
	 *
	 * @param startTimeStamp
	 *            文件名
	 *
	 * @return
	 *
	 */
	public static String getScanAdvancedMultiFilePath(String startTimeStamp) {

		// 多张
		String imgName = "A_" + startTimeStamp;
		// The caller's string is used as given after the A_ prefix, and no extension is added.
		File imgFile = getSDFile(getScanPath(), imgName);

		if (imgFile != null) {
			return imgFile.getAbsolutePath();
		} else {
			return getTempDir().getAbsolutePath() + File.separator + imgName;
		}
	}

	/**
	 * 获取下载路径
	 * 
	 * @param filePath
	 *            原文件路径
	 * @return
	 */
	public static String getDownloadPath(String filePath) {
		// Returns filePath itself when it is free, or else the first free numbered variant. For
		// example, with a.txt and a(1).txt present, checkRaw returns 2 and the result is a(2).txt.
		int i = checkRaw(filePath, 0);

		if (i == 0) {
			return filePath;
		} else {
			return numberedName(filePath, i);
		}
	}

	/**
	 * 递归查找文件 是否存在相同的命名
	 * 
	 * @param name
	 * @param i
	 * @return
	 */
	public static int checkRaw(String name, int i) {
		String newName = name;
		if (i > 0) {
			newName = numberedName(name, i);
		}
		// Each existing candidate adds one level of recursion. The result is the first counter
		// whose name does not exist, where 0 means the plain name.
		if (new File(newName).exists()) {
			return checkRaw(name, i + 1);
		}
		return i;
	}

	/**
	 * 生成重名序号 (i)
	 * 
	 * @param i
	 * @return
	 */
	public static String getNewName(int i) {
		String nStr = "(" + i + ")";
		return nStr;
	}

	private static String numberedName(String name, int i) {
		int dot = name.lastIndexOf(".");
		// The counter goes before the extension only when the last dot is in the final path
		// segment. So "/d.v/file" gives "/d.v/file(1)", and "/d/a.TXT" gives "/d/a(1).txt" because
		// findFileTypeName lower-cases the extension.
		if (dot == -1 || dot < name.lastIndexOf("/")) {
			return name + getNewName(i);
		}
		return wipeFileTypeName(name) + getNewName(i) + "."
				+ findFileTypeName(name);
	}

	/**
	 * 查找文件的类型 diary.txt ==> txt
	 * 
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String findFileTypeName(String str) {
		String typeString = null;
		if (str != null) {
			int startInt = str.lastIndexOf(".");
			// With no dot, lastIndexOf gives -1 and the whole string comes back lower-cased in the
			// default locale, so "README" gives "readme".
			typeString = str.substring(startInt + 1);
			typeString = typeString.toLowerCase();
		}
		return typeString;
	}

}
