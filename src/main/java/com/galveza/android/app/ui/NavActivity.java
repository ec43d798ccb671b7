package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.application.AppContainer;

/**
 * First-run guide of this version, shown once: AppLoadActivity (not logged in) and
 * LoginNewActivity (just logged in) open it while WelberenTools.isGotoNav is true. Leaving it marks
 * the version as seen, then goes on to the main screen when logged in, else to login.
 */
public class NavActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav);
		findViewById(R.id.nav_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		goOn();
	}

	@Override
	public void onBackPressed() {
		goOn();
	}

	private void goOn() {
		// Without this, isGotoNav stays true and the guide shows on every start.
		WelberenTools.saveCurVersionCode(this);
		// A login puts its "randomstr" into the application (LoginNewActivity.saveRember), and the
		// service has been started by then.
		boolean isLogin = ((AppContainer) getApplication()).getObject("randomstr") != null;
		if (isLogin) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, LoginNewActivity.class));
		}
		finish();
	}
}
