/*
 * Declares the Transport table contract for upload and download tasks: a content URI under
 * WelberenPad.AUTHORITY, column names, MIME types and the schema. Each row stores one transfer's
 * owner, file identity, sizes, per-file status and overall task status, plus an error value and a
 * dto value.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class TransportPad {
	public static class Transport implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + Transport.TRANSPORT);

		public static final String TABLE_NAME = "Transport";

		public static final String TRANSPORT = "transport";

		public static final String ENTID = "entId";

		/**
		 * The column name here is userid in lower case, unlike userId in the disk and user tables,
		 * so queries must use this constant rather than one from another table.
		 */
		public static final String USERID = "userid";

		public static final String TYPE = "type";

		public static final String NAME = "name";

		public static final String PATH = "path";

		/**
		 * 待传文件大小
		 */
		public static final String FSIZE = "fsize";

		/**
		 * 已传文件大小
		 */
		public static final String SSIZE = "ssize";

		/**
		 * 上传或下载状态
		 */
		public static final String STATUS = "status";

		/**
		 * 整个任务总状态
		 */
		public static final String TASK_STATUS = "task_status";

		/**
		 * 文件guid
		 */
		public static final String GUID = "guid";

		public static final String FILEID = "fileId";

		public static final String ERROR = "error";

		public static final String FOLDERID = "folderId";

		public static final String DTO = "dto";
		/**
		 * 任务种类
		 */
		public static final String KIND = "kind";

		/**
		 * 聊天传送的消息类型
		 */
		public static final String FILETYPE = "fileType";

		/**
		 * 文件版本号
		 */
		public static final String FILEVERSION = "fileVersion";

		public static final String TAG = "tag";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.transport";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.transport";

		public static final String SUB_TYPE = "vnd.welberen.transport";

		/**
		 * Every column apart from _id is TEXT, including entId, fileId, fsize and ssize. SQLite's
		 * text affinity stores numbers written to these columns as strings, so ordering by them
		 * compares text, and "10" sorts before "9".
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + ENTID + " TEXT,"
				+ USERID + " TEXT," + TYPE + " TEXT," + NAME + " TEXT," + PATH
				+ " TEXT," + FSIZE + " TEXT," + SSIZE + " TEXT," + STATUS
				+ " TEXT," + TASK_STATUS + " TEXT," + GUID + " TEXT," + FILEID
				+ " TEXT," + ERROR + " TEXT," + FOLDERID + " TEXT," + DTO
				+ " TEXT," + KIND + " TEXT," + FILETYPE + " TEXT,"
				+ FILEVERSION + " TEXT," + TAG + " TEXT);";
	}

}
