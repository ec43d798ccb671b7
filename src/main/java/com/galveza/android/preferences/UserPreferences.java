/*
 * Keeps per-account settings and cached user and enterprise records in one named preferences
 * store, through static accessors that wrap a singleton. init must run first, because every
 * accessor reaches storage through get(), which throws until then. Most keys are built by
 * formatKey as prefix_eid_uid. The no-argument overloads read the enterprise and user ids from
 * SysPreferences.getLastUser on each call, so values follow whichever pair is current at that
 * moment. The token can also be copied to a separate SharedPreferences file and restored from it,
 * and saved user info is mirrored into UserProvider.
 */
package com.galveza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.util.JSON;

/**
 * UserPreferences
 * 
 * 一些用户的偏好设置
 * 
 */
public final class UserPreferences extends BasePreferences {
	
	
	/**
	 * Each KEY_ string is a storage prefix that accessors below combine with ids, for example
	 * key_boss becomes key_boss_5_12 for enterprise 5 and user 12. Changing any of these strings
	 * leaves values saved under the old prefix unreachable.
	 */
	public static final String KEY_BOSS = "key_boss"; //boss版状态
	public static  final  String KEY_DOWNLOAD_PATH = "key_download_path";//下載路徑
	public static  final String KEY_COLLEAGUE_DATA_STATUS = "key_colleague_data_status";//同事数据状态
	public static  final String KEY_SHARE_LIMIT = "key_share_limit";//分享有期限
	public static  final String KEY_SHARE_PER_LIMIT = "key_share_per_limit";//分享下载限
	public static  final String KEY_SHARE_DATE = "key_share_data";//分享有期日期限
	public static  final String KEY_SHARE_PWD = "key_share_pwd";//分享密码限
	/**
	 * Used both as the log tag and as the store name given to PreferencesImpl, and clear() passes
	 * it as the type to clear.
	 */
	static final String TAG = "UserPreferences";
	public static final String KEY_SHARE_HTTPS = "key_share_https";//是否开启https
	public static final String KEY_SHARE_DISABLE = "key_share_disable";//是否禁止分享
	public static final String KEY_REMINDFOLDERANDFILELIST = "key_remindfolderandfilelist";//保存提醒列表
	public static final String KEY_REMINDHISTORYLIST = "key_remindhistorylist";//保存提醒历史列表
	public static final String KEY_USER_LINK = "key_user_link";//保存用户操作链接状态
	public static final String KEY_USER_FAVORITE = "key_user_favorite";//保存用户操作收藏状态
	public static final String KEY_USER_IP = "key_userip";//用户ip标记
	public static final String KEY_LOCAL_FILE_UPLOAD = "key_local_file_upload";//本地文件上传记录
	public static final String KEY_LOCAL_LOCK = "key_local_lock";//本地文件加密
	public static final String KEY_ONLY_WIFI_UPLOAD_DOWNLOAD="key_only_wifi_upload_download"; //仅限wifi, 上传、下载
		
	/**
	 * The single instance, created by init and read only through get().
	 */
	private static UserPreferences preferences;
	
	/**
	 *  USER 的token
	 *  private 
	 */  
	private static final String KEY_TOKEN = "key_token";
	/**
	 * 是否消息提醒
	 */
	public static final String KEY_MSGREMIND_MESSAGE = "key_msgremind_message";
	
	/**
	 * 是否声音
	 */
	public static final String KEY_MSGREMIND_SOUND = "key_msgremind_sound";
	
	/**
	 * 是否震动
	 */
	public static final String KEY_MSGREMIND_VIBRATE = "key_msgremind_vibrate";

	/**
	 * Private so the only instance comes from init; the store it wraps is named by TAG.
	 */
	private UserPreferences(Context mContext) {
		super(new PreferencesImpl(mContext, TAG));
	}


	/**
	 * Key of a flag in the backup file; true means a token was backed up and restoreUserToken
	 * should copy it back.
	 */
	static String OriginalUserToken = "backupUserToken";

	/**
	 * Synchronized so concurrent first calls create one instance; later calls, even with another
	 * Context, keep the first instance.
	 */
	public static synchronized void init(Context mContext)  {
		if (preferences == null) {
			preferences = new UserPreferences(mContext);
		}
	}

