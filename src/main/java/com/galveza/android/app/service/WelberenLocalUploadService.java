/*
 * One-shot started service. On each start it checks Tools.isFileModify(), and if that is true it
 * splits the stored local-upload record into name, path and DTO JSON. It hands these to
 * ForeReceiver.sendRepeatBroadcast under the same ACTION, then stops itself. startService is the
 * entry point callers use.
 */
package com.galveza.android.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;

public class WelberenLocalUploadService extends Service {
	public static final String ACTION = System.getProperty("app") + ".action.LocalUploadFile";
	
	public static String NAME = "filename";
	
	public static String DTO = "jsonDto";
	
	public static String PATH = "path";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public static final boolean startService(Context mContext, Bundle bundle) {
		Intent mInent = new Intent(ACTION);
		// Setting the package keeps the action-only intent inside this app; the result is true
		// when a service was resolved.
		mInent.setPackage(mContext.getPackageName());
		if(bundle != null) {
			mInent.putExtras(bundle);
		}
		return mContext.startService(mInent) != null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkLocalUpload();
		// The work above finishes synchronously, so the service can stop before returning.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void checkLocalUpload() {
		if(Tools.isFileModify()) {
			// The stored value is json@time@path@name. The fields are read from the end, so the DTO
			// JSON is everything before the last three '@' and may itself contain '@'.
			String fileUpload = UserPreferences.getLocalFileUpload();
			int nameAt = fileUpload.lastIndexOf('@');
			int pathAt = fileUpload.lastIndexOf('@', nameAt - 1);
			int timeAt = fileUpload.lastIndexOf('@', pathAt - 1);
			sendBroadcast(this, fileUpload.substring(nameAt + 1), fileUpload.substring(pathAt + 1, nameAt), fileUpload.substring(0, timeAt));
		}
	}
	
	private void sendBroadcast(Context context, String filePath, String path, String dtoJson) {
		Bundle bundle = new Bundle();
		bundle.putString(NAME, filePath);
		bundle.putString(PATH, path);
		bundle.putString(DTO, dtoJson);
		ForeReceiver.sendRepeatBroadcast(context, ACTION, bundle);
	}
}
