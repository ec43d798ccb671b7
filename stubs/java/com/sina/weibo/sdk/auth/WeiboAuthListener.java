/*
 * Stand-in for the Weibo SDK (not served by any registry). Weibo is never installed here and no
 * sign-in is possible: authorization reports an error, tokens are never valid.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
