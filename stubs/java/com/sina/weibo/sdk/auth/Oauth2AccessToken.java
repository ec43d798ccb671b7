/*
 * Stand-in for the Weibo SDK (not served by any registry). Weibo is never installed here and no
 * sign-in is possible: authorization reports an error, tokens are never valid.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.setToken(values.getString("access_token", ""));
			String expires = values.getString("expires_in");
			if (!TextUtils.isEmpty(expires)) {
				accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expires) * 1000);
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
