/*
 * Declares the group table contract for the content provider: URI, column names, MIME types and
 * schema. Each row stores a group's id, name, notice, icon, creator and creation time for a given
 * userId and entId, along with members, memberType, nickName, status and tag, all of which are
 * TEXT.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class GroupPad {
	public static final class Group implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + Group.GROUP);

		/**
		 * The table is named Groups while the URI path stays group; a bare table named Group would
		 * clash with the SQL keyword GROUP unless it were quoted.
		 */
		public static final String TABLE_NAME = "Groups";

		public static final String GROUP = "group";

		public static final String USERID = "userId";

		public static final String ENTID = "entId";

		public static final String GROUPID = "groupId";

		/**
		 * 群名称
		 */
		public static final String GROUPNAME = "groupName";

		public static final String NOTICE = "notice";

		public static final String ICON = "icon";

		/**
		 * 群主编号
		 */
		public static final String CREATERID = "createrId";

		public static final String CREATERNAME = "createrName";

		public static final String CREATETIME = "createTime";
		/**
		 * 群成员
		 */
		public static final String MEMBERS = "members";

		/**
		 * members is a single TEXT column, so all of a group's members are held in one string
		 * value per row.
		 */
		public static final String MEMBERTYPE = "memberType";

		public static final String NICKNAME = "nickName";

		public static final String STATUS = "status";

		public static final String TAG = "tag";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.group";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.group";

		public static final String SUB_TYPE = "vnd.welberen.group";

		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + USERID + " INTEGER,"
				+ ENTID + " INTEGER," + GROUPID + " INTEGER," + GROUPNAME
				+ " TEXT," + NOTICE + " TEXT," + ICON + " TEXT," + CREATERID
				+ " INTEGER," + CREATERNAME + " TEXT," + CREATETIME + " TEXT,"
				+ MEMBERS + " TEXT," + MEMBERTYPE + " TEXT," + NICKNAME
				+ " TEXT," + STATUS + " TEXT," + TAG + " TEXT" + ");";

		public static final String GROUPAPPLYING = "1";

	}
}
