/*
 * Offers expiry presets (one day, one week, one month, no limit) as radio buttons. Each pick is
 * stored at once as its localized label in the UserPreferences share date, which
 * ShareSettingActivity.onResume later turns into a due date. showData restores the stored label
 * when the page opens, and back only closes the page.
 */
package com.galveza.android.app.ui.sharesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.preferences.UserPreferences;

public class ShareSettingDateActivity extends WelberenBaseActivity implements View.OnClickListener {

	private View back;
	private RadioButton dayButton;
	private RadioButton weekButton;
	private RadioButton monthButton;
	private RadioButton noLimitButton;
	private String chooseStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.share_setting_date);
		initUI();
		showData();
	}

	private void initUI(){
		findViewById(R.id.back).setOnClickListener(this);
		dayButton = (RadioButton) findViewById(R.id.share_day_button);
		weekButton = (RadioButton) findViewById(R.id.share_week_button);
		monthButton = (RadioButton) findViewById(R.id.share_month_button);
		noLimitButton = (RadioButton) findViewById(R.id.no_limit_button);
		
		dayButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);
		noLimitButton.setOnClickListener(this);
	}
	
	private void showData(){
		chooseStr = UserPreferences.getShareDate();
		// A null, empty or unrecognized label all show no limit as selected.
		if(chooseStr == null || chooseStr.isEmpty()){
			noLimitButton.setChecked(true);
		}else{
			if(getResources().getString(R.string.share_day).equals(chooseStr)){
				dayButton.setChecked(true);
			}else if(getResources().getString(R.string.share_week).equals(chooseStr)){
				weekButton.setChecked(true);
			}else if(getResources().getString(R.string.share_month).equals(chooseStr)){
				monthButton.setChecked(true);
			}else{
				noLimitButton.setChecked(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_day_button:
			// reset unchecks all four buttons, so only the clicked one stays checked.
			reset();
			dayButton.setChecked(true);
			chooseStr = getResources().getString(R.string.share_day);
			saveData();
			break;
		case R.id.share_week_button:
			reset();
			weekButton.setChecked(true);
			chooseStr = getResources().getString(R.string.share_week);
			saveData();
			break;
		case R.id.share_month_button:
			reset();
			monthButton.setChecked(true);
			chooseStr = getResources().getString(R.string.share_month);
			saveData();
			break;
		case R.id.no_limit_button:
			reset();
			noLimitButton.setChecked(true);
			// No limit is stored as its own label rather than cleared, so after any pick the
			// stored value is never empty.
			chooseStr = getResources().getString(R.string.no_limit);
			saveData();
			break;
		default:
			break;
		}
	}
	
	private void reset(){
		dayButton.setChecked(false);
		weekButton.setChecked(false);
		monthButton.setChecked(false);
		noLimitButton.setChecked(false);
	}
	
	private void saveData(){
        // Storing the label instead of a date means the expiry is computed from the day it is
        // applied, not the day it was picked.
        UserPreferences.setShareDate(chooseStr);
	}

}
