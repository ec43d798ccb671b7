/*
 * Stand-in for the WeChat SDK (not served by any registry). WeChat is never installed here:
 * the install check asks the package manager, and nothing is sent without the app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
