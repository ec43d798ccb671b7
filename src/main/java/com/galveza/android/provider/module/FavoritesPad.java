/*
 * Declares the Favorite table contract: a content URI under WelberenPad.AUTHORITY, column names,
 * MIME types and the schema, where each row ties a userId and entId to a fileId and guid plus a
 * download flag.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class FavoritesPad {

	public static final class Favorite implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + Favorite.FAVORITE);

		public static final String TABLE_NAME = "Favorite";

		public static final String USERID = "userId";

		public static final String ENTID = "entId";

		public static final String FILEID = "fileId";

		/**
		 * 文件guid
		 */
		public static final String GUID = "guid";

		/**
		 * 是否下载
		 */
		public static final String DOWNLOAD = "download";

		public static final String FAVORITE = "favorite";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.favorite";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.favorite";

		public static final String SUB_TYPE = "vnd.welberen.favorite";

		/**
		 * download is INTEGER, as SQLite has no boolean. The schema puts no unique constraint on
		 * userId and fileId, so the table itself does not stop duplicate rows.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + USERID + " INTEGER,"
				+ ENTID + " INTEGER," + FILEID + " INTEGER," + GUID + " TEXT,"
				+ DOWNLOAD + " INTEGER" + ");";

	}

}
