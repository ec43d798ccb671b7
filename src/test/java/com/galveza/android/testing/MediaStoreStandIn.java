package com.galveza.android.testing;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's media store as the app reads it (Robolectric has none): the files under external
 * storage, newest first, each under its _id, path (_data), name, size and date. A "DCIM" path
 * selection is honoured; "scan_file" (what Android asks when a file:// Uri goes to the camera)
 * answers with the file's own Uri.
 */
public class MediaStoreStandIn extends ReadOnlyProvider {

	public static void install() {
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<File> files = new ArrayList<File>();
		collect(Environment.getExternalStorageDirectory(), files);
		files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "_display_name", "_size", "date_added" });
		long id = 1;
		for (File f : files) {
			if (selection == null || !selection.contains("/DCIM/") || f.getPath().contains("/DCIM/")) {
				c.addRow(new Object[] { id, f.getPath(), f.getName(), f.length(), f.lastModified() / 1000 });
			}
			id++;
		}
		return c;
	}

	private static void collect(File dir, List<File> into) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				if (f.isDirectory()) {
					collect(f, into);
				} else {
					into.add(f);
				}
			}
		}
	}
}