	/**
	 * Throws RuntimeException before init, so any accessor called too early fails here rather than
	 * returning a default.
	 */
	private static synchronized Preferences get() {
		if (preferences == null) {
			throw new RuntimeException("not init()");
		}
		return preferences.getPreferences();
	}

	/**
	 *  boss版接口
	 *  
	 */
	public static void setBossMode(boolean isDisable){
		// Stored per enterprise and user; isBossMode returns false for an account that never set
		// it.
		putBoolean(formatKey(KEY_BOSS,getEnterpriseId(),getUserId()), isDisable);
	}
	
	public static boolean isBossMode(){
		boolean isDisable = UserPreferences.getBoolean(formatKey(KEY_BOSS,getEnterpriseId(),getUserId()), false);	
		return isDisable;
	}
	
	
	/**
	 * 设置下载路径
	 * void
	 */
	public static void setDownloadPath(String path){
		// The one-argument getString used by getDownloadPath takes its default for a missing key
		// from Preferences, not from this class.
		putString(formatKey(KEY_DOWNLOAD_PATH,getEnterpriseId(),getUserId()), path);
	}
	/**
	 *  获取下载路径
	 * @return
	 * String
	 */
	public static String getDownloadPath(){
		 String path =UserPreferences.getString(formatKey(KEY_DOWNLOAD_PATH,getEnterpriseId(),getUserId()));	
		return path;
	}
	
