/*
 * Opens InputPwdLockActivity when it receives the lock-password broadcast, whose action name is
 * built from the app system property.
 */
package com.galveza.android.app.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galveza.android.app.ui.setting.InputPwdLockActivity;

public class LockPwdReceive extends BroadcastReceiver{

	
	public static final String ACTION_LOCKPWD = System.getProperty("app") + ".action.LOCK_PWD";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_LOCKPWD)) {
			Intent Iintent = new Intent(context, InputPwdLockActivity.class);
			// Needed because the receiver's context is not an activity.
			Iintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Iintent);
		}
	}

}
