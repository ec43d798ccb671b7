/*
 * Declares the UpdateData table contract: content URI, column names, MIME types and schema for
 * records of a file's id, folder, version and name, the update time, the acting user and the
 * operation, plus a read flag.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class UpdatePad {

	public static class UpdateData implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + UpdateData.UPDATEDATA);

		public static final String TABLE_NAME = "UpdateData";

		/**
		 * The column-name constants here are in lower camel case and spell exactly the column
		 * strings they hold.
		 */
		public static final String fileId = "fileId";

		public static final String entId = "entId";

		public static final String folderId = "folderId";

		public static final String version = "version";

		public static final String name = "name";

		public static final String updateTime = "updateTime";

		public static final String userId = "userId";

		public static final String userName = "userName";

		public static final String operation = "operation";

		public static final String read = "read";

		/**
		 * READED (1) and UNREAD (0) are integer values for the read column, which the schema
		 * declares INTEGER; every other column apart from _id is TEXT.
		 */
		public static final int READED = 1;

		public static final int UNREAD = 0;

		public static final String UPDATEDATA = "updatedata";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.updatedata";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.updatedata";

		public static final String SUB_TYPE = "vnd.welberen.updatedata";

		/**
		 * The schema lists folderId before entId, unlike the field order above; access by column
		 * name is unaffected.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + fileId + " TEXT,"
				+ folderId + " TEXT," + entId + " TEXT," + version + " TEXT,"
				+ name + " TEXT," + updateTime + " TEXT," + userId + " TEXT,"
				+ userName + " TEXT," + operation + " TEXT," + read
				+ " INTEGER);";

	}
}
