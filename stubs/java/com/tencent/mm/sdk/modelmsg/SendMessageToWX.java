/*
 * Stand-in for the WeChat SDK (not served by any registry). WeChat is never installed here:
 * the install check asks the package manager, and nothing is sent without the app.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
