package com.galveza.android.preferences;

import android.content.Context;

import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * SysPreferences
 * 
 * Device-wide settings, not scoped by user: the saved logins (remember-me per enterprise and
 * user, offline login), the last user, the client id, the feature switches the server reports
 * at login, and the app-version flags.
 */
public final class SysPreferences extends BasePreferences {

	static final String TAG = "SysPreferences";

	/** "enterpriseId_userId" of the user who logged in last. */
	public static final String KEY_LAST_USER = "key_last_user";

	/** JSON array of every saved LoginInfoDTO. */
	public static final String KEY_LOGIN_INFOS = "key_users";

	/** Random id of this installation, sent with each login. */
	public static final String KEY_CLIENTID = "key_clientid";

	public static final String KEY_ENT_LINK = "key_ent_link";
	public static final String KEY_PER_LINK = "key_per_link";
	public static final String KEY_PER_FILE = "key_per_file";
	public static final String KEY_CHAT = "key_chat";
	public static final String KEY_MEETING = "key_meeting";
	public static final String KEY_VIDEO_MEETING = "key_video_meeting";

	private static SysPreferences preferences;

	private SysPreferences(Context mContext) {
		super(new PreferencesImpl(mContext, TAG));
	}

	public static synchronized void init(Context mContext) {
		if (preferences == null) {
			preferences = new SysPreferences(mContext);
		}
	}

	private static synchronized Preferences get() {
		if (preferences == null) {
			throw new RuntimeException("not init()");
		}
		return preferences.getPreferences();
	}

	/* ---------------- saved logins ---------------- */

	private static synchronized List<LoginInfoDTO> getLoginInfos() {
		List<LoginInfoDTO> list = new ArrayList<LoginInfoDTO>();
		String json = get().getString(KEY_LOGIN_INFOS, null);
		if (json != null) {
			LoginInfoDTO[] array = JSON.fromJsonAsObject(json, LoginInfoDTO[].class);
			if (array != null) {
				list.addAll(Arrays.asList(array));
			}
		}
		return list;
	}

	private static synchronized boolean saveLoginInfos(List<LoginInfoDTO> list) {
		return get().putString(KEY_LOGIN_INFOS,
				JSON.toJson(list.toArray(new LoginInfoDTO[list.size()])));
	}

	private static boolean equalsIgnoreCase(String a, String b) {
		return (a == null ? "" : a).equalsIgnoreCase(b == null ? "" : b);
	}

	/** The same account: login type, enterprise and user name, ignoring case. */
	private static boolean sameAccount(LoginInfoDTO a, LoginInfoDTO b) {
		return equalsIgnoreCase(a.getLoginType(), b.getLoginType())
				&& equalsIgnoreCase(a.getEnterprise(), b.getEnterprise())
				&& equalsIgnoreCase(a.getUsername(), b.getUsername());
	}

	/** The newest saved login of the user, or null. */
	private static LoginInfoDTO getLoginInfo(long entId, long userId) {
		LoginInfoDTO result = null;
		for (LoginInfoDTO info : getLoginInfos()) {
			if (info.getEntId() == entId && info.getUserId() == userId
					&& (result == null || info.compareTo(result) > 0)) {
				result = info;
			}
		}
		return result;
	}

