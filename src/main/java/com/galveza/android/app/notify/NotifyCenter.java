/*
 * Builds and posts status-bar notifications for the app, gated by the user's message-reminder
 * preference. The shorter notify overloads fill in missing arguments and reach the six-argument
 * one, which takes sound and vibrate from UserPreferences unless they are passed in. The
 * single-argument version builds its own notification the same way but with an empty tap intent.
 * Every posted notification and its PendingIntent use the same app_name resource id, so each new
 * one replaces the last and clear() removes it.
 */
package com.galveza.android.app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.notify.Notify;
import com.galveza.android.preferences.UserPreferences;

public class NotifyCenter implements Notify{
	
	private NotificationManager manager;
	private Context mContext;
	
	public NotifyCenter(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.mContext = context;
		}
	
	public void notify(String title , String content ,int action) {
		notify(title, content, action, null);
	}
	
	public void notify(String title , String content ,int action, Bundle bundle) {
		// When reminders are off nothing is built; the six-argument overload checks the same flag
		// again, so direct calls to it are gated too.
		if (UserPreferences.getMsgRemindMessage())
		notify( title, content, action, bundle, UserPreferences.getMsgRemindSound(), UserPreferences.getMsgRemindVibrate());
	}
	
	public void notify(String title , String content ,int action, Bundle bundle,
			 boolean isSound, boolean isVibrate) {
		
		// Strips HTML markup so the ticker shows plain text.
		String ticker = Html.fromHtml(content).toString();
		Notification n = new Notification(R.drawable.welberen_icon,ticker,System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(mContext, MainActivity.class);
		// Keys in bundle are copied after this, so a bundle holding Menu_Action overrides action.
		i.putExtra("Menu_Action", action);
		if(bundle != null)
			i.putExtras(bundle);
		// If MainActivity is already in the task, activities above it are cleared and the existing
		// instance gets the intent instead of a new one being created.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With a fixed request code and FLAG_UPDATE_CURRENT, the pending intent from an earlier
		// notification takes on this intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, com.galveza.android.R.string.app_name, i,PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, mContext.getString(com.galveza.android.R.string.app_name), title, contentIntent);  
		if(isSound)
			n.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131034112");
		// The vibrate pattern starts at once, vibrates 100 ms, pauses 200 ms, then vibrates 300
		// ms.
		if(isVibrate)
			n.vibrate = new long[]{0,100,200,300};
		n.ledARGB = Color.BLUE;
		n.ledOffMS = 0;
		n.ledOnMS = 1;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		if (UserPreferences.getMsgRemindMessage()) {
			manager.notify(com.galveza.android.R.string.app_name, n); 
		}
	}
	
	public void notify(String content) {
		
		String ticker = Html.fromHtml(content).toString();
		Notification n = new Notification(R.drawable.welberen_icon,ticker,System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, com.galveza.android.R.string.app_name, i,PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mContext, mContext.getString(com.galveza.android.R.string.app_name), ticker, contentIntent); 
		if(UserPreferences.getMsgRemindSound())
			n.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131034112");
		if(UserPreferences.getMsgRemindVibrate())
			n.vibrate = new long[]{0,100,200,300};
		n.ledARGB = Color.BLUE;
		n.ledOffMS = 0;
		n.ledOnMS = 1;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		if (UserPreferences.getMsgRemindMessage()) {
			manager.notify(com.galveza.android.R.string.app_name, n); 
		}
	}
	
	@Override
	public void notify(String title, String content) {
		//DO Nothing
	}

	@Override
	public boolean clear() {
		manager.cancel(com.galveza.android.R.string.app_name);
		return true;
	}

	public Context getmContext() {
		return mContext;
	}
}
