/*
 * Holds the folder and database names the client joins into local storage paths; QYFileStore
 * combines them with ids and file names, for example SHAREDDISK, an enterprise id, a network id,
 * then a file name.
 */
package com.galveza.android.file;

public class LocalURL {

	public static final String ROOT = "/";
	// 存储路径
	public static final String SDSAVEPATH = ".welberen_android";
	// 公司登录之后得到的总文件夹
	public static final String DATAFOLDER = "data";
	// 存储日志信息的文件
	public static final String LOGFOLDER = "log";

	// 存放下载或上传的缓存文件
	public static final String TEMP = "temp";

	// 聊天主消息记录数据库
	public static final String DATAMSG = "msg";
	// 个人提醒数据库
	public static final String DATAREMINDSLINK = "remindsList";
	// 收藏夹数据库
	public static final String DATAFAVORITESLINK = "favoritesList";
	// 存放收藏夹中的文件
	public static final String DATAFAVORITES = "favorites";

	// 存放用户信息资源的文件夹
	public static final String ICONFOLDER = "icon";
	// 存放记录相关信息的文件夹
	public static final String TRANSPORTFOLDER = "transport";

	// 存放群文件夹
	public static final String GROUPDISK = "groupDisk";

	/**
	 * Personal disk root, followed by an enterprise id and then a user id.
	 */
	public static final String USERDISK = "userDisk";

	/**
	 * Enterprise shared disk root, followed by an enterprise id and then a network id.
	 */
	public static final String SHAREDDISK = "sharedDisk";

	/**
	 * Inserted right after a disk folder name and before the ids, so small copies sit in a
	 * parallel tree.
	 */
	public static final String SMALL = "small";

	/**
	 * Placed before a disk folder name, the reverse of SMALL, as in offline, userDisk, then the
	 * ids.
	 */
	public static final String OFFLINE = "offline";
	/**
	 * Root of voice chat recordings, followed by an enterprise id and a user id.
	 */
	public static final String AUDIO = "audio";

	// 存放回收站信息的数据库
	public static final String DATARECYCLESUSERLINK = "recyclesUserList";
	public static final String DATARECYCLESENTLINK = "recyclesEntList";

	// 个人网盘和共享网盘同步信息的数据库
	public static final String DATAUSERDISKLISK = "userDiskDataList";
	public static final String DATASHAREDDISKLISK = "sharedDiskDataList";

	// 部门组织信息数据库
	public static final String DATADEPARTMENTSLISK = "departmentsList";
	public static final String DATADEPARTMENTS = "department_data";

	// 企业用户列表数据库
	public static final String DATAENTUSERSLIST = "entUsersList";

	// 存放最近联系人记录文件夹
	public static final String DATACNTACTS = "contacts";

	// 群分享链接数据库
	public static final String DATASHARELINK = "sharelink";

	// 预览文件时生成的缩略图缓存
	public static final String ThumbCache = "thumbnail";

	// 企业网盘文件夹更新日志
	public static final String ENETDISKHISTORY = "UpdateData";

}
