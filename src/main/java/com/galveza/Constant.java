/*
 * Constants shared across the app: share parameter names, two disk kind names, a separator,
 * header-style names, numeric share-period codes, and a suffix that BaseActivity adds to a runtime
 * prefix to build the lock-password broadcast action.
 */
package com.galveza;

public interface Constant {
	//分享参数
	public static final String SHARE_TYPE="share_type";
	public static final String SHARE_PW="share_pw";
	public static final String SHARE_SETTING_DATE="share_setting_date";
	public static final String SHARE_DATE="share_date";
	public static final String SHARE_DATE_STR="share_date_str";
	public static final String CLASSNAME = "classname";
	public static final String SHARE_HTTPS = "share_https";
	public static final String PERSONAL_FILE="onlinedisk";
	public static final String ENT_FILE="sharedisk";
	public static final String SEPARATOR = "@";
	public static final String DOWNOPER="downOper";
	public static final String DOWNOFFLINE="downoffline";
	/**
	 * The period codes count up from 0x1000 (4096), so SHARE_DAY is 4097, SHARE_WEEK 4098 and
	 * SHARE_MONTH 4099.
	 */
	public static final int SHARE_NO_LIMIT=0x1000;
	public static final int SHARE_DAY=SHARE_NO_LIMIT+1;
	public static final int SHARE_WEEK=SHARE_NO_LIMIT+2;
	public static final int SHARE_MONTH=SHARE_NO_LIMIT+3;


	public static final String USERID="X-UserID";
	public static final String ENTID="X-EntID";
	public static final String USERAGENT="X-UserAgent";
	/** 手势锁密码广播后缀 */
	public static final String LOCK_PWD = ".action.LOCK_PWD";
}
