/*
 * Sends and receives an app-internal broadcast that carries one URI string. Any component can call
 * the static sendBroad, and a holder of an instance calls register and unRegister around the time
 * it wants to hear the broadcast. Each matching broadcast is passed to the UploadFinish callback
 * given to the constructor.
 */
package com.galveza.android.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class LocalUploadBroadcast extends BroadcastReceiver {
	/**
	 * The action name is the value of the "app" system property followed by a fixed suffix, so the
	 * sender and the receiver agree only when both read the same property.
	 */
	public static final String ACTION = System.getProperty("app")
			+ ".action.LocalUpload";
	public static final String URI = "uri";
	protected UploadFinish finish;
	public LocalUploadBroadcast(UploadFinish finish) {
		this.finish=finish;
	}
	public static final void sendBroad(Context mContext,String uri){
	Bundle bundle = new Bundle();
	bundle.putString(URI,uri);

	Intent intent = new Intent(ACTION);
	// Setting the package keeps delivery inside this application.
	intent.setPackage(mContext.getPackageName());
	intent.putExtras(bundle);
	mContext.sendBroadcast(intent);
	}
	public void register(Context mContext){
		IntentFilter filter = new IntentFilter(ACTION);
		// From API 33 a flag saying whether the receiver is exported has to be given, and
		// NOT_EXPORTED lets it take only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(this, filter);
		}
	}
	public void unRegister(Context mContext){
		mContext.unregisterReceiver(this);
	}

	public interface UploadFinish {
		public void onLocalFinish(String uri);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked again, and the callback gets the "uri" extra, which is null when
		// the sender put none.
		if (intent.getAction().equals(ACTION)) {
			if (finish!=null)
				finish.onLocalFinish(intent.getStringExtra(URI));
		}
	}
}
