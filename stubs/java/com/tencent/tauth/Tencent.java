/*
 * Stand-in for the QQ share SDK (not served by any registry). QQ is never installed here, so a
 * share reports an error to its listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
	static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private final Context context;
	private IUiListener pending;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			pending = listener;
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ is not installed", null));
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pending == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			pending.onComplete(new org.json.JSONObject());
		} else {
			pending.onCancel();
		}
		pending = null;
		return true;
	}
}
