/*
 * Shows a two-button confirmation dialog for uploading one local file, then queues the upload and
 * tracks it until it ends. onCreate reads the title, message, JSON descriptor and file path from
 * the launching Intent. Enter turns the descriptor into a background upload row, nudges the upload
 * service and, if a row Uri came back, starts GetUploadStatus, which polls that row through the
 * content resolver. The poller rewrites the message with progress, then reports success or
 * failure, broadcasts the finished file's descriptor and closes the dialog two seconds later.
 * Cancel, or a failed enqueue, closes it at once.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import org.json.JSONObject;

public class DailogActivity extends Activity implements View.OnClickListener{
	/**
	 * Intent extra keys for the dialog title, the message text, the JSON file descriptor and the
	 * local file path.
	 */
	public static String TITLE = "title";
	public static String CONTENT  = "content";
	public static String DTO = "jsonDto";
	public static String PATH = "path";
	
	private TextView title_text, content_text;
	private Button cancel, enter;
	/**
	 * All three come from the Intent: titleStr is also passed as the upload's file name,
	 * jsonDtoStr picks the target disk, and filePath is the file to send.
	 */
	private String titleStr, jsonDtoStr, filePath;
	/** Polls the queued upload's progress; cancelled when the dialog is destroyed. */
	private GetUploadStatus uploadStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alertbuttondialog);
		super.onCreate(savedInstanceState);
		filePath = this.getIntent().getStringExtra(PATH);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		content_text = (TextView) findViewById(R.id.content_text);
		cancel = (Button) findViewById(R.id.cancel);
		enter = (Button) findViewById(R.id.enter);
		cancel.setOnClickListener(this);
		enter.setOnClickListener(this);
		show();
	}
	
	private void show(){
		titleStr = this.getIntent().getStringExtra(TITLE);
		String contentStr = this.getIntent().getStringExtra(CONTENT);
		jsonDtoStr = this.getIntent().getStringExtra(DTO);
		title_text.setText(titleStr);
		content_text.setText(contentStr);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter:
			Uri uri = addUploadTask();
			// The service is told about the change even when no row was added; checkUpload then
			// decides whether to track the upload or close.
			WelberenBackgroundUpoadService.backgroundUploadTaskChange(getApplicationContext());
			checkUpload(uri);
			break;
		case R.id.cancel:
			over();
			break;
		}
	}
	
	private void over(){
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// The upload goes on in the service; only the polling of its progress ends with the dialog.
		if (uploadStatus != null) {
			uploadStatus.cancel(false);
		}
		super.onDestroy();
	}
	
	private void notifyUI(String str){
		LocalUploadBroadcast.sendBroad(this, str);
	}
	
	/**
	 * Returns the queued row's Uri, or null when the descriptor has no "type" field, names a type
	 * other than sharedisk or onlinedisk, or fails to parse; any exception is logged, not thrown.
	 */
	private Uri addUploadTask(){
		Uri uri = null;
		try {
			JSONObject obj = new JSONObject(jsonDtoStr);
			if(obj.has("type")){
				String type = obj.getString("type");
				if(type != null && type.equals("sharedisk")){	// 企业云盘上传
					EnterpriseFileDTO dto = JSON.fromJsonAsObject(jsonDtoStr, EnterpriseFileDTO.class);
					uri = WelberenTools.addBackgroundUp(getApplicationContext(),UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filePath, 
							dto.getFolderId(), dto.getType(), dto.getFileId(), dto.getVersion(), dto.getGuid(), titleStr,"");
				}else if(type != null && type.equals("onlinedisk")){		// 个人云盘上传
					PersonalFileDTO dto = JSON.fromJsonAsObject(jsonDtoStr, PersonalFileDTO.class);
					// Personal files pass a fixed version of 0, while enterprise files pass the
					// descriptor's own version.
					uri = WelberenTools.addBackgroundUp(getApplicationContext(), UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filePath, 
							dto.getFolderId(), dto.getType(),dto.getFileId(), 0, dto.getGuid(), titleStr,"");
				}
			}
		}catch (Exception e) {
			Log.e("DailogActivity", "", e);
		}
		return uri;
	}
	
	private void checkUpload(Uri uri){
		if(uri != null){
			// Hiding Enter stops the same file from being queued a second time while its progress
			// is shown.
			enter.setVisibility(View.GONE);
			content_text.setText(R.string.file_upload);
			uploadStatus = new GetUploadStatus();
			uploadStatus.execute(uri);
		}else{
			over();
		}
	}
	
	/**
	 * Runs on a worker thread, re-reading the row until its status is no longer "unFinish", the
	 * row is gone, or the task is cancelled; the last row read, or null, goes to onPostExecute.
	 */
	private class GetUploadStatus extends AsyncTask<Uri, Long, TransportDTO>{

		@Override
		protected TransportDTO doInBackground(Uri... params) {
			TransportDTO transportDTO = null;
			while (!isCancelled()) {
				transportDTO = checkProgress(params[0]);
				if (transportDTO == null || !"unFinish".equals(transportDTO.getStatus())) {
					break;
				}
				// Publishes the sizes as (ssize, fsize); onProgressUpdate hands them to
				// FileUtil.uploadProcesString in reverse order, fsize first.
				publishProgress(transportDTO.getSsize(), transportDTO.getFsize());
			}
			return transportDTO;
		}
		
		@Override
		protected void onProgressUpdate(Long... values) {
			// onDestroy cancels the task without interrupting it, so the UI callbacks check
			// isCancelled and skip their work once the dialog is gone.
			if (!isCancelled()) {
				content_text.setText(R.string.file_upload);
				content_text.append(FileUtil.uploadProcesString(values[1], values[0]));
			}
		}
		
		@Override
		protected void onPostExecute(TransportDTO result) {
			if (!isCancelled()) {
				if(result != null && "finish".endsWith(result.getStatus())){
					content_text.setText(R.string.upload_ok);
					notifyUI(result.getDto());
				}else{
					content_text.setText(R.string.upload_error_dialogtitle);
				}
				// Leaves the outcome on screen for 2000 ms before finishing; the Runnable is
				// posted through the text view.
				content_text.postDelayed(new Runnable() {
					public void run() {
						over();
					}
				}, 2000);
			}
		}
		
	}
	
	
	/**
	 * Returns the first row of the query as a TransportDTO, or null when the provider gives no
	 * cursor or an empty one; a non-null cursor is closed either way.
	 */
	private TransportDTO checkProgress(Uri uri) {
		Cursor c = getContentResolver().query(uri, null, null, null, null);
		TransportDTO transportDTO = null;
		if (c != null) {
			if (c.moveToFirst()) {
				transportDTO = TransportProvider.cursor2TransportDTO(c);
			}
			c.close();
		}
		return transportDTO;
	}
}
