package com.welberen.scanner.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the document scanner.
 */
public class FileUtils {

	/**
	 * Writes the bitmap as a JPEG at the given quality (0-100) to path, creating the parent
	 * folder. Returns false when the bitmap is null or the file cannot be written.
	 */
	public static boolean writeImage(Bitmap bitmap, String path, int quality) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
