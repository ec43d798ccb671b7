/*
 * Describes four cloud-disk tables for the content provider. FolderDTOPad and FileDTOPad carry no
 * URI or table of their own; they only hold the column names shared by a personal and an
 * enterprise variant. Each subclass inherits those names as static constants, adds its own URI,
 * MIME types and extra columns, and builds its CREATE TABLE string from both sets. A column added
 * to a base class reaches a table only once that subclass's schema string also names it.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.WelberenPad;

public class DiskPad {
	/**
	 * Column names common to both folder tables; because it implements BaseColumns, its subclasses
	 * also see _ID.
	 */
	public static class FolderDTOPad implements BaseColumns {
		/**
		 * folderId is a column separate from _id, which is the local SQLite row key.
		 */
		public static final String FOLDERID = "folderId";

		/**
		 * 所属企业编号
		 */
		public static final String ENTID = "entId";

		public static final String NAME = "name";

		public static final String PARENTID = "parentId";

		public static final String DELETED = "deleted";

		public static final String REMARK = "remark";

		public static final String CREATETIME = "createTime";

		public static final String UPDATETIME = "updateTime";

		/**
		 * 是否为系统文件夹
		 */
		public static final String SYSFOLDER = "sysFolder";

		/**
		 * 分享链接编号
		 */
		public static final String SHARELINKID = "shareLinkId";

		public static final String USERID = "userId";

		public static final String PATH = "path";

		public static final String PAGE = "page";

		public static final String SORT = "sort";
	}

	/**
	 * Personal folders get a 15-column table: _id plus the fourteen shared folder columns, with no
	 * enterprise-only fields.
	 */
	public static final class PersonalFolderDTOPad extends FolderDTOPad {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + PersonalFolderDTOPad.PERSONALFOLDERDTO);

		public static final String TABLE_NAME = "PersonalFolderDTO";

		public static final String PERSONALFOLDERDTO = "personalfolderdto";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.personalfolderdto";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.personalfolderdto";

		public static final String SUB_TYPE = "vnd.welberen.personalfolderdto";

		/**
		 * Flags such as deleted and sysFolder are INTEGER columns, since SQLite has no boolean
		 * type; the times are kept as TEXT.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + ENTID + " INTEGER,"
				+ USERID + " INTEGER," + FOLDERID + " INTEGER," + NAME
				+ " TEXT," + PARENTID + " INTEGER," + DELETED + " INTEGER,"
				+ REMARK + " TEXT," + PATH + " TEXT," + CREATETIME + " TEXT,"
				+ UPDATETIME + " TEXT," + SYSFOLDER + " INTEGER,"
				+ SHARELINKID + " INTEGER," + PAGE + " INTEGER," + SORT
				+ " TEXT);";

	}

	/**
	 * Enterprise folders reuse all fourteen shared columns and add maxSize, createUserId, version,
	 * remind and permissionDTO, giving 20 columns with _id.
	 */
	public static final class EnterpriseFolderDTOPad extends FolderDTOPad {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + EnterpriseFolderDTOPad.ENTERPRISEFOLDERDTO);

		public static final String TABLE_NAME = "EnterpriseFolderDTO";

		public static final String ENTERPRISEFOLDERDTO = "enterprisefolderdto";

		public static final String MAXSIZE = "maxSize";

		public static final String CREATEUSERID = "createUserId";

		/**
		 * 文件夹版本号
		 */
		public static final String VERSION = "version";

		/**
		 * 是否开启企业文件夹变更提醒
		 */
		public static final String REMIND = "remind";

		/**
		 * permissionDTO is declared INTEGER in the schema below, so SQLite applies integer
		 * affinity to whatever is stored in it.
		 */
		public static final String PERMISSIONDTO = "permissionDTO";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.enterprisefolderdto";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.enterprisefolderdto";

		public static final String SUB_TYPE = "vnd.welberen.enterprisefolderdto";

		/**
		 * The shared fields come first, in the same order as in the personal folder table; the
		 * enterprise fields follow, and page and sort close the list.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + ENTID + " INTEGER,"
				+ USERID + " INTEGER," + FOLDERID + " INTEGER," + NAME
				+ " TEXT," + PARENTID + " INTEGER," + DELETED + " INTEGER,"
				+ REMARK + " TEXT," + PATH + " TEXT," + CREATETIME + " TEXT,"
				+ UPDATETIME + " TEXT," + SYSFOLDER + " INTEGER,"
				+ SHARELINKID + " INTEGER," + MAXSIZE + " INTEGER," + VERSION
				+ " INTEGER," + CREATEUSERID + " INTEGER," + REMIND
				+ " INTEGER," + PERMISSIONDTO + " INTEGER," + PAGE
				+ " INTEGER," + SORT + " TEXT);";
	}

	/**
	 * Column names common to both file tables, split out in the same way as FolderDTOPad so that
	 * each file table can add its own fields.
	 */
	public static class FileDTOPad implements BaseColumns {
		/**
		 * fileId, like folderId in the folder tables, is a column separate from the local _id key,
		 * and both file tables declare it INTEGER.
		 */
		public static final String FILEID = "fileId";

		/**
		 * 所属企业编号
		 */
		public static final String ENTID = "entId";

		public static final String FOLDERID = "folderId";

		public static final String NAME = "name";

		public static final String SIZE = "size";

		public static final String CREATETIME = "createTime";

		public static final String UPDATETIME = "updateTime";

		public static final String DELETED = "deleted";

		/**
		 * 缩略图绝对路径
		 */
		public static final String THUMB = "thumb";

		public static final String REMARK = "remark";

		public static final String PATH = "path";

		/**
		 * 文件的md5值
		 */
		public static final String MD5 = "md5";

		/**
		 * 预览文档的页数
		 */
		public static final String PAGECOUNT = "pageCount";

		/**
		 * 转换失败的页数
		 */
		public static final String FAILCOUNT = "failCount";

		public static final String FILESTATUS = "fileStatus";

		public static final String USERID = "userId";

		/**
		 * 分享链接编号
		 */
		public static final String SHARELINKID = "shareLinkId";

		public static final String GUID = "guid";

		public static final String TYPE = "type";

		public static final String PAGE = "page";

		public static final String SORT = "sort";
	}

	/**
	 * Personal files use _id plus all twenty-one shared file columns, 22 in total.
	 */
	public static final class PersonalFileDTOPad extends FileDTOPad {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + PersonalFileDTOPad.PERSONALFILEDTO);

		public static final String TABLE_NAME = "PersonalFileDTO";

		public static final String PERSONALFILEDTO = "personalfiledto";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.personalfiledto";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.personalfiledto";

		public static final String SUB_TYPE = "vnd.welberen.personalfiledto";

		/**
		 * size and pageCount are INTEGER columns, so SQLite orders and sums them as numbers;
		 * fileStatus, guid and md5 are TEXT.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + FILEID + " INTEGER,"
				+ ENTID + " INTEGER," + USERID + " INTEGER," + FOLDERID
				+ " INTEGER," + GUID + " TEXT," + NAME + " TEXT," + SIZE
				+ " INTEGER," + CREATETIME + " TEXT," + UPDATETIME + " TEXT,"
				+ DELETED + " INTEGER," + THUMB + " TEXT," + REMARK + " TEXT,"
				+ PATH + " TEXT," + MD5 + " TEXT," + PAGECOUNT + " INTEGER,"
				+ FILESTATUS + " TEXT," + FAILCOUNT + " INTEGER," + TYPE
				+ " TEXT," + SHARELINKID + " INTEGER," + PAGE + " INTEGER,"
				+ SORT + " TEXT);";
	}

	/**
	 * Enterprise files add eight fields to the twenty-one shared ones: createUserId, lockByUserId,
	 * lockByUser, version, favorite, remind, encrypt and permissionDTO, for 30 columns with _id.
	 */
	public static final class EnterpriseFileDTOPad extends FileDTOPad {
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ WelberenPad.AUTHORITY + "/" + EnterpriseFileDTOPad.ENTERPRISEFILEDTO);

		public static final String TABLE_NAME = "EnterpriseFileDTO";

		public static final String ENTERPRISEFILEDTO = "enterprisefiledto";

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.welberen.enterprisefiledto";

		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/vnd.welberen.enterprisefiledto";

		public static final String SUB_TYPE = "vnd.welberen.enterprisefiledto";

		public static final String CREATEUSERID = "createUserId";

		public static final String LOCKBYUSERID = "lockByUserId";

		public static final String LOCKBYUSER = "lockByUser";

		/**
		 * 版本号
		 */
		public static final String VERSION = "version";

		/**
		 * 是否收藏文件
		 */
		public static final String FAVORITE = "favorite";

		/**
		 * 是否开启文件变更提醒
		 */
		public static final String REMIND = "remind";

		/**
		 * 文件是否加密
		 */
		public static final String ENCRYPT = "encrypt";

		public static final String PERMISSIONDTO = "permissionDTO";

		/**
		 * The shared columns come first, in the same order as in the personal file table; the
		 * enterprise fields follow, and page and sort close the list.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ "(" + _ID + " INTEGER PRIMARY KEY," + FILEID + " INTEGER,"
				+ ENTID + " INTEGER," + USERID + " INTEGER," + FOLDERID
				+ " INTEGER," + GUID + " TEXT," + NAME + " TEXT," + SIZE
				+ " INTEGER," + CREATETIME + " TEXT," + UPDATETIME + " TEXT,"
				+ DELETED + " INTEGER," + THUMB + " TEXT," + REMARK + " TEXT,"
				+ PATH + " TEXT," + MD5 + " TEXT," + PAGECOUNT + " INTEGER,"
				+ FILESTATUS + " TEXT," + FAILCOUNT + " INTEGER," + TYPE
				+ " TEXT," + SHARELINKID + " INTEGER," + VERSION + " INTEGER,"
				+ CREATEUSERID + " INTEGER," + LOCKBYUSERID + " INTEGER,"
				+ LOCKBYUSER + " TEXT," + FAVORITE + " INTEGER," + REMIND
				+ " INTEGER," + ENCRYPT + " INTEGER," + PERMISSIONDTO
				+ " INTEGER," + PAGE + " INTEGER," + SORT + " TEXT);";
	}
}
