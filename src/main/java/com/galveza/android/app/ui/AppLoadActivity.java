/*
 * Launch screen that starts an update check, waits 300 ms after each resume, then routes to the
 * lock screen, main screen, intro or login. Routing is skipped while finishing or after a received
 * broadcast clears allowJump. Results from the lock screen or update flow then decide whether to
 * start the background service, show the register/login menu bar, or exit.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welberen.m.welberen.R;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.service.WelberenUpdateService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.galveza.android.app.ui.setting.InputPwdLockActivity;
import com.galveza.android.application.AppContainer;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.UIDelay;

public class AppLoadActivity extends WelberenBaseActivity implements
		UIDelay.UIDelayListener, View.OnClickListener {

	private View menuBar;

	private boolean menuBarShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_load);
		initView();
		WelberenUpdateService.startCheckUpdate(this);
	}

	private void initView() {
		menuBar = findViewById(R.id.nav_menubar);
		findViewById(R.id.appload_register).setOnClickListener(this);
		findViewById(R.id.appload_login).setOnClickListener(this);

	}

	/**
	 * A remembered login opens the password-lock screen (request 10) when a local lock exists, or
	 * else starts the service and opens the main screen; without one, isGotoNav chooses the intro
	 * screen over login. Every branch but the lock screen finishes this activity.
	 */
	private void toLogin() {
		if (WelberenTools.isRember()) {
			if (UserPreferences.getLocalLock() != null) {
				Intent intent = new Intent(AppLoadActivity.this,
						InputPwdLockActivity.class);
				intent.putExtra("is_from_login", true);
				startActivityForResult(intent, 10);
			} else {
				startService();
				toMainActivity();
			}
		} else {
			if (WelberenTools.isGotoNav(this)) {
				Intent intent = new Intent(AppLoadActivity.this,
						NavActivity.class);
				startActivity(intent);
				finish();
			} else {
				toLoginActivity();
			}
		}
	}

	private void showApploadMenuBar() {
		// Setting the flag keeps onResume from restarting the delayed routing and hiding the bar
		// again.
		menuBarShown = true;
		menuBar.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.nav_menubar);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		menuBar.startAnimation(animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code, so any child returning 20, 30 or 40
		// triggers these: 20 enters the main screen, 30 shows the menu bar, 40 stops the service
		// and closes.
		switch (resultCode) {
		case 20:
			startService();
			toMainActivity();
			break;
		case 30:
			menuBarShown = true;
			showApploadMenuBar();
			break;
		case 40: {
			WelberenService.exitService(AppLoadActivity.this);
			finish();
		}
		default:
			break;
		}
	}

	private void startService() {
		Bundle bundle = new Bundle();
		// The application container's "randomstr" object is handed to the service as a Parcelable;
		// the cast throws if the stored object is not one.
		bundle.putParcelable("key_randomstr", (Parcelable) ((AppContainer) getApplication())
				.getObject("randomstr"));
		WelberenService.startService(AppLoadActivity.this, bundle);
	}

	private void toMainActivity() {
		Intent newIntent = new Intent(this, MainActivity.class);
		this.startActivity(newIntent);
		this.finish();
	}

	protected void toLoginActivity() {
		Intent newIntent = new Intent(this, LoginNewActivity.class);
		this.startActivity(newIntent);
		this.finish();
	}

	private void toRegisterActivity() {
		Intent newIntent = new Intent(this, RegisterActivity.class);
		// This activity is not finished, so back returns here.
		this.startActivity(newIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless the menu bar has been shown, every resume restarts the 300 ms delay and
		// hides the menu bar again. onPostExecute then routes unless finishing or jumping is
		// disallowed.
		if (!menuBarShown) {
			new UIDelay(this).execute(300L);
			menuBar.setVisibility(View.GONE);
		}
	}

	public void onReceive(Intent intent) {
		// Clearing allowJump makes the pending onPostExecute skip routing once a foreground
		// broadcast arrives.
		setAllowJump(false);
		super.onReceive(intent);
	}

	@Override
	protected String[] getForeActions() {
		return new String[] { WelberenUpdateService.ACTION };
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute() {
		if (!isFinishing() && allowJump()) {
			toLogin();
		}
	}

	@Override
	public void onCancelUpdate(boolean is) {
		// true stops the service and closes this screen; false falls back to the register/login
		// menu bar.
		if (is) {
			WelberenService.exitService(this);
			finish();
		} else {
			showApploadMenuBar();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.appload_register:// to新用户注册
			toRegisterActivity();
			break;
		case R.id.appload_login:// to登录
			toLoginActivity();
			finish();
			break;

		default:
			break;
		}
	}

}
