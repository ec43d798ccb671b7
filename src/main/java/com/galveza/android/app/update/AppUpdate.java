/*
 * Downloads an APK over HTTP GET into a file and reports progress, finish or failure to an
 * optional listener; installApk then hands that file to the system package installer. update()
 * runs toUpdate on a new thread, which starts an HttpProgressExecute with this object as its
 * progress listener, and each received chunk is appended to the file. Results are posted as
 * messages to a handler built with this object as its target, and handleMessage maps them to
 * listener calls. stopUpdate sets a pause flag that nothing clears, so afterwards chunks are
 * dropped, no finish is posted and update() starts no request.
 */
package com.galveza.android.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.android.util.Log;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpProgressExecute;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用更新
 */
public class AppUpdate implements AppHandler.HandleMessage, HttpProgressExecute.ProgressListener {
	private static final String TAG = "AppUpdate";
	/**
	 * Message codes read by handleMessage; a progress message carries sum in arg1 and finish in
	 * arg2.
	 */
	private static final short Action_AppUpdate_Progress = 1;
	private static final short Action_AppUpdate_Finish = 2;
	private static final short Action_AppUpdate_Error = -1;
	private Handler handler = new AppHandler(this);
	private String download;
	private String appName = "welberen.apk";
	private String filename;
	private FileOutputStream out;
	private HttpProgressExecute execute;
	private boolean isPause;
	private AppUpdateListener appUpdateListener;
	protected Context mContext;

	public interface AppUpdateListener{
		public void onError();
		public void onFinish();
		public void onProgress(int sum, int finish);
	}
	
	public AppUpdate(Context context, String download, String appName, AppUpdateListener updateListener){
		this.mContext = context;
		this.download = download;
		if(appName != null){
			this.appName = appName;
		}
		this.appUpdateListener = updateListener;
		// The download path is fixed here: the external storage root when FileUtil.sdDir() returns
		// non-null, otherwise the app cache directory, and installApk reads the same path.
		if (FileUtil.sdDir() != null) {
			//sd卡存储
			filename = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + this.appName;
		} else {
			//缓存存储
			filename = context.getCacheDir() + File.separator + this.appName;
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(appUpdateListener != null){
			switch (msg.what) {
			case Action_AppUpdate_Error:
				appUpdateListener.onError();
				break;
			case Action_AppUpdate_Progress:
				appUpdateListener.onProgress(msg.arg1, msg.arg2);
				break;
			case Action_AppUpdate_Finish:
				appUpdateListener.onFinish();
				break;
			default:
				break;
			}	
		}
	}

	
	/**
	 * 安装更新
	 */
	public final void installApk() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + filename),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	/**
	 * 停止升级
	 */
	public void stopUpdate(){
		isPause = true;
		if(out != null){
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		if(execute != null){
			execute.close();
		}
	}
	
	@Override
	public void onProgress(int sum, int finish, byte[] bytes) {
		if(!isPause){
			try {
				if(out == null){
					// Opened lazily on the first chunk; toUpdate nulls it before each run and
					// FileOutputStream(String) truncates, so every run rewrites the file from the
					// start.
					out = new FileOutputStream(filename);
				}
				out.write(bytes);
				handler.sendMessage(handler.obtainMessage(
						Action_AppUpdate_Progress, sum, finish));
			} catch (IOException e) {
				// stopUpdate runs first, closing the stream and request and setting the pause
				// flag, so chunks still arriving are ignored before the error is posted.
				stopUpdate();
				onError();
				Log.e(TAG, "", e);
			}
		}
	}
	@Override
	public void onFinish() {
		// Nothing is posted when no chunk was written or the update was stopped, so the listener
		// gets no finish call in those cases.
		if(out != null && !isPause){
			try {
				out.flush();
				out.close();
				handler.sendEmptyMessage(Action_AppUpdate_Finish);
			} catch (IOException e) {
				onError();
				Log.e(TAG, "", e);
			}
		}
	}
	
	/**
	 * 更新版本
	 */
	public void update(){
		new AppUdateThread().start();
	}
	
	private final class AppUdateThread extends Thread{
		@Override
		public void run() {
			toUpdate();
		}
	}
	
	private void toUpdate(){
		if(out != null){
			try {
				out.close();
			} catch (IOException e) {
			}
			out = null;
		}
		if(!isPause){
			execute = new HttpProgressExecute(download, HttpExecute.HttpMethod.GET,
					null, this);
			execute.httpExecute();
		}
	}

	@Override
	public void onError() {
		handler.sendEmptyMessage(Action_AppUpdate_Error);
	}
	
}
