/*
 * Checks how the WeChat result screen turns a result code into a toast. The helper starts the
 * screen with only an error code in its intent, lets Robolectric run it to the resumed state, and
 * reads back the text of the newest toast. The test compares that text with the app's string
 * resources for success, cancel and denied authorisation.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galveza.android.app.ui.dialog.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat result screen, started by its intent as WeChat would (WeChat calls only
 * {applicationId}.wxapi.WXEntryActivity, so it never arrives here): the result becomes a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatResultTest {

	/**
	 * Builds the intent that carries only the error code, runs the screen through creation, start
	 * and resume, then returns the newest toast text.
	 */
	private static String toastFor(int errCode) {
		Intent result = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(com.tencent.mm.sdk.openapi.WXAPIFactory.EXTRA_ERR_CODE, errCode);
		Robolectric.buildActivity(WXEntryActivity.class, result).setup();
		// Each call shows a new toast, so the latest toast is the one this call produced.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareResultsBecomeToasts() {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_success), toastFor(BaseResp.ErrCode.ERR_OK));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel_link), toastFor(BaseResp.ErrCode.ERR_USER_CANCEL));
		// Denied authorisation gets the general share failure text, not a message of its own.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_fail), toastFor(BaseResp.ErrCode.ERR_AUTH_DENIED));
	}
}
