/*
 * Turns app-wide broadcast Intents into modal dialogs on the activity it is given: new-version
 * prompts, forced-offline and locked-user notices, re-login after a failed login, and confirmation
 * of a local file upload. The owner passes each received Intent to onReceive, which picks a
 * handler by action. Logout paths clear the remembered login data and the saved route data, stop
 * the background service, then either reopen MainActivity over a cleared stack or exit the UI. The
 * upload path queues a background upload and polls its row with GetUploadStatus, then shows a
 * toast with the result and stores the returned descriptor.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.service.WelberenLocalUploadService;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.service.WelberenServiceFlow;
import com.galveza.android.app.service.WelberenUpdateService;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.util.Date;

public class ForeUI {
	public static final String FILE_TYPE = "fileType";
	private Activity activity;
	/**
	 * Null when built with the one-argument constructor; a declined update prompt then notifies no
	 * one.
	 */
	private OnForeUpdate onForeUpdate;
	/**
	 * Each handler overwrites this field, and the click listeners dismiss through the field rather
	 * than through a captured reference.
	 */
	private AlertButtonDialog dialog;
	public ForeUI(Activity activity){
		this.activity = activity;
	}
	
	public ForeUI(Activity activity, OnForeUpdate onForeUpdate) {
		this.activity = activity;
		this.onForeUpdate = onForeUpdate;
	}

	/**
	 * Actions that match none of the branches are ignored; getAction() must be non-null, since
	 * equals is called on it.
	 */
	public void onReceive(Intent intent){
		if(intent.getAction().equals(WelberenUpdateService.ACTION)){			// 版本升级
			updateDailog(intent);
		}else if(intent.getAction().equals(ForceOfflineProcess.ACTION)){	// 异地登陆
			Log.d("ForeUI", "otherLogin");
			otherLogin();
		}else if(intent.getAction().equals(UserLockedProcess.ACTION)){		// 用户被锁
			userLocked();
		}else if(intent.getAction().equals(WelberenServiceFlow.Login_Fail_ACTION)){
			exitDialog();
		}else if(intent.getAction().equals(WelberenLocalUploadService.ACTION)){// 本地文件上传
			localUploadDialog(intent);
		}
	}
	
	/**
	 * The Intent must carry the NAME, PATH and DTO extras; the file at PATH supplies the
	 * modification time and size shown in the dialog's info line.
	 */
	private void localUploadDialog(Intent intent){
		final String nameStr = intent.getStringExtra(WelberenLocalUploadService.NAME);
		final String pathStr = intent.getStringExtra(WelberenLocalUploadService.PATH);
		final String jsonDtoStr = intent.getStringExtra(WelberenLocalUploadService.DTO);
		File pFile = new File(pathStr);
		// File.lastModified returns 0 for a missing file, and that value is both shown and stored
		// with the upload record.
		final long modTime = pFile.lastModified();
		String info = DateUtil.dateFormart(new Date(modTime))
					+"  "+FileUtil.byteToMG(pFile.length(), FileUtil.FileUnit.Bytes);
		
		dialog = new AlertButtonDialog(activity,activity.getString(R.string.local_upload_title),nameStr);
		dialog.setBackPressed(true);
		dialog.show(R.layout.alert_local_upload);
		dialog.setLocalUpload(WelberenTools.getFileTypeIcon(activity, Tools.fileType(nameStr)), info);
		// The pending upload is recorded in UserPreferences as soon as the dialog appears, before
		// the user confirms or cancels.
		UserPreferences.saveLocalFileUpload(jsonDtoStr, String.valueOf(modTime),pathStr,nameStr);
		
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				Uri uri = null;
				try {
					FileNewDTO dto = JSON.fromJsonAsObject(jsonDtoStr, FileNewDTO.class);
					// A true result means the permission check has already shown a toast, so the
					// method returns before queuing anything or notifying the service.
					if(FileDTOPermissionCenter.getInstance().showNoLocalPermissionToast(activity, dto.getPermissionDTO())){
						dialog.dismiss();
						return;
					}
					Long fileVersion = dto.getVersion();
					// A missing version is sent as -1.
					if (fileVersion == null) {
						fileVersion = -1l;
					}
					uri = WelberenTools.addBackgroundUp(activity.getApplicationContext(), UserPreferences.getEnterpriseId(),UserPreferences.getUserId(), 
							pathStr, dto.getParentId(), dto.getFileType(), dto.getFileId(), fileVersion,
							dto.getFileGuid(), nameStr, "");
				}catch (Exception e) {
					Log.e("DailogActivity", "", e);
				}
				// Polling starts only if a row was added; the extra arguments carry the
				// modification time, path and name through to onPostExecute as Strings.
				if(uri != null){
					new GetUploadStatus().execute(uri,String.valueOf(modTime),pathStr,nameStr);
				}
				// This line is also reached after a parse failure, so the service is notified
				// whether or not a row was added.
				WelberenBackgroundUpoadService.backgroundUploadTaskChange(activity.getApplicationContext());
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
	}
	
	private void exitDialog(){
		// The dialog is non-cancelable and the key listener below consumes Back, so neither Back
		// nor an outside tap closes it.
		dialog = new AlertButtonDialog(activity,activity.getString(R.string.re_login),activity.getString(R.string.relogin_content),true);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				dialog.dismiss();
				SysPreferences.deleteRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
				SysPreferences.remove("key_last_user");
				SaveRouteData.getInstance().clear(); //清空路由
				WelberenService.exitService(activity);
				// CLEAR_TOP finishes any activities above an existing MainActivity, so the
				// re-login screen is not stacked on top of old screens.
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cmd", 2);
				activity.startActivity(intent);
			}
		});
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode){
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}
	
	/**
	 * Both buttons run the same cleanup. Enter then opens MainActivity for a new login, while
	 * Cancel leaves the UI through systemUIExit.
	 */
	protected void userLocked() {
		dialog = new AlertButtonDialog(activity,activity.getString(R.string.alert_msg_title),activity.getString(R.string.userLocked));
		dialog.setCancelString(activity.getString(R.string.login_out));
		dialog.setEnterString(activity.getString(R.string.re_login));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				SysPreferences.deleteRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
				SysPreferences.remove("key_last_user");
				SaveRouteData.getInstance().clear(); //清空路由
				WelberenService.exitService(activity);
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cmd", 2);
				
				activity.startActivity(intent);
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				SysPreferences.deleteRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
				SysPreferences.remove("key_last_user");
				SaveRouteData.getInstance().clear(); //清空路由
				WelberenService.exitService(activity);
				WelberenTools.systemUIExit(activity);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Unlike userLocked, Cancel here only stops the service and exits the UI, leaving the
	 * remembered login data and saved routes in place; Enter clears them as the other logout paths
	 * do.
	 */
	protected void otherLogin() {
		dialog = new AlertButtonDialog(activity,activity.getString(R.string.alert_msg_title),activity.getString(R.string.login_other));
		dialog.setCancelString(activity.getString(R.string.login_out));
		dialog.setEnterString(activity.getString(R.string.re_login));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				SysPreferences.deleteRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
				SysPreferences.remove("key_last_user");
				SaveRouteData.getInstance().clear(); //清空路由
				WelberenService.exitService(activity);
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("cmd", 2);
				activity.startActivity(intent);
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				WelberenService.exitService(activity);
				WelberenTools.systemUIExit(activity);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Enter opens the updater; cancel reports onCancelUpdate(strict).
	 */
	protected void updateDailog(Intent intent){
		// Copied into a final local so the anonymous listeners can read it.
		final Intent intent2 = intent;
		// A strict update shows the release notes from the Intent, left-aligned in normal type;
		// otherwise only the fixed confirmation string appears. Either way the dialog is made
		// non-cancelable, so Back does not close it.
		if(intent.getBooleanExtra("strict", false)){
			dialog = new AlertButtonDialog(activity, 
					activity.getString(R.string.confirm_new_version), intent.getStringExtra("releaseNotes"));
			dialog.show();
			dialog.setTextAlign(Gravity.LEFT);
			dialog.setTextStyle(Typeface.NORMAL);
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					if(onForeUpdate != null){
						onForeUpdate.onCancelUpdate(true);
					}
				}
			});
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					toAppUpdate(intent2);
				}
			});
		}else{
			dialog = new AlertButtonDialog(activity, R.string.confirm_new_version);
			dialog.show();
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					if(onForeUpdate != null){
						onForeUpdate.onCancelUpdate(false);
					}
				}
			});
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					toAppUpdate(intent2);
				}
			});
		}
		dialog.setCancelable(false);
	}
	
	/**
	 * Passes on only the download extra and finishes the owning activity, so leaving the updater
	 * does not return to it.
	 */
	private void toAppUpdate(Intent intent){
		Intent newIntent = new Intent(activity.getApplicationContext(), AppUpdateActivity.class);
		newIntent.putExtra("download", intent.getStringExtra("download"));
		activity.startActivity(newIntent);
		activity.finish();
	}
	
	/**
	 * Same lookup as DailogActivity.checkProgress: the first row of the query, or null when there
	 * is no cursor or no row.
	 */
	private TransportDTO checkProgress(Uri uri){
		TransportDTO transportDTO = null;
		Cursor c = activity.getContentResolver().query(uri, null, null, null, null);
		if(c != null ){
			if(c.moveToFirst()){
				transportDTO = TransportProvider.cursor2TransportDTO(c);
			}
			c.close();
		}
		return transportDTO;
	}
	
	private void notifyUI(String str){
		LocalUploadBroadcast.sendBroad(activity, str);
	}
	
	/**
	 * Polls the row like DailogActivity's task. The params are the row Uri followed by the
	 * modification time, path and name, all as Strings; a value of another type fails with
	 * ClassCastException on the worker thread.
	 */
	private class GetUploadStatus extends AsyncTask<Object, Long, TransportDTO>{
		private String pathStr,nameStr,modTime;
		@Override
		protected TransportDTO doInBackground(Object... params) {
			TransportDTO transportDTO = null;
			// These fields are written on the worker thread and read later in onPostExecute, which
			// AsyncTask runs after doInBackground returns.
			modTime = (String)params[1];
			pathStr = (String)params[2];
			nameStr = (String)params[3];
			while(!isCancelled()){
				transportDTO = checkProgress((Uri)params[0]);
				if(transportDTO == null || !"unFinish".equals(transportDTO.getStatus())){
					break;
				}
				publishProgress(transportDTO.getSsize(),transportDTO.getFsize());
			}
			return transportDTO;
		}
		
		@Override
		protected void onPostExecute(TransportDTO result) {
			if(!isCancelled()){
				if(result != null && "finish".endsWith(result.getStatus())){
					Tools.toast(activity, R.string.upload_ok);
					notifyUI(result.getDto());
					// Replaces the stored record's descriptor with the finished row's descriptor,
					// keeping the same time, path and name.
					UserPreferences.saveLocalFileUpload(result.getDto(), String.valueOf(modTime),pathStr,nameStr);
				}else{
					Tools.toast(activity, R.string.upload_error_dialogtitle);
				}
			}
		}
	}

	/**
	 * Implemented by the owner to react when the user declines an update; strict tells whether the
	 * declined prompt was the strict one.
	 */
	public static interface OnForeUpdate{
		public void onCancelUpdate(boolean strict);
	}
}
