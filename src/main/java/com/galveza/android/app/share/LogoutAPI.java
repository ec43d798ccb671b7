package com.galveza.android.app.share;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Signs the given token out of Weibo. Weibo cannot be reached from this build (its SDK is a
 * stand-in with no network), so the sign-out is reported to the listener as failed.
 */
public class LogoutAPI {
	private final Oauth2AccessToken accessToken;

	public LogoutAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void logout(RequestListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("Weibo cannot be reached: not signed out"));
		}
	}
}
