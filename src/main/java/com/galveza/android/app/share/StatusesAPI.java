package com.galveza.android.app.share;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Posts a Weibo status with the given token. Weibo cannot be reached from this build (its SDK is
 * a stand-in with no network), so every post is reported to the listener as failed.
 */
public class StatusesAPI {
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * @param content the status text
	 * @param lat latitude, or null
	 * @param lon longitude, or null
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("Weibo cannot be reached: status not posted"));
		}
	}
}
