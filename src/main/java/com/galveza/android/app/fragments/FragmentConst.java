/*
 * Collects the constants the fragments share: intent and bundle key strings, menu item ids, list
 * form codes, size limits, password formats, broadcast action names and root folder names. The
 * MENU_* ids and FORM_* codes are the values FileListToolsBar switches on to build and dispatch
 * its bottom menu, so they must stay distinct within each group. As an interface, every field here
 * is implicitly public, static and final, whether or not it says so, and any class that implements
 * it can use the names unqualified.
 */
package com.galveza.android.app.fragments;

import com.welberen.m.welberen.R;

/**
 * <pre>
 * 该接口是用来定义FileFragment 相关常量 方便统一管理
 * </pre>
 */
public interface FragmentConst {

	//DetailActivity相关常量
	
	/**
	 * 显示更多（grid）
	 */
	public static final String SHOW_GIRD = "show_gird";
	/**
	 * 显示更多（list）
	 */
	public static final String SHOW_LIST = "show_list";
	
	//分享常量(通过其他APP 分享)
	/**
	 * 用于标示从什么样的方式到分享（保存到网盘）
	 */
	public static final String LOAD_TO_NETDISC_FROM_WAY = "load_to_netdisc_from_way";
	
	/**
	 * Declared without modifiers, yet as an interface field it is still public, static and final
	 * like the rest.
	 */
	String FLOWDTO = "flowdto";
	
	public static final String APPROVALDTO = "approvaldto";
	public static final String SCAN = "scan";
	public static final String WEB = "web";
	
	/**
	 * Menu ids run from 256 to 278 with 272 unused. They double as view ids that
	 * notifyOperationListener matches in its switch, and a switch with two equal case labels won't
	 * compile, so any new id must differ from all of these.
	 */
	public static final int MENU_EDIT_SHARE = 271;
	public static final int MENU_EDIT_SHARE_PER = 276;
	public static final int MENU_JUMP = 277;
	/**
	 * MENU_SHARE is also the id of the cancel-link item in the my-share list, so both share and
	 * cancel-link clicks call onShareFiles.
	 */
	public static final int MENU_SHARE = 256;
	public static final int MENU_COMMENT = 257;
	public static final int MENU_LABEL = 258;
	/**
	 * One delete id serves the label, chat, offline and group lists; the stored form, not the id,
	 * decides which callback runs.
	 */
	public static final int MENU_DELETE = 259;
	public static final int MENU_RENAME = 260;
	public static final int MENU_COPY = 261;
	public static final int MENU_COPY2OTHER = 262;
	public static final int MENU_MOVE = 263;
	public static final int MENU_REMIND = 264;
	public static final int MENU_SHARE_PER = 275;
	public static final int MENU_OPENWAY = 265;
	public static final int MENU_DOWNLOAD = 266;
	public static final int MENU_MORE = 267;
	public static final int MENU_APPROVE = 278;
	public static final int MENU_RESTORE = 268;
	public static final int MENU_REMOVE = 269;
	public static final int MENU_SELECT = 270;
	public static final int MENU_OFFLINE = 273;
	/**
	 * MENU_UPDATE is the id of the update item in the offline list.
	 */
	public static final int MENU_UPDATE = 274;	
	public static final String Data="data";
	public static final String XlsURL="xlsurl";
	public static final String Type="type";
	public static final String FILE_TYPE = "type";
	public static final String LINK_ROOT_URL = "http://s.vendor.example/";
	public static final String VIP_URL = "http://vip.vendor.example";

	//会话常量
	/**
	 * 新文件夹
	 */
	public static final int NEW_FOLDER = 0;
	/**
	 * 删除文件
	 */
	public static final int DELETE_FILE = 1;
	/**
	 * 重命名文件或者目录
	 */
	public static final int RENAME_FILE = 2;
	/**
	 * 新接收的文件
	 */
	public static final int NEW_FILE = 3;
	/**
	 * 文件发送
	 */
	public static final int SEND_FILE = 2;
	
	/**
	 * Key for the object passed along when saving from another app to the net disc, next to
	 * LOAD_TO_NETDISC_FROM_WAY.
	 */
	public static final String LOAD_TO_NETDISC_OBJ = "load_to_netdisc_obj";
	
	//大用户空间
	public static final long TWENTYM = 20*1024*1024l;
	/**
	 * 6*1024*1024 is 6,291,456 bytes and TWENTYM is 20,971,520; the int product of the first
	 * factors fits, and the trailing l widens it to long.
	 */
	public static final long SIXM = 6*1024*1024l;
	
