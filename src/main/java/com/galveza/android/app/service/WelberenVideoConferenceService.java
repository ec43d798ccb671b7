/*
 * Runs a one-off background check of the video meeting version, stores the result in
 * SysPreferences as JSON, then stops itself. Callers start it through startService, which sends
 * the ACTION intent to this app's own package. onStartCommand reads the flag field, which the
 * worker thread sets, to decide whether to launch a new check.
 */
package com.galveza.android.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.business.moudle.VideoMeetingVersionDTO;
import com.galveza.business.server.GetVideoMeetingServer;
import com.galveza.util.JSON;

public class WelberenVideoConferenceService extends Service {

	/**
	 * Written by the worker thread's code and read on the main thread, hence volatile.
	 */
	private volatile boolean flag;
	
	public static final String ACTION = System.getProperty("app")	+ ".action.GalveZaVideoConference";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!flag){
			new MeetingServiceCheck().start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
	
	/**
	 * Returns whether the system found a service to start for the intent.
	 */
	public static final boolean startService(Context mContext, Bundle bundle){
		Intent intent = new Intent(ACTION);
		intent.setPackage(mContext.getPackageName());
		if(bundle != null)
			intent.putExtras(bundle);
		return mContext.startService(intent) != null;
	}
	
	private class MeetingServiceCheck extends Thread{
		
		/**
		 * flag is set when the thread is built, before it starts, so a start command that arrives
		 * meanwhile does not launch a second check.
		 */
		private MeetingServiceCheck(){
			flag = true;
		}
		
		@Override
		public void run() {
			GetVideoMeetingServer meetingServer = new GetVideoMeetingServer(
					ServiceURL.getServiceURL());
			VideoMeetingVersionDTO dto = meetingServer.getVersionInfo();
			if (dto != null) {
				// A null response leaves the stored meeting version unchanged.
				SysPreferences.setVideoMeeting(JSON.toJson(dto));
			}
			flag = true;
			stopSelf();
		}
		
	}
}
