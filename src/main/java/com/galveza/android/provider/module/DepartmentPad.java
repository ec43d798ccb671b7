/*
 * Declares the Department table contract: its content URI under WelberenPad.AUTHORITY, column
 * names, MIME types and schema, which keeps _id from BaseColumns as the SQLite row key and stores
 * deptId, entId, parentId and orderValue as INTEGER.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class DepartmentPad {
	public static final class Department implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + Department.DEPARTMENT);

		public static final String TABLE_NAME = "Department";

		public static final String DEPARTMENT = "department";

		public static final String DEPTID = "deptId";

		public static final String ENTID = "entId";

		public static final String NAME = "name";

		public static final String PARENTID = "parentId";

		public static final String ORDERVALUE = "orderValue";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.department";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.department";

		public static final String SUB_TYPE = "vnd.welberen.department";

		/**
		 * Expands to CREATE TABLE Department(_id INTEGER PRIMARY KEY,deptId INTEGER,entId
		 * INTEGER,name TEXT,parentId INTEGER,orderValue INTEGER);
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + DEPTID + " INTEGER,"
				+ ENTID + " INTEGER," + NAME + " TEXT," + PARENTID
				+ " INTEGER," + ORDERVALUE + " INTEGER" + ");";

	}
}