	/**
	 * 图片列表
	 */
	public static final String IMAGELIST = "imageList";
	/**
	 * 显示图片详情列表
	 */
	public static final String SHOW_IMAGE_GRID = "show_image_grid";
	/**
	 * 显示图片列表
	 */
	public static final String SHOW_IMAGE_LIST = "show_image_list";
	
	/**
	 * 新文件传输来源：聊天
	 */
	public static final int FROM_CHAT = 33;
	
	/**
	 * 新文件传输来源：群文件(上传)管理员
	 */
	public static final int FROM_GROUPFILE_UPLOAD = 34;
	
	/**
	 * 新文件传输来源：群文件(企业成员)
	 */
	public static final int FROM_GROUPFILE_EN = 35;
	
	/**
	 * 新文件传输来源：群文件(个人成员)
	 */
	public static final int FROM_GROUPFILE_PER = 36;
	/**
	 * Key for whether a list shows as a grid rather than rows.
	 */
	public static final String  IS_SHOW_GRIDVIEW = "isShowGridView";
	public static final String  FROM_GRIDVIEW = "from_gridview";
	
	//QQ分享apiId
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	//QQ授权范围
	public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	//微信appId
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	//微信私有云apiId
	public static final String WX_APP_ID_PRIVATECLOUD = "YOUR_WX_APP_ID_PRIVATECLOUD";
	
	//短信
	public static final String SMS_PACKAGENAME = "com.android.mms";
	/**
	 * Each *_ACTIVITYNAME names a class inside the package given by the *_PACKAGENAME line just
	 * above it, so each pair is changed together.
	 */
	public static final String SMS_ACTIVITYNAME = "com.android.mms.ui.ConversationComposer";
	//邮箱
	public static final String EMAIL_PACKAGENAME = "com.google.android.gm";
	/**
	 * Paired with EMAIL_PACKAGENAME above; the activity class lives in that package.
	 */
	public static final String EMAIL_ACTIVITYNAME = "com.google.android.gm.ComposeActivityGmail";
	//新浪
	public static final String SINAWB_PACKAGENAME = "com.sina.weibo";
	/**
	 * Paired with SINAWB_PACKAGENAME above.
	 */
	public static final String SINAWB_ACTIVITYNAME = "com.sina.weibo.EditActivity";
	public static final String SINAWB_APP_KEY = "YOUR_SINAWB_APP_KEY";
	public static final String SINAWB_REDIRECT_URL = "http://app.vendor.example";
	/**
	 * Standard MIME type for plain text, as used when sharing text.
	 */
	public static final String INTENT_TYPE="text/plain";
	
	/**
	 * 普通版包名
	 */
	public static final String NORMAL_VERSION = "com.welberen.m.welberen";
	
	/**
	 * 分享：判段是否是用户分享到公共文件柜
	 */
	public static final String IS_FORM_USER_TO_SHARE = "isFormUserToShare";
	/**
	 * 分享：判段是否是从公共文件柜分享到个人文件柜
	 */
	public static final String IS_FORM_SHARE_TO_USER = "isFormShareToPer";
	/**
	 * 分享：判段是否是从个人文件柜分享到公共文件柜
	 */
	public static final String IS_FORM_PER_TO_SHARE = "isFormPerToShare";
	
	//返回FileFragmentListview列表第一行
	public static final String HIDEROUTEBAR="hideroutebar";
	//在文件详情选择其他应用打开文件时候传递fileid值
	public static final String ISSHAREFILEID = "issharefileid";
	//区分是文件还是文件夹(是否是文件)
	public static final String ISSHAREFOLDER = "issharefolder";
	//区分是文件还是文件夹(是否是文件夹)
	public static final String ISSHARE = "isshare";
	//从数据库读取文件的类型(是否是已缓存)
	public static final String SHARETYPE = "issharetype";
	//是否是仅仅分享(只显示分享里面的文件)
	public static final String ISSHAREONLY = "isshareonly";
	public static final String SHARELINK = "sharelink";
	
	//判断文件操作是否是移动操作
	public static final String IsFromOperation = "isFromOperation";
	//当操作是移动操作的时候判断是否需要隐藏操作栏
	public static final String IsHidBottomTools = "isHidBottomTools";
	/**
	 * Generic key name, separate from the verify-type keys further down.
	 */
	public static final String CODE="code";
	public static final String ChangeDTOJson="changeDTOJson";

