/*
 * Stand-in for the Weibo SDK (not served by any registry). Weibo is never installed here and no
 * sign-in is possible: authorization reports an error, tokens are never valid.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
