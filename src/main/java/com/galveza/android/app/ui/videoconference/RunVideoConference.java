/*
 * Starts the external meeting app, or downloads and installs it first when it is missing. runAir
 * checks for the AIRPACKAGE package and either launches it with a data URI or shows a dialog. The
 * dialog's confirm button starts GetDownloadPathAsycTask, which asks the meeting server for an
 * Android download address and hands it to AppUpdate; AppUpdate then reports back through
 * onProgress, onFinish and onError. onFinish registers this object for package-install broadcasts
 * before installing the APK, and onReceive launches the app once the matching package appears.
 * Every later step uses mContext, which is set in runAir, so runAir must run first.
 */
package com.galveza.android.app.ui.videoconference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.update.AppUpdate;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.VideoMeetingVersionDTO;
import com.galveza.business.server.GetVideoMeetingServer;

import java.util.List;

public class RunVideoConference extends BroadcastReceiver implements AppUpdate.AppUpdateListener {
	private static final String AIRPACKAGE = "air.com.welberen.m.meeting";

	private static final String APKNAME = "meeting.apk";

	private Context mContext;

	private PackageManager packageManager;

	private AlertButtonDialog alertButtonDialog;

	private TextView content_text;

	/**
	 * Kept so the cancel button can stop the server lookup or the download if either is already
	 * running.
	 */
	private GetDownloadPathAsycTask getDownloadPathAsycTask;

	private AppUpdate appUpdate;

	private ProgressBar pBar;

	public void runAir(Context context) {
		this.mContext = context;
		packageManager = context.getPackageManager();
		if (isAppInstalledFunction()) {
			launchAir(context);
		} else {
			showDialog();
		}
	}

	private void showDialog() {
		String message = mContext.getString(R.string.installText);
		String title = mContext.getString(R.string.installTitle);
		// The dialog uses the alert_progress layout, so the same window shows the install prompt
		// and later the progress bar and byte counter.
		alertButtonDialog = new AlertButtonDialog(mContext, title, message);
		alertButtonDialog.show(R.layout.alert_progress);
		pBar = (ProgressBar) alertButtonDialog.findViewById(R.id.upload_progressBar);
		content_text = (TextView) alertButtonDialog.findViewById(R.id.content_text);
		alertButtonDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				// Hiding the confirm button stops a second tap from starting another lookup, and
				// the message is cleared so onProgress can write byte counts in its place.
				alertButtonDialog.enter.setVisibility(View.GONE);
				content_text.setText("");
				pBar.setVisibility(View.VISIBLE);
				getDownloadPathAsycTask = new GetDownloadPathAsycTask();
				getDownloadPathAsycTask.execute();
			}
		});
		alertButtonDialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

			@Override
			public void onClick() {
				alertButtonDialog.dismiss();
				// Either step may not have started yet, hence the null checks; cancel stops only
				// the lookup task, and stopUpdate stops only the download.
				if (getDownloadPathAsycTask != null && !getDownloadPathAsycTask.isCancelled()) {
					getDownloadPathAsycTask.cancel(true);
				}
				if (appUpdate != null) {
					appUpdate.stopUpdate();
				}
			}
		});
	}

	/**
	 * 启动air应用
	 * 
	 * @param context
	 */
	public void launchAir(Context context) {
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.setPackage(AIRPACKAGE);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Looks up the package's launcher activities, takes the first match and then targets it by
		// explicit class name.
		List<ResolveInfo> mResolveInfo = context.getPackageManager().queryIntentActivities(startIntent, PackageManager.GET_INTENT_FILTERS);
		Intent intent = new Intent();
		intent.setClassName(AIRPACKAGE, mResolveInfo.get(0).activityInfo.name);
		Uri data = Uri.parse("welberenMeeting://" + ServiceURL.getServiceURL() + "?cmd=start&locale=zh_CN&ut=" + UserPreferences.getToken());
		intent.setData(data);
		// NEW_TASK is required because context may not be an activity, for example the context
		// passed to onReceive.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 检测AIR应用
	 */
	public boolean isAppInstalledFunction() {
		boolean flag = false;
		// A missing package throws NameNotFoundException, which is caught so the method returns
		// false.
		try {
			// 获取应用程序的信息
			PackageInfo packageInfo = packageManager.getPackageInfo(AIRPACKAGE, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only an install of AIRPACKAGE counts; the scheme-specific part of a package: URI is the
		// package name.
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && intent.getData() != null && AIRPACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
			// Dropping 8 characters removes the "package:" prefix, leaving the package name.
			String packageName = intent.getDataString().substring(8);
			System.out.println("---------------" + packageName);
			// Unregistering here makes the receiver fire once per registration in onFinish; the
			// launch uses mContext saved earlier by runAir.
			context.unregisterReceiver(this);
			launchAir(mContext);
		}
	}

	class GetDownloadPathAsycTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			VideoMeetingVersionDTO version = new GetVideoMeetingServer(ServiceURL.getServiceURL()).getVersionInfo();
			// Null means the server sent no version or marked it disabled; onPostExecute turns
			// null into an error toast.
			if (version != null && version.isEnable()) {
				return version.getAndroidDownload();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// This object is passed as the listener, so progress, finish and error callbacks
				// all come back here.
				appUpdate = new AppUpdate(mContext, result, APKNAME, RunVideoConference.this);
				appUpdate.update();
			} else {
				Tools.toast(mContext, mContext.getString(R.string.installError));
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onProgress(int sum, int finish) {
		if (pBar != null) {
			// The long cast keeps finish*100 from overflowing int; for finish 512 and sum 2048
			// this gives 51200/2048 = 25, and a zero sum gives 0.
			int p = sum > 0 ? (int) ((long) finish * 100 / sum) : 0;
			pBar.setProgress(p);
			pBar.setMax(100);
			if (content_text != null) {
				content_text.setText(finish + "B/" + sum + "B");
			}
		}
	}

	@Override
	public void onFinish() {
		alertButtonDialog.dismiss();
		// The receiver is registered before installApk so the package-added broadcast cannot
		// arrive unheard.
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		mContext.registerReceiver(this, filter);
		appUpdate.installApk();
	}

	@Override
	public void onError() {
		// Only a toast is shown; the dialog stays open until the user cancels it.
		Tools.toast(mContext, mContext.getString(R.string.installError));
	}
}