	 /**
	 * 设置同事数据状态
	 */
	public static void setColleagueDataStatus(String status){
		putString(formatKey(KEY_COLLEAGUE_DATA_STATUS,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取同事数据状态
	 */
	public static String getColleagueDataStatus(){
		// Same per-account key pattern as the setter; an unset status comes back as the
		// Preferences default for strings.
		return  UserPreferences.getString(formatKey(KEY_COLLEAGUE_DATA_STATUS,getEnterpriseId(),getUserId()));	
	}

	/**
	 * 设置分享限制 完成KEY_SHARE_LIMIT
	 */
	public static void setShareLimit(String status){
		putString(formatKey(KEY_SHARE_LIMIT,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取分享限制 完成KEY_SHARE_LIMIT
	 */
	public static String getShareLimit(){
		return  UserPreferences.getString(formatKey(KEY_SHARE_LIMIT,getEnterpriseId(),getUserId()));	
	}
	
	/**
	 * KEY_SHARE_PER_LIMIT 分享下载数量限制
	 */
	public static void setSharePerLimit(String status){
		putString(formatKey(KEY_SHARE_PER_LIMIT,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取分享限制 KEY_SHARE_PER_LIMIT
	 */
	public static String getSharePerLimit(){
		return  UserPreferences.getString(formatKey(KEY_SHARE_PER_LIMIT,getEnterpriseId(),getUserId()));	
	}
	
	/***
	 * KEY_SHARE_DATE 分享有效期 期限
	 */
	public static void setShareDate(String status){
		putString(formatKey(KEY_SHARE_DATE,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取分享有效期 KEY_SHARE_DATE
	 */
	public static String getShareDate(){
		return  UserPreferences.getString(formatKey(KEY_SHARE_DATE,getEnterpriseId(),getUserId()));	
	}
	
	/***
	 * KEY_SHARE_PWD 分享密码
	 */
	public static void setSharePwd(String status){
		putString(formatKey(KEY_SHARE_PWD,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取分享密码 KEY_SHARE_PWD
	 */
	public static String getSharePwd(){
		// Unlike the other share getters, this one asks for "" explicitly when no password was
		// stored.
		return  UserPreferences.getString(formatKey(KEY_SHARE_PWD,getEnterpriseId(),getUserId()),"");	
	}
	
	/**
	 * 保存本地上传文件
	 * @param json
	 * @param time
	 * @param path
	 * @param name
	 * void
	 */
	public static void saveLocalFileUpload(String json,String time,String path,String name){
		// Joins the four values with "@", e.g. ("j","10","/a","b") becomes "j@10@/a@b"; only one
		// record is kept, since every call overwrites the same key.
		saveLocalFileUpload(json+"@"+time+"@"+path+"@"+name);
	}
		
	public static void saveLocalFileUpload(String str){
		putString(formatKey(KEY_LOCAL_FILE_UPLOAD,getEnterpriseId(),getUserId()), str);
	}
	public static String getLocalFileUpload(){
		return UserPreferences.getString(formatKey(KEY_LOCAL_FILE_UPLOAD,getEnterpriseId(),getUserId()));	
	}
	
	/**
	 * 设置用户IP标记
	 */
	public static void setUserIP(boolean status){
		// Uses the fixed ids 0 and 1 instead of the current account, so the key is always
		// key_userip_0_1 and one flag is shared by all accounts on the device.
		putBoolean(formatKey(KEY_USER_IP,0L,1L), status);
	}
	/**
	 * 获取用户IP标记
	 */
	public static boolean getUserIP(){
		return  getBoolean(formatKey(KEY_USER_IP,0L,1L),false);	
	}
	
	/**
	 * KEY_SHARE_HTTPS 是否开启https
	 */
	public static void setShareHttps(boolean status){
		putBoolean(formatKey(KEY_SHARE_HTTPS,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取KEY_SHARE_HTTPS
	 */
	public static boolean isShareHttps(){
		boolean isHttps = UserPreferences.getBoolean(formatKey(KEY_SHARE_HTTPS,getEnterpriseId(),getUserId()), false);	
		return isHttps;
	}
	
	/**
	 * KEY_SHARE_DISABLE 是否禁止分享
	 */
	public static void setShareDisable(boolean status){
		putBoolean(formatKey(KEY_SHARE_DISABLE,getEnterpriseId(),getUserId()), status);
	}
	/**
	 * 获取KEY_SHARE_DISABLE
	 */
	public static boolean isShareDisable(){
		boolean isDisable = UserPreferences.getBoolean(formatKey(KEY_SHARE_DISABLE,getEnterpriseId(),getUserId()), false);	
		return isDisable;
	}
	
	/**
	 * 存储本地加锁密码
	 */
	public static boolean saveLocalLock(final long eid,final long uid,String value){
		// The eid/uid overloads let callers read, write or remove the lock value of an account
		// other than the current one; the boolean is whatever the underlying put returns.
		return putString(formatKey(KEY_LOCAL_LOCK,eid,uid), value);
	}
	public static boolean saveLocalLock(String value){
		return saveLocalLock(getEnterpriseId(),getUserId(),value);
	}
	public static String getLocalLock(final long eid,final long uid){
		return getString(formatKey(KEY_LOCAL_LOCK,eid,uid));
	}
	public static String getLocalLock(){
		return getLocalLock(getEnterpriseId(),getUserId());
	}
	public static boolean removeLocalLock(final long eid,final long uid){
		// Returns the result of Preferences.remove for the formatted key.
		return remove(formatKey(KEY_LOCAL_LOCK,eid,uid));
	}
	public static boolean removeLocalLock(){
		return removeLocalLock(getEnterpriseId(),getUserId());
	}
	/**
	 * 保存用户token
	 * @param eid long
	 * @param uid long
	 * @param tokenStr String
	 * void
	 */
	public static void setUserTokens(final long eid,final long uid,String tokenStr){
		get().putString(formatKey(KEY_TOKEN,eid,uid),tokenStr);

	}
	/**
	 * Resolves the current ids at call time and writes through the same key pattern as getToken,
	 * so a token saved here is read back only while that id pair is current.
	 */
	public static void setUserTokens(String tokenStr){
		setUserTokens(getEnterpriseId(),getUserId(),tokenStr);

	}
	
	public static String getToken(final long eid,final long uid){
		// Null is the explicit default, so callers can tell that no token exists for the pair.
		String str =  get().getString(formatKey(KEY_TOKEN,eid,uid),null);
		return str;
	}
	public static String getToken(){
		String token = getToken(getEnterpriseId(),getUserId());
		return token;
	}
	
	/**
	 * 备份用户token
	 */
	public static void backupUserToken(Context context)
	{
		// The backup goes to a second, app-private SharedPreferences file named after the package,
		// separate from the store behind get().
		String preName = context.getPackageName() + "_preferences.xml";
		SharedPreferences pre = context.getSharedPreferences(preName,
				Context.MODE_PRIVATE);
		long eid = UserPreferences.getEnterpriseId();
		long uid = UserPreferences.getUserId();
		String tokenStr = getToken(eid, uid);
		String key = formatKey(UserPreferences.KEY_TOKEN, eid,uid);
		// Token and flag are written in a single commit. If the token is null, putString with null
		// removes that key yet the flag is still set true; restore then finds no token and leaves
		// the flag set.
		boolean flag = pre.edit().putString(key,tokenStr)
				.putBoolean(OriginalUserToken, true).commit();
		if (flag) {
			Log.i(TAG, "backupUserToken sucess...");
		}
	}
	
	public static void restoreUserToken(Context context)
	{
		String preName = context.getPackageName() + "_preferences.xml";
		SharedPreferences pre = context.getSharedPreferences(preName,
				Context.MODE_PRIVATE);
		// The key is rebuilt from the ids current now, so a restore finds the token only when the
		// same enterprise and user are current as at backup time.
		boolean restore = pre.getBoolean(OriginalUserToken, false);
		if (restore) {
			long eid = UserPreferences.getEnterpriseId();
			long uid = UserPreferences.getUserId();
			String key = formatKey(UserPreferences.KEY_TOKEN, eid,uid);
			String tokenStr = pre.getString(key, null);
			if(tokenStr != null)
			{
				// Copies the token into the main store first, then clears the flag and removes the
				// backup key in two separate commits; a null value in putString removes the entry.
				setUserTokens(tokenStr);
				pre.edit().putBoolean(OriginalUserToken, false)
						.commit();
				pre.edit().putString(key, null).commit();
				Log.i(TAG, "restoreUserToken sucess...");
			}
		}
	}

	/**
	 * getLastUser is read as a two-element pair {enterpriseId, userId}; e.g. {7, 42} gives user
	 * 42, while null or any other length gives -1.
	 */
	public static long getUserId() {
		long[] last = SysPreferences.getLastUser();
		return last != null && last.length == 2 ? last[1] : -1;
	}

	public static boolean isAdmin(final long eid,final long uid) {
		boolean result = false;
		UserDTO userDTO = getUserDTO(eid,uid);
		if (userDTO != null) {
			// 2: 超级管理员, 3: 管理员
			if (userDTO.getUserType() == 2 || userDTO.getUserType() == 3) {
				result = true;
			}
		}
		return result;
	}
	public static boolean isAdmin() {
		return isAdmin(getEnterpriseId(),getUserId());
	}
	/**
	 * 是否是超级管理员
	 * @return
	 */
	public static boolean isSuperAdmin(final long eid,final long uid) {
		boolean result = false;
		UserDTO userDTO = getUserDTO(eid,uid);
		if (userDTO != null) {
			// Only type 2 qualifies, so every super admin is also an admin by isAdmin, but not the
			// reverse.
			if (userDTO.getUserType() == 2)
				result = true;
		}
		return result;
	}
	/**
	 *  是否是超级管理员
	 * @return
	 */
	public static boolean isSuperAdmin() {
		return isSuperAdmin(getEnterpriseId(),getUserId());
	}
	/**
	 * Reads element 0 of the same pair used by getUserId; with no valid pair both ids are -1 and
	 * keys become e.g. key_token_-1_-1.
	 */
	public static long getEnterpriseId() {
		long[] last = SysPreferences.getLastUser();
		return last != null && last.length == 2 ? last[0] : -1;
	}

	//USER_INFO
	private static final String KEY_USERINFO = "key_userInfo";

	/**
	 * 保存用户信息
	 * 
	 * @param userDTO
	 */
	public static void saveUserInfo(UserDTO userDTO) {
		get().putString(formatKey(KEY_USERINFO,userDTO.getEntId(),userDTO.getUserId()), JSON.toJson(userDTO));
        // After the JSON copy is stored under the DTO's own enterprise and user ids, not the
        // current ones, the same record is passed to UserProvider.updateUser so both copies match.
        if(userDTO!=null){
            // The Context comes from the Preferences object built in init.
            Context context = preferences.get().getContext();
            UserProvider userProvider = new UserProvider(context);
            userProvider.updateUser(userDTO);
        }
	}

	/**
	 * 获取保存的用户信息
	 * 
	 * @return
	 */
	public static UserDTO getUserDTO(final long eid,final long uid) {
	    Preferences preferences = get();
		// Returns null when nothing is stored under the key or when the JSON parses to null;
		// otherwise the parsed record.
		String jsonStr = preferences.getString(formatKey(KEY_USERINFO,eid,uid), null);
		if (jsonStr != null) {
      UserDTO userDTO = JSON.fromJsonAsObject(jsonStr, UserDTO.class);
            if (userDTO != null) {
                return userDTO;
            }
        }
		return null;
	}
	public static UserDTO getUserDTO() {
		return getUserDTO(getEnterpriseId(),getUserId());
	}
	
	
	public static final String KEY_ENTERPRISEINFO = "key_enterpriseInfo";
	/**
	 * 保存团队信息
	 * @param enterpriseDTO
	 */
	public static void saveEnterpriseInfo(final long eid,final long uid,EnterpriseDTO enterpriseDTO) {
		if (enterpriseDTO != null) {
			// A null DTO is ignored: nothing is written and an existing record is kept.
			putString(formatKey(KEY_ENTERPRISEINFO,eid,uid), JSON.toJson(enterpriseDTO));
		}
	}
	public static void saveEnterpriseInfo(EnterpriseDTO enterpriseDTO) {
		saveEnterpriseInfo(getEnterpriseId(),getUserId(),enterpriseDTO);
	}

    /**
     * 更新团队信息
     * @param count
     */
    public static void updateEnterpriseInfo(final long eid,final long uid,int count){
        // Adds count, which may be negative, to the stored user count and rewrites the JSON; e.g.
        // stored 10 and count -2 saves 8. With no stored record nothing happens.
        EnterpriseDTO enterpriseDTO = getEnterpriseDTO(eid,uid);
        if(enterpriseDTO != null) {
            enterpriseDTO.setUserCount(enterpriseDTO.getUserCount() + count);
            putString(formatKey(KEY_ENTERPRISEINFO,eid,uid), JSON.toJson(enterpriseDTO));
        }
    }
    public static void updateEnterpriseInfo(int count){
        updateEnterpriseInfo(getEnterpriseId(),getUserId(),count);
    }
	/**
	 * 获取保存团队信息
	 * 
	 * @return
	 */
	public static EnterpriseDTO getEnterpriseDTO(final long eid,final long uid) {
	    Preferences preferences = get();
		// Same lookup as getUserDTO but on the enterprise key; missing or unparsable data gives
		// null.
		String jsonStr = preferences.getString(formatKey(KEY_ENTERPRISEINFO,eid,uid), null);
		if (jsonStr != null) {
		    EnterpriseDTO enterpriseDTO = JSON.fromJsonAsObject(jsonStr,EnterpriseDTO.class);
			if (enterpriseDTO != null) {
				return enterpriseDTO;
			}
		}
		return null;
	}
	public static EnterpriseDTO getEnterpriseDTO() {
		return getEnterpriseDTO(getEnterpriseId(),getUserId());
	}

    public static void updateUserHead(final long eid,final long uid,String icon){
        // Saves through saveUserInfo so the icon change also reaches UserProvider; with no stored
        // record the call does nothing.
        UserDTO userDTO = getUserDTO(eid,uid);
        if (userDTO != null) {
            userDTO.setIcon( icon);
            saveUserInfo(userDTO);
        }
    }
    public static void updateUserHead(String icon){
        updateUserHead(getEnterpriseId(),getUserId(),icon);
    }

	/** 
	 * 获取企业帐号
	 */
	public static String getEntAccouts(){
		// Always returns null; nothing is read from storage.
		return null;
	}
	
	/**
	 * wifi环境下, 上传、下载
	 * @return
	 */
	public static boolean isWifiUpDownLoad(final long eid,final long uid){
		// Per-account flag, false when never set.
		return get().getBoolean(formatKey(KEY_ONLY_WIFI_UPLOAD_DOWNLOAD, eid, uid), false);
	}
	public static boolean isWifiUpDownLoad(){
		return isWifiUpDownLoad(getEnterpriseId(), getUserId());
	}
	
	/**
	 * 设置 wifi环境下, 上传、下载
	 * @param updownload
	 * @return
	 */
	public static boolean setWifiUpDownLoad(final long eid,final long uid,boolean updownload){
		// Returns the result of putBoolean, so callers can check whether the write succeeded.
		return get().putBoolean(formatKey(KEY_ONLY_WIFI_UPLOAD_DOWNLOAD, eid, uid), updownload);
	}
	
	public static boolean setWifiUpDownLoad(boolean updownload){
		return setWifiUpDownLoad(getEnterpriseId(), getUserId(), updownload);
	}
	
	/**
	 * 保存提醒列表链接
	 * @param eid
	 * @param uid
	 * @param token
     */
	public static void saveRemindInfo(final long eid,final long uid,String token) {
		get().putString(formatKey(KEY_REMINDFOLDERANDFILELIST,eid,uid), token);
	}
	public static void saveRemindInfo(String token) {
		saveRemindInfo(getEnterpriseId(),getUserId(),token);
	}
	
	/**
	 * 获得保存提醒列表链接
	 * @param eid
	 * @param uid
     * @return
     */
    public static String getRemindInfo(final long eid,final long uid) {
        // Returns null when nothing was saved for this pair; the history, link and favorite
        // getters below work the same way on their own prefixes.
        return get().getString(formatKey(KEY_REMINDFOLDERANDFILELIST, eid, uid), null);
    }
    public static String getRemindInfo(){
        return getRemindInfo(getEnterpriseId(),getUserId());
    }

	/**
	 * 保存提醒历史列表链接
	 * @param eid
	 * @param uid
	 * @param token
	 */
	public static void saveRemindHistoryInfo(final long eid,final long uid,String token) {
		get().putString(formatKey(KEY_REMINDHISTORYLIST,eid,uid), token);
	}
	public static void saveRemindHistoryInfo(String token) {
		saveRemindHistoryInfo(getEnterpriseId(),getUserId(),token);
	}

	/**
	 * 获得保存提醒历史列表链接
	 * @param eid
	 * @param uid
	 * @return
     */
	public static String getRemindHistoryInfo(final long eid,final long uid) {
		// Reads the history-list prefix, separate from the remind list above.
		return get().getString(formatKey(KEY_REMINDHISTORYLIST,eid,uid), null);
	}
	public static String getRemindHistoryInfo(){
		return getRemindHistoryInfo(getEnterpriseId(),getUserId());
	}


	/**
	 * 保存用户操作链接状态
	 * @param eid
	 * @param uid
	 * @param token
     */
	public static void saveLinkInfo(final long eid,final long uid,String token) {
		get().putString(formatKey(KEY_USER_LINK,eid,uid), token);
	}
	public static void saveLinkInfo(String token) {
		saveLinkInfo(getEnterpriseId(),getUserId(),token);
	}

	/**
	 * 获得用户操作链接状态
	 * @param eid
	 * @param uid
	 * @return
     */
	public static String getLinkInfo(final long eid,final long uid) {
		// Null default here, as in the other stored-string getters of this group.
		return get().getString(formatKey(KEY_USER_LINK,eid,uid), null);
	}
	public static String getLinkInfo(){
		return getLinkInfo(getEnterpriseId(),getUserId());
	}

	/**
	 * 保存用户操作收藏状态
	 * @param eid
	 * @param uid
	 * @param token
     */
	public static void saveFavoriteInfo(final long eid,final long uid,String token) {
		get().putString(formatKey(KEY_USER_FAVORITE,eid,uid), token);
	}
	public static void saveFavoriteInfo(String token) {
		saveFavoriteInfo(getEnterpriseId(),getUserId(),token);
	}

	/**
	 * 获得用户操作收藏状态
	 * @param eid
	 * @param uid
	 * @return
     */
	public static String getFavoriteInfo(final long eid,final long uid) {
		// Same pattern as getLinkInfo, on the favorite prefix.
		return get().getString(formatKey(KEY_USER_FAVORITE,eid,uid), null);
	}
	public static String getFavoriteInfo(){
		return getFavoriteInfo(getEnterpriseId(),getUserId());
	}

	public static boolean clear() {
		// Passes TAG as the type to Preferences.clear; what gets cleared is decided there.
		return get().clear(TAG);
	}

	public static boolean put(String key, String value) {
		// The generic accessors from here on use the key exactly as given, with no formatKey step,
		// so callers must build per-account keys themselves.
		return get().put(key, value);
	}

	public static boolean putString(String key, String value) {
		return get().putString(key, value);
	}

	public static boolean putInt(String key, int value) {
		return get().putInt(key, value);
	}

	public static boolean putLong(String key, long value) {
		return get().putLong(key, value);
	}

	public static boolean putBoolean(String key, boolean value) {
		return get().putBoolean(key, value);
	}

	public static boolean putFloat(String key, float value) {
		return get().putFloat(key, value);
	}

	public static int getInt(String key) {
		return get().getInt(key);
	}

	public static long getLong(String key) {
		// Missing long and float values default to 0 here, while the one-argument getInt,
		// getBoolean and getString use whatever default Preferences applies.
		return get().getLong(key, 0L);
	}

	public static float getFloat(String key) {
		return get().getFloat(key, 0f);
	}

	public static boolean getBoolean(String key) {
		return get().getBoolean(key);
	}

	public static String getString(String key) {
		return get().getString(key);
	}

	public static String get(String key, String defValue) {
		return get().get(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return get().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return get().getLong(key, defValue);
	}

	public static float getFloat(String key, float defValue) {
		return get().getFloat(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return get().getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return get().getString(key, defValue);
	}

	public static boolean remove(String key) {
		return get().remove(key);
	}

	public static boolean clear(String type) {
		return get().clear(type);
	}
	
	public final static boolean getMsgRemindMessage(){
		// The message, sound and vibrate reminders use the bare prefixes, not formatKey, so they
		// are global for the device and default to true.
		return get().getBoolean(KEY_MSGREMIND_MESSAGE, true);
	}
	
	public static void setMsgRemindMessage(boolean isMsgRemindSound){
		get().putBoolean(KEY_MSGREMIND_MESSAGE, isMsgRemindSound);
	}
	
	public final static boolean getMsgRemindSound(){
		return get().getBoolean(KEY_MSGREMIND_SOUND, true);
	}
	
	public static void setMsgRemindSound(boolean isMsgRemindSound){
		get().putBoolean(KEY_MSGREMIND_SOUND, isMsgRemindSound);
	}
	
	public final static boolean getMsgRemindVibrate(){
		return get().getBoolean(KEY_MSGREMIND_VIBRATE, true);
	}
	
	public static void setMsgRemindVibrate(boolean isMsgRemindVibrate){
		get().putBoolean(KEY_MSGREMIND_VIBRATE, isMsgRemindVibrate);
	}
	
	/**
	 * A per-chat override is stored under prefix_eid_uid_chatId, next to the global value under
	 * the bare prefix.
	 */
	public static void setMsgRemindVibrateWhiteMan(long eid, long uid, long chatId, boolean isMsgRemindVibrate){
		get().putBoolean(formatKey(KEY_MSGREMIND_VIBRATE, eid, uid, chatId), isMsgRemindVibrate);
	}
	
	public final static boolean getMsgRemindVibrateWhiteMan(long eid, long uid, long chatId){
		// Falls back to the global vibrate setting when the chat has no override; e.g. no entry
		// for chat 9 and global true gives true.
		return get().getBoolean(formatKey(KEY_MSGREMIND_VIBRATE, eid, uid, chatId), getMsgRemindVibrate());
	}
	
	public static void setMsgRemindSoundWhiteMan(long eid, long uid, long chatId, boolean isMsgRemindVibrate){
		get().putBoolean(formatKey(KEY_MSGREMIND_SOUND, eid, uid, chatId), isMsgRemindVibrate);
	}
	
	public final static boolean getMsgRemindSoundWhiteMan(long eid, long uid, long chatId){
		// Same fallback rule for sound, using getMsgRemindSound as the default.
		return get().getBoolean(formatKey(KEY_MSGREMIND_SOUND, eid, uid, chatId), getMsgRemindSound());
	}
	
	public static String formatKey(String key,long enterprisesID,long userId) {
		// Example: ("key_boss", 5, 12) gives "key_boss_5_12"; with no current user it gives
		// "key_boss_-1_-1".
		return String.format("%1$s_%2$s_%3$s",key,enterprisesID,userId);
	}
	
	private static String formatKey(String key,long enterprisesID,long userId,long chatId) {
		// Adds the chat id as a fourth part, e.g. "key_msgremind_sound_5_12_9", so per-chat keys
		// never collide with three-part keys.
		return String.format("%1$s_%2$s_%3$s_%4$s",key,enterprisesID,userId,chatId);
	}
}
