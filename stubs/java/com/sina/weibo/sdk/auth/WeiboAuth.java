/*
 * Stand-in for the Weibo SDK (not served by any registry). Weibo is never installed here and no
 * sign-in is possible: authorization reports an error, tokens are never valid.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
