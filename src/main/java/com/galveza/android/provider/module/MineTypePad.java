/*
 * Declares the content URI, table name and column names of a table that maps a file suffix to a
 * MIME type, and seeds it from a fixed array of pairs. intTable turns each array entry into one
 * row, in array order. After seeding on an empty table, the row count equals the number of entries
 * in TYPES. The suffix strings are stored as written in the array, so code that looks a suffix up
 * must pass it in the same form.
 */
package com.galveza.android.provider.module;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

/**
 * The MineType table: file suffix (lower case, no dot) to MIME type, used to open local files
 * with another app (AndroidOpenWay through MineTypeProvider).
 */
public class MineTypePad {

	/**
	 * Implements BaseColumns so the standard _ID and _COUNT column names are available on this
	 * class alongside SUFFIX and MINETYPE.
	 */
	public static class MineType implements BaseColumns {

		public static final String MINETYPE_PATH = "minetype";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + MINETYPE_PATH);

		public static final String TABLE_NAME = "MineType";

		/**
		 * Holds the suffix key, for example "pdf" in the row built from the pair {"pdf",
		 * "application/pdf"}.
		 */
		public static final String SUFFIX = "suffix";

		public static final String MINETYPE = "minetype";

		/** suffix, MIME type */
		private static final String[][] TYPES = {
				{ "3gp", "video/3gpp" },
				{ "apk", "application/vnd.android.package-archive" },
				{ "asf", "video/x-ms-asf" },
				{ "avi", "video/x-msvideo" },
				{ "bin", "application/octet-stream" },
				{ "bmp", "image/bmp" },
				{ "c", "text/plain" },
				{ "conf", "text/plain" },
				{ "cpp", "text/plain" },
				{ "csv", "text/plain" },
				{ "doc", "application/msword" },
				{ "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
				{ "dot", "application/msword" },
				{ "exe", "application/octet-stream" },
				{ "flv", "video/x-flv" },
				{ "gif", "image/gif" },
				{ "gtar", "application/x-gtar" },
				{ "gz", "application/x-gzip" },
				{ "h", "text/plain" },
				{ "htm", "text/html" },
				{ "html", "text/html" },
				{ "jar", "application/java-archive" },
				{ "java", "text/plain" },
				{ "jpeg", "image/jpeg" },
				{ "jpg", "image/jpeg" },
				{ "js", "application/x-javascript" },
				{ "log", "text/plain" },
				{ "m3u", "audio/x-mpegurl" },
				{ "m4a", "audio/mp4a-latm" },
				{ "m4b", "audio/mp4a-latm" },
				{ "m4p", "audio/mp4a-latm" },
				{ "m4u", "video/vnd.mpegurl" },
				{ "m4v", "video/x-m4v" },
				{ "mov", "video/quicktime" },
				{ "mp2", "audio/x-mpeg" },
				{ "mp3", "audio/x-mpeg" },
				{ "mp4", "video/mp4" },
				{ "mpc", "application/vnd.mpohun.certificate" },
				{ "mpe", "video/mpeg" },
				{ "mpeg", "video/mpeg" },
				{ "mpg", "video/mpeg" },
				{ "mpg4", "video/mp4" },
				{ "mpga", "audio/mpeg" },
				{ "msg", "application/vnd.ms-outlook" },
				{ "ogg", "audio/ogg" },
				{ "pdf", "application/pdf" },
				{ "png", "image/png" },
				{ "pps", "application/vnd.ms-powerpoint" },
				{ "ppt", "application/vnd.ms-powerpoint" },
				{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
				{ "prop", "text/plain" },
				{ "rc", "text/plain" },
				{ "rmvb", "audio/x-pn-realaudio" },
				{ "rtf", "application/rtf" },
				{ "sh", "text/plain" },
				{ "tar", "application/x-tar" },
				{ "tgz", "application/x-compressed" },
				{ "txt", "text/plain" },
				{ "wav", "audio/x-wav" },
				{ "wma", "audio/x-ms-wma" },
				{ "wmv", "audio/x-ms-wmv" },
				{ "wps", "application/vnd.ms-works" },
				{ "xls", "application/vnd.ms-excel" },
				{ "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
				{ "xml", "text/plain" },
				{ "z", "application/x-compress" },
				{ "zip", "application/x-zip-compressed" },
				{ "amr", "audio/amr" },
				{ "rar", "application/x-rar-compressed" } };

		/**
		 * Fills the freshly created table (WelberenProvider.DatabaseHelper).
		 */
		public static void intTable(SQLiteDatabase db) {
			// One insert per pair, in array order: the first pair gives a row with suffix 3gp and
			// minetype video/3gpp, the last one rar.
			for (String[] type : TYPES) {
				// A new ContentValues for each row, so no value from the previous pair can carry
				// over into the next insert.
				ContentValues values = new ContentValues();
				values.put(SUFFIX, type[0]);
				values.put(MINETYPE, type[1]);
				// The null nullColumnHack is harmless because the values always hold two columns;
				// insert signals a failed row by returning -1 instead of throwing, so the loop
				// goes on with the remaining pairs.
				db.insert(TABLE_NAME, null, values);
			}
		}
	}
}