	/**
	 * 系统消息
	 */
	public static final String SYSMSGDTO = "sysmsgdto";
	
	public static final String USERNAME = "username";
	/**
	 * Broadcast action strings; a sender and its receiver must use the same string for the
	 * broadcast to arrive.
	 */
	public static final String REFRESH_GROUP_FILE_BROADCAST = "com.welberen.welberen.refresh_group_file_broadcast";
	public static final String REFRESH_GROUP_BROADCAST = "com.welberen.welberen.refresh_group_broadcast";
	public static final String REFRESH_LOCAL_GROUP_BROADCAST = "com.welberen.welberen.refresh_local_group_broadcast";
	
	public static final String PATH = "path";
	/**
	 * 有私有云分享
	 */
	public static final String SHAREDTO = "sharedto";
	public static final String FILEDTO = "filedto";
	public static final String PERMISSIONDTO = "permissiondto";
	
	public static final String TOKEN = "UT";
	public static final String MOBILE_NUM = "mobile_num";
	
	public static final String MOBILE = "mobile";
	public static final String ISMOBILEAUTHED = "is_mobile_authed";
	
	public static final String PLATFORM = "platform";
	public static final String SIZE = "size";
	public static final String NAME = "name";
	public static final String FILEIDS = "fileIds";
	public static final String FOLDERIDS = "folderIds";
	public static final String FOLDERID = "folderId";
	
	public static final String SEPARATOR=">";
	/**
	 * 存储在本地文件名
	 */
	public static final String FileName = "fileName";
	/**
	 * 本地文件夹名
	 */
	public static final String FileParentPath = "fileParentPath";
	/**
	 * 本地文件存储路径+文件名（action 为打开文件用到）
	 */
	public static final String FilePath ="filePath";
	/**
	 * 服务端根据对应文件路径返回下载地址
	 */
	public static final String NetUrl ="netUrl";
	/**
	 * Key for a single file id, next to the plural FILEIDS and FOLDERIDS keys.
	 */
	public static final String FILEID="fileId";
	//群Id
	public static final String CREATE_ID = "create_id";
	
	/**
	 * Role and action strings, all lowercase words, compared as plain strings.
	 */
	public static final String OWNER = "owner";
	public static final String ENTERPRISE = "enterprise";
	public static final String MEMBER = "member";
	public static final String ADMIN = "admin";
	public static final String DELETE = "delete";
	
	/**
	 * Keys for the root folder objects and main data lists of each space, personal, enterprise,
	 * links and approve.
	 */
	public final static String ROOT_PERSONAL_FOLDER_DTO = "root_personal_folder_dto";
	public final static String ROOT_ENTERPRISE_FOLDER_DTO = "root_enterprise_folder_DTO";
	public final static String ROOT_LINKS_FOLDER_DTO = "root_links_folder_dto";
	public final static String ROOT_APPROVE_FOLDER_DTO = "root_approve_folder_dto";
	public final static String PERSONAL_MAIN_DATA_LIST = "personal_main_data_list";
	public final static String ENTERPRISE_MAIN_DATA_LIST = "enterprise_main_data_list";
	public final static String LINKS_MAIN_DATA_LIST = "links_main_data_list";
	public final static String APPROVE_MAIN_DATA_LIST = "approve_main_data_list";
	/**
	 * Anchored at both ends: matches 1 to 20 characters, each a letter, a digit or one of the
	 * listed punctuation marks. Example: "ab#1" matches, while "ab c" fails on the space, which is
	 * not in the class.
	 */
	public static final String FORMAT_PWD2 = "^[\\._\\+\\-\\*\\/\\=#@&\\$%\\^!\\?:;,`~\\(\\)\\[\\]\\{\\}<>\\|\\\\'\"A-Za-z0-9]{1,20}$";
	/**
	 * Two lookaheads need a digit and both a lowercase and an uppercase letter in either order;
	 * the body then allows 6 to 30 characters of any kind except line breaks. Example: "abC123"
	 * passes, "abc123" fails for lacking an uppercase letter, "aB1" is too short.
	 */
	public static final String FORMAT_PWD = "^(?=.*[0-9])(?=.*([a-z].*[A-Z]|[A-Z].*[a-z])).{6,30}$";
	/**
	 * 网盘登录的唯一标识
	 */
	public static final String OCID = "ocid";

	public static final String EMAIL = "email";//邮箱接收还是手机 判断变量
	
