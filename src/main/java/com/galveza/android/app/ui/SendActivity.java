/*
 * Receives files shared from other apps and uploads them into the user's device folder on the disk
 * service. The files come from a list stashed in the application container under "share", or from
 * a single or multiple stream extra. With no session object held, the list is stashed again and
 * the loading activity starts instead. Otherwise a PerDiskAsyncTask fetches the target folder, and
 * its callback onFinsh queues each file with the background upload service. It then starts a
 * polling task that reads each transfer's row once a second to drive the progress bar. The cancel
 * button, a finished poll or onDestroy ends the polling task.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.application.AppContainer;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class SendActivity extends Activity implements AsyncTaskListener {
	
	final static String TAG = "SendActivity";
	//shareFileList 分享文件列表
	private ArrayList<Uri> uris = new ArrayList<Uri>();
	private TextView content_text;
	private TextView p_text;
	private TextView p2_text;
	private View send_file;
	private ProgressBar upload_progressBar;
	private Button cancel;
	/**
	 * Folder returned by the getMyDeviceFolder operation; upload() reads its file id as the
	 * destination, so it must be set first.
	 */
	private FileNewDTO dto;
	/**
	 * Stays null until upload() runs, which is why stopUpload and onDestroy check it before
	 * cancelling.
	 */
	private GetUploadStatus getUploadStatus;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		content_text = (TextView) findViewById(R.id.content_text);
		p_text = (TextView) findViewById(R.id.p_text);
		p2_text = (TextView) findViewById(R.id.p2_text);
		upload_progressBar = (ProgressBar) findViewById(R.id.upload_progressBar);
		send_file = findViewById(R.id.send_file);
		cancel = (Button) findViewById(R.id.cancel);
		
		AppContainer app = (AppContainer) getApplication();
		// A stashed list wins over the intent and is removed once read, so a list handed over by
		// the login path is used only once.
		if (app.getObject("share") != null) {
			uris = (ArrayList<Uri>) app.getObject("share");
			app.remove("share");
		} else {
			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();
			// Both branches require a MIME type; any other action leaves the list empty.
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				handleSend(intent);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				handleSendMultiple(intent);
			}
		}
		
		// Besides the yes/no answer, checkLogin starts the background service with the stored
		// session object.
		if (checkLogin()) {
			send_file.setVisibility(View.GONE);
			if (UserPreferences.getUserDTO() != null
					&& UserPreferences.getUserDTO().isDiskEnabled()) {
				content_text.setVisibility(View.VISIBLE);
				content_text.setText(R.string.loading);
				cancel.setText(R.string.enter);
				// The button does nothing while the folder request runs; onFinsh or onError
				// installs a listener later.
				cancel.setOnClickListener(null);
				new PerDiskAsyncTask(this, Operation.getMyDeviceFolder)
					.execute(new BaseParam[]{ParamTool.getBaseParam()});
			} else {
				content_text.setText(R.string.isdiskdisabled);
				cancel.setText(R.string.enter);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		} else {
			// Puts the list back into the container so that a later launch of this activity picks
			// it up at the top of onCreate.
			app.putObject("share", uris);
			Intent intent = new Intent(this, AppLoadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Runs from onFinsh once dto is known. Each shared URI is registered as a background upload
	 * into dto's folder, and the returned record URIs replace the shared ones.
	 */
	private void upload(){
		long folderId = dto.getFileId();
		ArrayList<Uri> tasks = new ArrayList<Uri>();
		for (Uri u : uris) {
			// getFilePath returns "" when a URI cannot be resolved, and that empty path is passed
			// on as is.
			tasks.add(WelberenTools.addBackgroundUp(this, UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), getFilePath(u), folderId,
					"onlinedisk", ""));
		}
		//后台启动上传服务
		WelberenBackgroundUpoadService.backgroundUploadTaskChange(this);
		
		// Refills the same list object the polling task receives, so the activity and the task
		// read one shared list.
		uris.clear();
		uris.addAll(tasks);
		getUploadStatus = new GetUploadStatus(uris);
		getUploadStatus.execute(tasks);
	}
	
	private void stopUpload() {
		if (getUploadStatus != null) {
			getUploadStatus.cancel(true);
			// Each record URI must end in a numeric segment, or Long.valueOf throws
			// NumberFormatException.
			for (Uri u : uris) {
				WelberenBackgroundUpoadService.backgroundUploadTaskContrl(this, 
						Long.valueOf(u.getLastPathSegment()), 3);
			}
			Tools.toast(this, R.string.cancel_upload_sucess);
			finish();
		}
	}
	
	/**
	 * Polls transfer rows and reports progress as a pair: the first value becomes the bar's
	 * progress, the second its maximum.
	 */
	private class GetUploadStatus extends AsyncTask<List<Uri>, Long, Boolean> {
		
		private List<Uri> uris = new ArrayList<Uri>();
		
		private GetUploadStatus(List<Uri> uris) {
			this.uris = uris;
		}
		
		@Override
		protected Boolean doInBackground(List<Uri>... params) {
			while (!isCancelled()) {
				TransportDTO transportDTO;
				// With one file, the first value is getFsize and the second getSsize. A missing
				// row or any status other than "unFinish" or "finish" ends the task with false.
				if (uris.size() == 1) {
					transportDTO = checkProgress(uris.get(0));
					if (transportDTO != null && "unFinish".equals(transportDTO.getStatus())) {
						publishProgress(transportDTO.getFsize(), transportDTO.getSsize());
					} else if (transportDTO != null && "finish".equals(transportDTO.getStatus())) {
						return true;
					} else {
						return false;
					}
				} else {
					int finishCount = 0;
					int errorCount = 0;
					// Rows still in progress count toward neither total. Example with 3 files: 2
					// "finish" and 1 "error" gives progress 2/3 and 2+1 == 3, so false. With 2
					// "finish" and 1 "unFinish", polling continues.
					for (Uri u: uris) {
						transportDTO = checkProgress(u);
						if (transportDTO != null && "finish".equals(transportDTO.getStatus())) {
							finishCount += 1;
						} else if (transportDTO == null || "error".equals(transportDTO.getStatus())) {
							errorCount += 1;
						}
					}
					publishProgress((long) finishCount, (long) uris.size());
					if (finishCount == uris.size()) {
						return true;
					} else if ((finishCount + errorCount) == uris.size()) {
						return false;
					}
				}
				// cancel(true) interrupts this sleep; the exception is swallowed and the loop then
				// exits through isCancelled().
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			// Reached only after cancellation, and AsyncTask then calls onCancelled rather than
			// onPostExecute, so this value is not shown.
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Long... values) {
			// The maximum is set before the progress, so the new progress is not clamped to an
			// older, smaller maximum.
			upload_progressBar.setMax(values[1].intValue());
			upload_progressBar.setProgress(values[0].intValue());
			// The "(done / total)" count is shown only for multi-file uploads, where the values
			// are file counts.
			if (uris.size() > 1) {
				p_text.setText(getString(R.string.sending_file) 
					+ " " + String.format("(%1$s / %2$s)", values[0].intValue(), values[1].intValue()));
			}
			p2_text.setText(String.format(getString(R.string.sending_to), 
					getString(R.string.self_files) + "/" 
							+ getString(R.string.My_device)));
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Tools.toast(SendActivity.this, R.string.upload_sucess);
				finish();
			} else {
				if (uris.size() == 1) {
					send_file.setVisibility(View.GONE);
					content_text.setVisibility(View.VISIBLE);
					// Re-reads the row on the UI thread to fetch its error code; a missing row
					// passes null to getErrorToast.
					TransportDTO transportDTO = checkProgress(uris.get(0));
					content_text.setText(ErrorCenter.WelberenError.getErrorToast(transportDTO == null ? null : transportDTO.getError()));
					cancel.setText(R.string.enter);
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else {
					send_file.setVisibility(View.GONE);
					content_text.setVisibility(View.VISIBLE);
					content_text.setText(R.string.send_fail);
					cancel.setText(R.string.enter);
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		}
	}
	
	/**
	 * The user counts as logged in when the container holds a "randomstr" object, which must be
	 * Parcelable to go into the service bundle.
	 */
	protected boolean checkLogin() {
		AppContainer app = (AppContainer) getApplication();
		if (app.getObject("randomstr") != null) {
			Log.d(TAG, "user logined");
			Bundle b = new Bundle();
			b.putParcelable("key_randomstr", (Parcelable) app.getObject("randomstr"));
			WelberenService.startService(this, b);
			return true;
		} else {
			Log.d(TAG, "user not login");
			return false;
		}
	}
	
	void handleSend(Intent intent) {
		// With no stream extra, finish() only schedules the close, and onCreate continues with an
		// empty list.
		Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			uris.add(imageUri);
		} else {
			finish();
		}
	}
	
	/**
	 * "file" URIs give their path directly, while "content" URIs are queried for a "_data" column.
	 * Any other scheme, a null cursor, no rows or no such column returns "".
	 */
	private String getFilePath(Uri uri) {
		String filePath = "";
		if (uri.getScheme().equalsIgnoreCase("file")) {
			filePath = uri.getPath();
        } else if (uri.getScheme().equals("content")) {
			Cursor c = getContentResolver().query(uri, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst() && c.getColumnIndex("_data") >= 0) {
					filePath = c.getString(c.getColumnIndex("_data"));
				}
				c.close();
			}
		}
		return filePath;
	}

	void handleSendMultiple(Intent intent) {
		// A null or empty list closes the activity, the same as a missing single stream.
		ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (imageUris != null && imageUris.size() > 0) {
			uris.addAll(imageUris);
		} else {
			finish();
		}
	}
	
	/**
	 * Returns null when the query fails or finds no row, and callers treat that as an error.
	 */
	private TransportDTO checkProgress(Uri uri) {
		TransportDTO transportDTO = null;
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		if (c != null){
			if (c.moveToFirst()) {
				transportDTO = TransportProvider.cursor2TransportDTO(c);
			}
			c.close();
		}
		return transportDTO;
	}
	
	@Override
	protected void onDestroy() {
		if (getUploadStatus != null) {
			// Stops only the polling; the queued uploads stay with the background service.
			getUploadStatus.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// dto is stored before the isFinishing check. When the result is not a folder, nothing
		// changes and the loading text stays.
		dto = (FileNewDTO) baseDTO;
		if (isFinishing()) {
			return;
		}
		if (dto.isFolder()) {
			send_file.setVisibility(View.VISIBLE);
			upload();
			content_text.setVisibility(View.GONE);
			p_text.setText(R.string.sending_file);
			p2_text.setText(String.format(getString(R.string.sending_to), "123"));
			cancel.setText(R.string.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					stopUpload();
				}
			});
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isFinishing()) {
			return;
		}
		send_file.setVisibility(View.GONE);
		content_text.setVisibility(View.VISIBLE);
		content_text.setText(ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
		cancel.setText(R.string.enter);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
