/*
 * Collects the constants that a content provider and its SQLite setup share: the authority,
 * content URIs and MIME types for two tables, the SQL that creates them, operator fragments for
 * building selection strings, and paired integer codes. Preference also has static methods that
 * insert fixed rows into an open database. Every value built from AUTHORITY is computed once, when
 * the class is first loaded.
 */
package com.galveza.android.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.UUID;

/**
 * 平板相关的Content Provider
 */
public final class WelberenPad {

	/**
	 * Read from the "app" system property when the class initialises; both CONTENT_URI values keep
	 * whatever value it had at that moment.
	 */
	public static final String AUTHORITY = System.getProperty("app");
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/";
	public static final String CONTENT_TYPE_ITME_TYPE = "vnd.android.cursor.item/";
	public static final String SUB_TYPE_PREF = "vnd.welberen.";

	/**
	 * Each fragment is padded with spaces so that joined pieces don't fuse into one token, and
	 * every "?" binds to the next selection argument in order. For example, Preference.KEY + EQUAL
	 * gives "key =? ". LIKE has no placeholder, so TEXT supplies one.
	 */
	public static final String GREATER = " >? ";
	public static final String LESS = " <? ";
	public static final String EQUAL = " =? ";
	public static final String NOT_EQUAL = " <>? ";
	public static final String LIKE = " LIKE ";
	public static final String TEXT = "?";
	public static final String LBRACKETS = " ( ";
	public static final String RBRACKETS = " ) ";
	public static final String OR = " OR ";
	public static final String AND = " AND ";
	public static final String IN = " IN ";

	/**
	 * WelberenData表对应的Content Provider
	 */
	public static class WelberenData implements BaseColumns {
		
		
		
		/**
		 * Inside this class the String OATOSDATA shadows WelberenPad's int OATOSDATA, so the URI
		 * below ends in "/oatosdata", not "/256".
		 */
		public static final String OATOSDATA = "oatosdata";
		public static final String CONTENT = "content";
		public static final String NAME = "name";
		public static final String TABLE_NAME = "WelberenData";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + OATOSDATA);
		/**
		 * Gives CONTENT_TYPE "vnd.android.cursor.dir/vnd.welberen.oatosdata" for the collection and
		 * CONTENT_ITME_TYPE "vnd.android.cursor.item/vnd.welberen.oatosdata" for a single row.
		 */
		public static final String SUB_TYPE = "vnd.welberen." + OATOSDATA;
		public static final String CONTENT_TYPE = CONTENT_TYPE_DIR + SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = CONTENT_TYPE_ITME_TYPE
				+ SUB_TYPE;
		/**
		 * WelberenData创建表的sql语句
		 */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY," + NAME
				+ " TEXT," + CONTENT + " TEXT );";
	}

	/**
	 * Preference表对应的Content Provider
	 */
	public static final class Preference implements BaseColumns {
		public static final String PREFERENCE = "preference";
		public static final String KEY = "key";
		public static final String VALUE = "value";
		//is a preferenceType Value
		public static final String TYPE = "type";
		public static final String TABLE_NAME = "Preference";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + PREFERENCE);
		/**
		 * Built with SUB_TYPE_PREF, which yields "vnd.welberen.preference", the same pattern
		 * WelberenData spells out literally.
		 */
		public static final String SUB_TYPE = SUB_TYPE_PREF
				+ PREFERENCE;
		public static final String CONTENT_TYPE = CONTENT_TYPE_DIR + SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = CONTENT_TYPE_ITME_TYPE
				+ SUB_TYPE;

		/**
		 * Same shape with key, value and type columns. No column is unique, so inserting the same
		 * key twice leaves two rows.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY," + KEY
				+ " TEXT," + VALUE + " TEXT," + TYPE + " TEXT);";
		/**
		 * Inserts one key_clientid row holding a fresh random UUID. _id is left out so SQLite
		 * assigns it, and each further call adds another row with a different UUID.
		 */
		public static void intTable(SQLiteDatabase db){
			ContentValues values = new ContentValues();
			values.put(KEY, "key_clientid");
			values.put(VALUE, UUID.randomUUID().toString());
			values.put(TYPE, "SysPreferences");
			db.insert(TABLE_NAME, null, values);
		}
		
		/**
		 * Inserts a single marker row with VALUE "true" and TYPE "SysPreferences", after logging
		 * the values under the tag "Preference". Calling it again adds a duplicate row.
		 */
		public static void nav_2_6_0(SQLiteDatabase db){
			ContentValues values = new ContentValues();
			values.put(KEY, "2.6.0");
			values.put(VALUE, "true");
			values.put(TYPE, "SysPreferences");
			Log.d(TABLE_NAME, "nav_2_6_0:" + values);
			db.insert(TABLE_NAME, null, values);
		}
		
		/**
		 * Same as nav_2_6_0, only the KEY differs.
		 */
		public static void nav_2_6_1(SQLiteDatabase db){
			ContentValues values = new ContentValues();
			values.put(KEY, "2.6.1");
			values.put(VALUE, "true");
			values.put(TYPE, "SysPreferences");
			Log.d(TABLE_NAME, "nav_2_6_1:" + values);
			db.insert(TABLE_NAME, null, values);
		}
		
		/**
		 * Same as nav_2_6_0, only the KEY differs.
		 */
		public static void nav_2_7_1(SQLiteDatabase db){
			ContentValues values = new ContentValues();
			values.put(KEY, "2.7.1");
			values.put(VALUE, "true");
			values.put(TYPE, "SysPreferences");
			Log.d(TABLE_NAME, "nav_2_7_1:" + values);
			db.insert(TABLE_NAME, null, values);
		}
		
		
	}

	/**
	 * Each base code is a multiple of 256, from 256 up to 3840 with none repeated, and each name
	 * ending in _ID is its base plus one, for example 256 and 257. All thirty values are distinct.
	 * OATOSDATA and PREFERENCE share names with String fields in the nested classes, which shadow
	 * them there.
	 */
	public static final int OATOSDATA = 256;
	public static final int OATOSDATA_ID = 257;
	public static final int PREFERENCE = 768;
	public static final int PREFERENCE_ID = 769;
	public static final int UPDATEDATA = 1280;
	public static final int UPDATEDATA_ID = 1281;
	public static final int ENTERPRISEFOLDERDTO = 1536;
	public static final int ENTERPRISEFOLDERDTO_ID = 1537;
	public static final int PERSONALFOLDERDTO = 1792;
	public static final int PERSONALFOLDERDTO_ID = 1793;
	public static final int CHATDATA = 512;
	public static final int CHATDATA_ID = 513;
	public static final int CHATSESSION = 1024;
	public static final int CHATSESSION_ID = 1025;
	public static final int USER = 2304;
	public static final int USER_ID = 2305;
	public static final int MINETYPE = 2560;
	public static final int MINETYPE_ID = 2561;
	public static final int FAVORITE = 2816;
	public static final int FAVORITE_ID = 2817;
	public static final int DEPARTMENT = 2048;
	public static final int DEPARTMENT_ID = 2049;
	public static final int TRANSPORT = 3072;
	public static final int TRANSPORT_ID = 3073;
	public static final int PERSONALFILEDTO = 3584;
	public static final int PERSONALFILEDTO_ID = 3585;
	public static final int ENTERPRISEFILEDTO = 3328;
	public static final int ENTERPRISEFILEDTO_ID = 3329;
	public static final int GROUP = 3840;
	public static final int GROUP_ID = 3841;

}