	/**
	 * Net-side counterparts of the personal and enterprise main data list keys above.
	 */
	public final static String NET_PERSONAL_MAIN_DATA_LIST = "net_personal_main_data_list";
	public final static String NET_ENTERPRISE_MAIN_DATA_LIST = "net_enterprise_main_data_list";
	
	public final static String NOTIFY_WHITE_LIST = "notify_white_list";
	public static final String KEY_ENTERPRISE_ROUTE_LIST = "key_enterprise_route_list";
	public static final String KEY_PERSONAL_ROUTE_LIST = "key_personal_route_list";
	/**
	 * Key under which a form code is passed.
	 */
	public static final String KEY_FORM = "key_form";
	
	public static final String KEY_SELECT_FOLDER = "key_select_folder";
	public static final String EXIST = "exist";
	
	public static final String PASSCODE = "passcode";
	public static final String LINKID = "linkId";
	
	public static final String GUID = "guid";
	public static final String LT = "lt";
	public static final String TIMETASK = "timetask";
	
	/**根目录文件夹名称*/
	public static String[] rootFolderNameStrArr = {"My documents","My pictures","Received files","Send files","My device"};
	/**
	 * Parallel to rootFolderNameStrArr: entry i is the string resource for English name i, so both
	 * arrays must keep the same order and length, five. The array references are final as
	 * interface fields, but their elements can still be reassigned.
	 */
	public static int[] rootFolderNameIntArr = { R.string.My_documents,R.string.My_pictures,R.string.Received_files,R.string.Send_files,R.string.My_device };
	
	/**验证类型*/
	public static final String VERTIFY_TYPE="type_vertify";
	
	/**注册类型(1.手机注册 2.找回密码)*/
	public static final int VERTIFY_REGISTER = 1;
	/**注册类型(1.手机注册 2.找回密码)*/
	public static final int VERTIFY_FINDPWD = 2;
	/**
	 * String key, unlike VERTIFY_REGISTER and VERTIFY_FINDPWD just above, which are int values.
	 */
	public static final String VERTIFY_INITPWD = "init_pwd";
	
	public static final String FINDPWD_BY = "findpassword";
	/**注册类型1 使用手机找回密码*/
	public static final int FINDPWD_BY_MOBILE = 1;
	/**注册类型2 使用邮箱找回密码*/
	public static final int FINDPWD_BY_EMAIL = 2;
	/**
	 * Positions 0 and 1 select mobile or enterprise login.
	 */
	public static final int INDEX_LOGIN_MOBILE = 0;//手机登录
	public static final int INDEX_LOGIN_ENTERPRISE = 1;//企业登录
	
	public static final String INIT_PWD = "welberen123";
	
	/**
	 * 个人云盘
	 */
	public static final short FORM_USERDISK= 2;
	/**
	 * 共享云盘
	 */
	public static final short FORM_SHAREDISK= 1;
	/**
	 * 列表-新文件
	 */
	public static final short FORM_NEWFILE= 0;
	/**
	 * 发送
	 */
	public static final short FORM_TRANSPORT= 9;
	/**
	 * 列表-收到的文件
	 */
	public static final short FORM_NEW_TRANSPORT= 10;
	/**
	 * 网盘首页（标签文件夹列表）显示type
	 */
	public static final short FORM_LABEL_LIST= 11;
	/**
	 * 展示文件类型为聊天列表文件
	 */
	public static final short FORM_CHAT_LIST= 12;
	
	/**
	 * FORM_* codes are matched in FileListToolsBar.load and must stay distinct; they run from 0 to
	 * 18 with 16 unused.
	 */
	public static final short FORM_OFFLINE_LIST= 13;
	public static final short FORM_LINKS= 8;
	public static final short FORM_RECYCLE= 7;
	public static final short FORM_MYREMIND= 6;
	public static final short FORM_UPDATELIST= 5;
	public static final short FORM_MYSHARE= 4;
	public static final short FORM_FAVORITE= 3;
	/**
	 * Its layout in load has one cancel-share item, so every change* method there returns early
	 * for it.
	 */
	public static final short FORM_PER_SHARE= 14;
	/**
	 * Its layout in load has offline, download and more, with no share item.
	 */
	public static final short FORM_PER_TO_SHARE= 17;
	/**
	 * Group lists get download and delete; delete here calls onDelete.
	 */
	public static final short FORM_GROUP= 15;
	public static final short FORM_APPROVE= 18;
}
