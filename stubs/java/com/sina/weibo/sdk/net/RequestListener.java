/*
 * Stand-in for the Weibo SDK (not served by any registry). Weibo is never installed here and no
 * sign-in is possible: authorization reports an error, tokens are never valid.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
