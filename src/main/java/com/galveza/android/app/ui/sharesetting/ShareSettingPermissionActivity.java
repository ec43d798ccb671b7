/*
 * Lets the user pick one of three share permissions with radio buttons and stores the choice. When
 * the intent's "key_form" extra equals OperatFileActivity.SHARESETTING, the starting choice and
 * the folder and share-only flags come from intent extras, and each pick goes to the "share_type"
 * system property. Otherwise the choice is read from and written to UserPreferences. onCreate must
 * read the extras before initUI and showData, since both depend on these fields.
 */
package com.galveza.android.app.ui.sharesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.OperatFileActivity;
import com.galveza.android.preferences.UserPreferences;

public class ShareSettingPermissionActivity extends WelberenBaseActivity implements
		View.OnClickListener {
	private View back;

	private RadioButton dayButton;

	private RadioButton weekButton;

	private RadioButton monthButton;

	private String chooseStr;

	/**
	 * These Boolean fields stay null unless the screen was opened from the operate flow, so every
	 * check tests for null first and treats null as false.
	 */
	private Boolean isFromOperate;
	private Boolean isFolder;
	private  String shareType;
	private Boolean isShareOnly;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_setting_permission);
		String from = getIntent().getStringExtra("key_form");
		if(OperatFileActivity.SHARESETTING.equals(from)){
			isFromOperate = true;
			isFolder = getIntent().getBooleanExtra("issharefolder",false);
			shareType = getIntent().getStringExtra("issharetype");
			isShareOnly = getIntent().getBooleanExtra("isshareonly",false);

		}
		initUI();
		showData();
	}

	private void initUI() {
		// The password row is hidden for a non-folder share or a share-only share; with both flags
		// null it stays visible.
		if((isFolder!=null && !isFolder ) || (isShareOnly != null && isShareOnly)){
			findViewById(R.id.share_password).setVisibility(View.GONE);
		}else{
			findViewById(R.id.share_password).setVisibility(View.VISIBLE);
		}

		if(isShareOnly != null && isShareOnly){
			findViewById(R.id.share_date).setVisibility(View.GONE);
		}else{
			findViewById(R.id.share_date).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.back).setOnClickListener(this);
		dayButton = (RadioButton) findViewById(R.id.share_day_button);
		weekButton = (RadioButton) findViewById(R.id.share_week_button);
		monthButton = (RadioButton) findViewById(R.id.share_month_button);
		dayButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);

	}

	private void showData() {
		// A non-null shareType from the intent takes precedence over the stored preference.
		if(shareType !=null){
			chooseStr = shareType;
		}else {
			chooseStr = UserPreferences.getShareLimit();
		}
		// A null or empty value checks the month button.
		if (chooseStr == null || chooseStr.isEmpty()) {
			monthButton.setChecked(true);

		} else {
			if (getResources().getString(R.string.only_preview).equals(chooseStr)) {
				dayButton.setChecked(true);
			} else if (getResources().getString(R.string.only_upload).equals(chooseStr)) {
				weekButton.setChecked(true);
			} else {
				// Any string matching neither resource, such as download_and_preview, also checks
				// the month button.
				monthButton.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_day_button:
			// reset unchecks all three buttons first, so only the clicked one stays checked.
			reset();
			dayButton.setChecked(true);
			chooseStr = getResources().getString(R.string.only_preview);
			saveData();
			break;
		case R.id.share_week_button:
			reset();
			weekButton.setChecked(true);
			chooseStr = getResources().getString(R.string.only_upload);
			saveData();
			break;
		case R.id.share_month_button:
			reset();
			monthButton.setChecked(true);
			chooseStr = getResources().getString(R.string.download_and_preview);
			saveData();
			break;
		default:
			break;
		}
	}

	private void reset() {
		dayButton.setChecked(false);
		weekButton.setChecked(false);
		monthButton.setChecked(false);
	}

	private void saveData() {
		// The destination depends on the entry path: a system property for the operate flow, the
		// user's saved preference otherwise.
		if(isFromOperate!=null && isFromOperate){
			System.setProperty("share_type",chooseStr);
		}else{
			UserPreferences.setShareLimit(chooseStr);
		}
	}
}
