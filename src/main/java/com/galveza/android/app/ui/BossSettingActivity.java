/*
 * Edits a stored boss-mode flag through two radio buttons and lets the user give up boss status.
 * Sound checked means the flag is off and vibrate checked means it is on; each change is written
 * to UserPreferences and the buttons are then re-synced from it. The unboss button asks for
 * confirmation in an AlertUpDialog, whose confirm callback runs the unbund task; its outcome is
 * handled only while isDisplay() holds.
 */
package com.galveza.android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

public class BossSettingActivity extends WelberenBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		AlertUpDialog.OnClearStorageBTNClickListener, AsyncTaskListener {

	private View back;
	private RadioButton sound;
	private RadioButton vibrate;
	private Button unboss_button;
	private AlertUpDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_setting);
		initUI();
	}

	private void initUI() {
		back = findViewById(R.id.back);
		sound = (RadioButton) findViewById(R.id.msg_remind_sound);
		vibrate = (RadioButton) findViewById(R.id.msg_remind_vibrate);
		unboss_button = (Button) findViewById(R.id.unboss_button);
		sound.setOnCheckedChangeListener(this);
		vibrate.setOnCheckedChangeListener(this);
		refreshCheck();
		back.setOnClickListener(this);
		unboss_button.setOnClickListener(this);
	}

	/**
	 * Both buttons are set from the one flag, so exactly one ends up checked.
	 */
	private void refreshCheck() {
		sound.setChecked(!UserPreferences.isBossMode());
		vibrate.setChecked(UserPreferences.isBossMode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.unboss_button:
			unboss();
			break;
		default:
			break;
		}
	}

	private void unboss() {
		String alertTitle = getResources().getString(R.string.unboss_hint);
		String enter = getResources().getString(R.string.unboss);
		dialog = new AlertUpDialog(BossSettingActivity.this);
		dialog.setAlertTipsString(alertTitle);
		dialog.setClearStorageBTNClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(enter, AlertUpDialog.STORAGE_MAN);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.msg_remind_sound:
			// setChecked inside refreshCheck fires this listener again, but the calls settle:
			// checking vibrate stores true, refreshCheck unchecks sound, that callback stores
			// !false = true again, and the next refresh changes nothing.
			UserPreferences.setBossMode(!isChecked);
			refreshCheck();
			break;
		case R.id.msg_remind_vibrate:
			UserPreferences.setBossMode(isChecked);
			refreshCheck();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnClearStorageBTNClick() {
		// The dialog is dismissed before the request starts; the request carries only the base
		// parameter.
		dialog.dismiss();
		new UserAsyncTask(this, Operation.unbund)
				.execute(new BaseParam[] { ParamTool.getBaseParam() });
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case unbund:
				Tools.toast(this, R.string.unboss_success);
				// Success clears the boss flag on the stored user and saves it back, so later
				// reads from UserPreferences see the change after the screen closes.
				UserDTO userDTO = UserPreferences.getUserDTO();
				userDTO.setBoss(false);
				UserPreferences.saveUserInfo(userDTO);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case unbund:
				Tools.toast(this, R.string.unboss_fail);
				break;
			default:
				break;
			}
		}
	}

}
