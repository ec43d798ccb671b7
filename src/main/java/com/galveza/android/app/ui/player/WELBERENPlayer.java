/*
 * Picks the media source from the launch extras in a fixed order and plays it in a VideoView with
 * the platform's MediaController. A local "filePath" comes first. Next is "netUrl", which is
 * streamed with the token header when it starts with http and is otherwise resolved as a store
 * path. Only without either of these is the server asked, through ViewAsMediaAsyncTask, and its
 * reply reaches onFinsh or onError. The loading view is made visible only for that request, and
 * play hides it.
 */
package com.galveza.android.app.ui.player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.asynctask.ViewAsMediaAsyncTask;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio and video player. Extras (WelberenTools.openMedia): "filedto" (JSON of the file) with
 * "netUrl", which is the downloaded copy's store path, or null: the file is then played from the
 * server, at the address the server gives for it (ViewAsMediaAsyncTask); or, for a local file,
 * "fileName" and "filePath" with "platform" "web".
 */
public class WELBERENPlayer extends BaseActivity implements View.OnClickListener, AsyncTaskListener,
		MediaPlayer.OnErrorListener {

	private VideoView videoView;
	private View loadingView;

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		findViewById(R.id.back).setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(this);

		Intent intent = getIntent();
		String json = intent.getStringExtra("filedto");
		FileNewDTO fileDTO = json != null ? JSON.fromJsonAsObject(json, FileNewDTO.class) : null;
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(fileDTO != null ? fileDTO.getFileName() : intent.getStringExtra("fileName"));

		String filePath = intent.getStringExtra("filePath");
		String netUrl = intent.getStringExtra("netUrl");
		if (filePath != null) {
			play(Uri.fromFile(new java.io.File(filePath)), null);
		} else if (netUrl != null) {
			// The prefix test also matches https addresses.
			if (netUrl.startsWith("http")) {
				play(Uri.parse(netUrl), tokenHeader());
			} else {
				play(Uri.fromFile(new QYFile(netUrl).getNativeFile()), null);
			}
		} else if (fileDTO != null) {
			loadingView.setVisibility(View.VISIBLE);
			// This activity is the task's listener, so play starts only when onFinsh receives the
			// media address.
			new ViewAsMediaAsyncTask((short) 0, this).execute(fileDTO);
		}
	}

	private Map<String, String> tokenHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		// The user's token goes in a UT header with each http play.
		headers.put("UT", UserPreferences.getToken());
		return headers;
	}

	private void play(Uri uri, Map<String, String> headers) {
		loadingView.setVisibility(View.GONE);
		videoView.setVideoURI(uri, headers);
		videoView.start();
	}

	@Override
	public void onFinsh(BaseDTO dto, Operation operation) {
		// A reply for another operation, or one that arrives after the screen began finishing,
		// starts nothing.
		if (operation == Operation.getMediaUrl && !isFinishing()) {
			DownloadDTO downloadDTO = (DownloadDTO) dto;
			// The address is the service base, then a slash, then the file URL from the reply.
			play(Uri.parse(ServiceURL.getServiceURL() + "/" + downloadDTO.getFileUrl()), tokenHeader());
		}
	}

	@Override
	public void onError(BaseDTO dto, Operation operation) {
		if (!isFinishing()) {
			loadingView.setVisibility(View.GONE);
			Tools.toast(this, R.string.viewer_open_fail);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Tools.toast(this, R.string.viewer_open_fail);
		// Returning true marks the error as handled, so VideoView shows no error dialog of its own
		// and the toast is the only notice.
		return true;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops playback and lets the player's resources go before the screen is destroyed.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
