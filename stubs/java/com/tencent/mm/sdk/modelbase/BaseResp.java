/*
 * Stand-in for the WeChat SDK (not served by any registry). WeChat is never installed here:
 * the install check asks the package manager, and nothing is sent without the app.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;
	public String transaction;
}
