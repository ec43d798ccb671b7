/*
 * Lets the user pick one of three presence values ("online", "busy", "corbet") and marks the
 * chosen row by showing only its image. Each tap writes the value into the stored user record and
 * sends it to the server, with this activity as the callback. response keeps the value on success
 * and rolls back to the last accepted one on failure. Leaving through the back view or the back
 * key returns the current value to the caller.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.business.util.DTOConvert;

public class OnlineStatus extends BaseActivity implements View.OnClickListener,
		BaseServerHandler.OnResponse<OKMarkDTO> {

	private TextView back;
	private View status_online, status_busy, status_stealth;
	private ImageView online_img_select, busy_img_select, stealth_img_select;
	/**
	 * userStatus is the value shown or being sent; curNewStatu is the last value the server
	 * accepted, starting as the one passed in.
	 */
	private String userStatus, curNewStatu;
	private UserDTO userInfoDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.online_status);
		initUI();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		// May be null, in which case initUserStatus marks no row and updateStatus sets no result.
		userStatus = getIntent().getStringExtra(UserInfoActivity.userStatus);
		curNewStatu = userStatus;
		userInfoDTO = UserPreferences.getUserDTO(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		back = (TextView) findViewById(R.id.back);
		status_online = findViewById(R.id.status_online);
		status_busy = findViewById(R.id.status_busy);
		status_stealth = findViewById(R.id.status_stealth);
		stealth_img_select = (ImageView) findViewById(R.id.stealth_img_select);
		busy_img_select = (ImageView) findViewById(R.id.busy_img_select);
		online_img_select = (ImageView) findViewById(R.id.online_img_select);
		initUserStatus(userStatus);
		back.setOnClickListener(this);
		status_online.setOnClickListener(this);
		status_busy.setOnClickListener(this);
		status_stealth.setOnClickListener(this);
	}
	
	/**
	 * Any other value, including null, leaves the images as the layout inflated them.
	 */
	private void initUserStatus(String status){
		if("online".equals(status)){
			setStatusOnline();
		}else if("busy".equals(status)){
			setStatusBusy();
		}else if("corbet".equals(status)){
			setStatusStealth();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			updateStatus();
			// Returning here skips the server update below, so leaving sends nothing.
			return;
		case R.id.status_online:
			setStatusOnline();
			userStatus = "online";
			break;
		case R.id.status_busy:
			setStatusBusy();
			userStatus = "busy";
			break;
		case R.id.status_stealth:
			setStatusStealth();
			userStatus = "corbet";
			break;
		}
		if(userInfoDTO != null){
			userInfoDTO.setOnlineStatus(userStatus);	
		}
		// A request goes out on every status tap, even when the same row is tapped again.
		WelberenBusinessFactory
				.create()
				.createUserServerHandler()
				.updateUserInfo(
						UserPreferences.getToken(
								UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId()),
						DTOConvert.userDTO2UpdateUserParam(userInfoDTO), this);
	}

	private void updateStatus() {
		// Without setResult the caller receives Android's default cancelled result and no status.
		if(userStatus != null){
			Intent intent = new Intent();
			intent.putExtra(UserInfoActivity.userStatus, userStatus);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	private void setStatusStealth() {
		online_img_select.setVisibility(View.GONE);
		busy_img_select.setVisibility(View.GONE);
		stealth_img_select.setVisibility(View.VISIBLE);
	}

	private void setStatusBusy() {
		online_img_select.setVisibility(View.GONE);
		stealth_img_select.setVisibility(View.GONE);
		busy_img_select.setVisibility(View.VISIBLE);
	}

	private void setStatusOnline() {
		busy_img_select.setVisibility(View.GONE);
		stealth_img_select.setVisibility(View.GONE);
		online_img_select.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	public void response(OKMarkDTO t) {
		// Only a non-null reply carrying the OK mark counts as success; the stored user info is
		// saved only then.
		if (t != null && t.isOKMark()) {
			if (userInfoDTO != null) {
				UserPreferences.saveUserInfo(userInfoDTO);
			}
			// For example, starting at "online", a successful tap on "busy" sets this to "busy",
			// so a later failed tap on "corbet" reverts to "busy".
			curNewStatu = userStatus;
		} else {
			Tools.toast(OnlineStatus.this, R.string.userinfo_fail);
			// restore the last saved status and its selection
			userStatus = curNewStatu;
			if (userInfoDTO != null) {
				userInfoDTO.setOnlineStatus(curNewStatu);
			}
			if("online".equals(curNewStatu)){
				setStatusOnline();
			}else if("busy".equals(curNewStatu)){
				setStatusBusy();
			}else if("corbet".equals(curNewStatu)){
				setStatusStealth();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result has to be set before the default back handling closes the activity.
		updateStatus();
		super.onBackPressed();
	}
}
