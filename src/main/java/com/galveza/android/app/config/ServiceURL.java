/*
 * Keeps the server host in a preferences store named ServiceURL and mirrors it, prefixed with the
 * http scheme, in a static field that callers read. init must run before the other methods, since
 * get() throws until the singleton exists; init then calls restore, which reads the stored host
 * and so fills serverUrl.
 */
package com.galveza.android.app.config;

import android.content.Context;

import com.galveza.android.preferences.BasePreferences;
import com.galveza.android.preferences.Preferences;
import com.galveza.android.preferences.PreferencesImpl;

public final class ServiceURL extends BasePreferences{

    static final String TAG = "ServiceURL";

    public static String UPDATEURL="http://www.cloudapp.example";

    public static String SERVICEURL="app.cloudapp.example";

    public static String SERVICEURL_VIP="vip.cloudapp.example";
    
    public static final String KEY_SERVER_URL = "key_server_url";
	private static ServiceURL preferences;

	private ServiceURL(Context mContext) {
		super(new PreferencesImpl(mContext, "ServiceURL"));
	}

	public static synchronized void init(Context mContext) {
		if (preferences == null) {
			preferences = new ServiceURL(mContext);
		}
		restore();
	}

	private static synchronized Preferences get() {
		if (preferences == null) {
			throw new RuntimeException("not init()");
		}
		return preferences.getPreferences();
	}

	private static void restore() {
		if (getServiceURLForDB() == null) {
			saveServiceURL(SERVICEURL);
		}
	}

	private static String serverUrl;

	/**
	 * Null until init, saveServiceURL, getServiceURLForDB or setServiceURL has run.
	 */
	public static final String getServiceURL() {
		return serverUrl;
	}
	public static void saveServiceURL(String url) {
		get().put(KEY_SERVER_URL, url);
		serverUrl=String.format("http://%1$s",url);
	}

	public static String getServiceURLForDB() {
		String url = get().get(KEY_SERVER_URL, SERVICEURL);
		serverUrl=String.format("http://%1$s",url);
		return url;
	}

	/**
	 * Changes only the in-memory URL; the stored host stays as it was, and the next
	 * getServiceURLForDB call overwrites this value from storage.
	 */
	public static void setServiceURL(String url) {
		serverUrl=String.format("http://%1$s",url);
	}

    
}
