/*
 * Defines the contracts for two chat tables served through a content provider. ChatSession and
 * ChatData each bundle a content URI under WelberenPad.AUTHORITY, the table name, the column
 * names, the MIME types and a CREATE TABLE statement built from those same names. A column renamed
 * here therefore changes both the schema and every query that uses the constant.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public final class ChatPad {
	public static final class ChatSession implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + ChatSession.CHATSESSION);

		public static final String TABLE_NAME = "ChatSession";

		public static final String CHATSESSION = "chatsession";

		public static final String ENTERPRISE = "enterprise";

		public static final String USERID = "userid";

		public static final String SESSIONIDS = "sessionids";

		/**
		 * Android's dir MIME prefix marks a result of many rows; CONTENT_ITME_TYPE below uses the
		 * item prefix for a single row, and SUB_TYPE repeats the part after the slash.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.chatsession";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.chatsession";

		public static final String SUB_TYPE = "vnd.welberen.chatsession";

		/**
		 * With _ID from BaseColumns this expands to CREATE TABLE ChatSession(_id INTEGER PRIMARY
		 * KEY,enterprise TEXT,userid TEXT,sessionids TEXT);
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + ENTERPRISE + " TEXT,"
				+ USERID + " TEXT," + SESSIONIDS + " TEXT);";

	}

	public static class ChatData implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + ChatData.CHATDATA);

		public static final String TABLE_NAME = "ChatData";

		public static final String CHATDATA = "chatdata";

		public static final String ENTERPRISE = "enterprise";

		public static final String SENDER = "sender";

		public static final String RECEIVER = "receiver";

		public static final String TIME = "time";

		/**
		 * Values for the status column, which is TEXT, so a query must match these exact strings.
		 */
		public static final class Status {
			public static final String SENDFAIL = "sendfail";

			public static final String SENDSUCESS = "sendsucess";

			public static final String READ = "read";

			public static final String NOSEND = "sending";

			public static final String UNREADER = "unreader";
		}

		public static final String TYPE = "type";

		public static final String BODY = "body";

		public static final String CODE = "code";

		public static final String STATUS = "status";

		public static final String PERTAIN = "pertain";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.chatdata";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.chatdata";

		public static final String SUB_TYPE = "vnd.welberen.chatdata";

		/**
		 * All nine columns apart from _id are TEXT, including time, so SQLite orders times as
		 * strings.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + ENTERPRISE + " TEXT,"
				+ SENDER + " TEXT," + RECEIVER + " TEXT," + TIME + " TEXT,"
				+ TYPE + " TEXT," + BODY + " TEXT," + STATUS + " TEXT, "
				+ CODE + " TEXT," + PERTAIN + " TEXT);";

	}
}
