/*
 * Downloads an app package from the URL in the "download" extra into welberen.apk, shows progress
 * in the update section of the launch layout, then hands the file to the installer and closes.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welberen.m.welberen.R;
import com.galveza.android.app.update.AppUpdate;

public class AppUpdateActivity extends Activity implements AppUpdate.AppUpdateListener {
	private String appName = "welberen.apk";
	private AppUpdate appUpdate;
	private ProgressBar progressBar;
	private ViewGroup update_layout;
	private boolean isFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_load);
		update_layout = (ViewGroup) findViewById(R.id.update_layout);
		appUpdate = new AppUpdate(this, getIntent().getStringExtra("download"),
				appName, this);
		appUpdate.update();

	}

	/**
	 * Back is ignored until a download error sets isFinish, so the screen cannot be left
	 * mid-download.
	 */
	public void onBackPressed() {
		if (isFinish) {
			super.onBackPressed();
		}
	};

	@Override
	public void onProgress(int sum, int finish) {
		update_layout.setVisibility(View.VISIBLE);
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
		}
		// Max and progress come straight from the callback: sum 2000 and finish 500 fill a quarter
		// of the bar.
		progressBar.setMax(sum);
		progressBar.setProgress(finish);
	}

	@Override
	public void onFinish() {
		update_layout.setVisibility(View.GONE);
		appUpdate.installApk();
		finish();
	}

	@Override
	public void onError() {
		isFinish = true;
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, R.string.app_update_error, 0).show();
	}
}