	/**
	 * Saves the login, replacing an earlier one of the same account.
	 */
	public static synchronized boolean saveOrUpdateLoginInfo(LoginInfoDTO loginInfoDTO) {
		if (loginInfoDTO == null) {
			return false;
		}
		List<LoginInfoDTO> list = getLoginInfos();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (sameAccount(list.get(i), loginInfoDTO)) {
				list.remove(i);
			}
		}
		list.add(loginInfoDTO);
		return saveLoginInfos(list);
	}

	/**
	 * The newest saved login of the given mode (LogonMode name), or null.
	 */
	public static LoginInfoDTO getLastLoginUser(String mode) {
		LoginInfoDTO result = null;
		for (LoginInfoDTO info : getLoginInfos()) {
			if (equalsIgnoreCase(info.getLoginType(), mode)
					&& (result == null || info.compareTo(result) > 0)) {
				result = info;
			}
		}
		return result;
	}

	/**
	 * Whether the user's newest saved login has "remember" on.
	 */
	public static boolean isRember(long entId, long userId) {
		LoginInfoDTO info = getLoginInfo(entId, userId);
		return info != null && info.isLoginIsrember();
	}

	/**
	 * The user's newest saved login (account and password for the automatic login), or null.
	 */
	public static LoginInfoDTO getRandomstr(long entId, long userId) {
		return getLoginInfo(entId, userId);
	}

	/**
	 * Turns "remember" off for every saved login of the user.
	 */
	public static synchronized boolean deleteRember(long entId, long userId) {
		List<LoginInfoDTO> list = getLoginInfos();
		for (LoginInfoDTO info : list) {
			if (info.getEntId() == entId && info.getUserId() == userId) {
				info.setLoginIsrember(false);
			}
		}
		return saveLoginInfos(list);
	}

	/**
	 * Login without the server: the saved login of the same account with the same password, or
	 * null.
	 */
	public static LoginInfoDTO localLogin(LoginInfoDTO loginInfoDTO) {
		if (loginInfoDTO == null || loginInfoDTO.getPassword() == null) {
			return null;
		}
		for (LoginInfoDTO info : getLoginInfos()) {
			if (sameAccount(info, loginInfoDTO)
					&& loginInfoDTO.getPassword().equals(info.getPassword())) {
				return info;
			}
		}
		return null;
	}

	/* ---------------- last user ---------------- */

	public static boolean saveLastUser(long entId, long userId) {
		return get().putString(KEY_LAST_USER, entId + "," + userId);
	}

	/**
	 * {enterpriseId, userId} of the last user, or null when none is saved.
	 */
	public static long[] getLastUser() {
		String value = get().getString(KEY_LAST_USER, null);
		if (value != null) {
			String[] ids = value.split(",");
			if (ids.length == 2) {
				try {
					return new long[] { Long.parseLong(ids[0]), Long.parseLong(ids[1]) };
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	/* ---------------- client id ---------------- */

	public static synchronized String getClientId() {
		String clientId = get().getString(KEY_CLIENTID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			get().putString(KEY_CLIENTID, clientId);
		}
		return clientId;
	}

	/* ---------------- feature switches (server module status) ---------------- */

	private static Boolean getSwitch(String key) {
		String value = get().getString(key, null);
		return value == null ? null : Boolean.valueOf(value);
	}

	private static boolean setSwitch(String key, boolean on) {
		return get().putString(key, String.valueOf(on));
	}

	public static boolean setEntLink(boolean on) {
		return setSwitch(KEY_ENT_LINK, on);
	}

	public static boolean setPerLink(boolean on) {
		return setSwitch(KEY_PER_LINK, on);
	}

	/** null until the server reported it. */
	public static Boolean getPerLink() {
		return getSwitch(KEY_PER_LINK);
	}

	public static boolean setPerFile(boolean on) {
		return setSwitch(KEY_PER_FILE, on);
	}

	/** null until the server reported it. */
	public static Boolean getPerFile() {
		return getSwitch(KEY_PER_FILE);
	}

	public static boolean setChat(boolean on) {
		return setSwitch(KEY_CHAT, on);
	}

	public static boolean setMeeting(boolean on) {
		return setSwitch(KEY_MEETING, on);
	}

	/** null until the server reported it. */
	public static Boolean getMeeting() {
		return getSwitch(KEY_MEETING);
	}

	/** JSON of the video-meeting app version the server offers. */
	public static boolean setVideoMeeting(String json) {
		return get().putString(KEY_VIDEO_MEETING, json);
	}

	public static String getVideoMeeting() {
		return get().getString(KEY_VIDEO_MEETING, null);
	}

	/* ---------------- plain values ---------------- */

	public static boolean getBoolean(String key, boolean defValue) {
		return get().getBoolean(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		return get().putBoolean(key, value);
	}

	public static boolean remove(String key) {
		return get().remove(key);
	}
}
