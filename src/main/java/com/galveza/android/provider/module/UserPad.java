/*
 * Declares the User table contract for the content provider: a content URI under
 * WelberenPad.AUTHORITY, the column names, MIME types and a 35-column schema. It holds one user's
 * identity, department, contact details, profile fields, disk quota and usage, account state and
 * contact flags.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class UserPad {

	public static final class User implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + User.USER);

		public static final String TABLE_NAME = "User";

		public static final String USER = "user";

		/**
		 * userId is a column separate from _id, which BaseColumns supplies as the local SQLite row
		 * key.
		 */
		public static final String USERID = "userId";

		public static final String ENTID = "entId";

		public static final String DEPTID = "deptId";

		public static final String USERNAME = "userName";

		public static final String REALNAME = "realName";

		public static final String USERTYPE = "userType";

		public static final String EMPNUM = "empNum";

		public static final String JOBTITLE = "jobTitle";

		public static final String MAIL = "mail";

		public static final String PHONE = "phone";

		public static final String MOBILE = "mobile";

		public static final String GENDER = "gender";

		public static final String AGE = "age";

		public static final String BIRTHDAY = "birthday";

		public static final String CITY = "city";

		public static final String MAJOR = "major";

		public static final String HOBBY = "hobby";

		public static final String ICON = "icon";

		public static final String SIGNATURE = "signature";

		/**
		 * diskEnabled, diskSize, personalLinkEnabled, locked, contactDisplay, diskUsed,
		 * usualContact and blocked are INTEGER columns, so flags are kept as numbers, since SQLite
		 * has no boolean type.
		 */
		public static final String DISKENABLED = "diskEnabled";

		public static final String DISKSIZE = "diskSize";

		public static final String PERSONALLINKENABLED = "personalLinkEnabled";

		/**
		 * userStatus and onlineStatus are TEXT, so status values are matched as strings.
		 */
		public static final String USERSTATUS = "userStatus";

		public static final String LOCKED = "locked";

		public static final String JOINTIME = "joinTime";

		public static final String CREATEUSERID = "createUserId";

		public static final String CREATEUSERNAME = "createUserName";

		public static final String LASTLOGINTIME = "lastLoginTime";

		public static final String CONTACTDISPLAY = "contactDisplay";

		/**
		 * 已用的企业云盘空间
		 */
		public static final String DISKUSED = "diskUsed";

		public static final String ONLINESTATUS = "onlineStatus";

		public static final String AGENT = "agent";

		/**
		 * 是否频繁联系人
		 */
		public static final String USUALCONTACT = "usualContact";

		/**
		 * 是否被屏蔽
		 */
		public static final String BLOCKED = "blocked";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.user";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.user";

		public static final String SUB_TYPE = "vnd.welberen.user";

		/**
		 * The expanded string begins CREATE TABLE User(_id INTEGER PRIMARY KEY,userId
		 * INTEGER,entId INTEGER,deptId INTEGER,userName TEXT, and continues with each name and
		 * type between commas. A constant declared above exists as a table column only if it also
		 * appears in this list.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + USERID + " INTEGER,"
				+ ENTID + " INTEGER," + DEPTID + " INTEGER," + USERNAME
				+ " TEXT," + REALNAME + " TEXT," + USERTYPE + " INTEGER,"
				+ EMPNUM + " TEXT," + JOBTITLE + " TEXT," + MAIL + " TEXT,"
				+ PHONE + " TEXT," + MOBILE + " TEXT," + GENDER + " TEXT,"
				+ AGE + " INTEGER," + BIRTHDAY + " TEXT," + CITY + " TEXT,"
				+ MAJOR + " TEXT," + HOBBY + " TEXT," + ICON + " TEXT,"
				+ SIGNATURE + " TEXT," + DISKENABLED + " INTEGER,"
				+ DISKSIZE + " INTEGER," + PERSONALLINKENABLED + " INTEGER,"
				+ USERSTATUS + " TEXT," + LOCKED + " INTEGER," + JOINTIME
				+ " TEXT," + CREATEUSERID + " INTEGER," + CREATEUSERNAME
				+ " TEXT," + LASTLOGINTIME + " TEXT," + CONTACTDISPLAY
				+ " INTEGER," + DISKUSED + " INTEGER," + ONLINESTATUS
				+ " TEXT," + AGENT + " TEXT," + USUALCONTACT + " INTEGER,"
				+ BLOCKED + " INTEGER);";
	}
}
