package com.galveza.android.app.ui.upload;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;

/**
 * Picks local files to upload (UploadFragment's "select file"): it hosts LocalUploadActivity,
 * or LocalUploadCategoryAct when a "selectType" is given (UploadFragment's categories), which gets
 * this screen's extras ("uploadPath", "fileName", "key_upload_to", "upload_to_from",
 * "group_id") and finds the return button in this screen's title bar. The hosted screen sets
 * this screen's result and finishes it. When the upload folder has been picked on the main screen
 * (request 800), the hosted screen is told to go on (OnTabActivityResultListener).
 */
@SuppressWarnings("deprecation")
public class LocalUploadAllActivity extends ActivityGroup {

	private static final int REQUEST_SELECT_FOLDER = 800;

	private static final String LOCAL_UPLOAD = "local_upload";

	/**
	 * A screen hosted here that acts on a result delivered to this host.
	 */
	public interface OnTabActivityResultListener {
		void onTabActivityResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_upload_all);
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra(LocalUploadActivity.KEY_TITLE));
		Intent intent = new Intent(this, getIntent().hasExtra(LocalUploadActivity.SELECTTYPE)
				? LocalUploadCategoryAct.class : LocalUploadActivity.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		Window window = getLocalActivityManager().startActivity(LOCAL_UPLOAD, intent);
		View view = window.getDecorView();
		((FrameLayout) findViewById(R.id.local_upload_container)).addView(view,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (requestCode == REQUEST_SELECT_FOLDER && resultCode == RESULT_OK
				&& current instanceof OnTabActivityResultListener) {
			((OnTabActivityResultListener) current).onTabActivityResult();
		}
	}

	@Override
	public void onBackPressed() {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current != null) {
			current.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
