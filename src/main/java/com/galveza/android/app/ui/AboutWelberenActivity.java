/*
 * Shows the app's version by appending " V" and the current version name to the label's layout
 * text; any click on the back control closes the screen.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;

public class AboutWelberenActivity extends BaseActivity implements View.OnClickListener {

	private TextView version_info_textview;

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_welberen);
		initUI();
	}

	private void initUI() {
		version_info_textview = (TextView) findViewById(R.id.version_info_textview);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		setVersion();
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so every click here finishes the activity.
		finish();
	}

	private void setVersion() {
		try {
			version_info_textview.setText(version_info_textview.getText()
					+ " V" + Tools.getCurrenVersionName(getBaseContext()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SettingFragmemt", "", e);
		}
	}
}
