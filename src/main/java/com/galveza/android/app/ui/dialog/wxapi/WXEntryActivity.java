/*
 * Receives the WeChat SDK result and reports it as a toast. onCreate chooses the private-cloud app
 * ID string when WelberenTools.isPrivateCloud() is true, builds an IWXAPI with it and passes the
 * launching intent to handleIntent with this activity as handler, so the SDK calls back into
 * onResp.
 */
package com.galveza.android.app.ui.dialog.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        String wxAPPID="WX_APP_ID_PLACEHOLDER";
        // 私有云使用单独的微信应用
        if (WelberenTools.isPrivateCloud()) {
            wxAPPID = "WX_PRIVATE_APP_ID_PLACEHOLDER";
        }
        // The false argument turns off the SDK's signature check for this client.
        api = WXAPIFactory.createWXAPI(this, wxAPPID, false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// Only the denied, cancelled and OK codes show a toast; any other result code returns
		// silently.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Tools.toast(WXEntryActivity.this, R.string.share_fail);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Tools.toast(WXEntryActivity.this, R.string.cancel_link);
			break;
		case BaseResp.ErrCode.ERR_OK:
			Tools.toast(WXEntryActivity.this, R.string.share_success);
			break;
		}
	}
	
}
