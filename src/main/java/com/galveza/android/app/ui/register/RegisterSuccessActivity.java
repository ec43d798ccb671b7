/*
 * Shows the result of a finished registration: the enterprise, mobile number and e-mail from the
 * starting intent are written into the layout's text views, a tips dialog opens, and the login
 * button calls loadNextActivity. getNextIntent supplies the LoginNewActivity intent that carries
 * the mobile number. onCreate must run getIntentData and init before inflaterData, or the strings
 * or views are still null. A countdown path also exists: a Timer posts the seconds left to a
 * Handler, which updates the label each second and calls loadNextActivity when the count reaches
 * zero.
 */
package com.galveza.android.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.TipsDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends BaseRegisterActivity implements View.OnClickListener{
	/**
	 * timer
	 */
	private Timer timer;
	/**
	 * countDown
	 */
	private int countdown = 0;
	/**
	 * 延时时间
	 */
	private static final int DELAYTIME = 5;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 邮箱
	 */
	private String mail;
	/**
	 * 企业
	 */
	private String enterprise;
	private TextView enterpriseText;
	private TextView mobileText;
	private TextView mailText;
	private String mobileNum;
	private TextView autoJumpText;
	private TextView mailHintText;
	private Button loginButton;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success);
		getIntentData();
		init();
		setCurrentTitle(R.string.register_welberen, this);
		inflaterData();
		showTipsDialog();
	}
	
	protected void onResume() {
		super.onResume();
	}

	private void autoJump() {
		// The count starts at 5 with no initial delay, so messages carry 5, 4, 3, 2 and 1 one
		// second apart, and the sixth tick, carrying 0, triggers the jump.
		countdown = DELAYTIME;
		timer = new Timer();
		timer.schedule(new AutoJumpTask(), 0, 1000);
	}
	
	private void showTipsDialog(){
		final TipsDialog dialog = new TipsDialog(RegisterSuccessActivity.this, 
				getString(R.string.dialog_tips_title), 
				getString(R.string.dialog_tips_content), 
				true);
		dialog.setEnterString(getString(R.string.dialog_tips_enter));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void stopTimer(){
		countdown = 0;
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so nulling it lets a later autoJump build a
			// fresh one.
			timer = null;
		}
	}
	
	class AutoJumpTask extends TimerTask {

		@Override
		public void run() {
			// The value is sent before the decrement, so the handler sees the count for the
			// current second.
			handler.sendEmptyMessage(countdown);
			countdown--;
		}

	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int time = msg.what;
			// At zero or below the timer is cancelled before moving on, so it stops ticking.
			if (time <= 0) {
				stopTimer();
				loadNextActivity();
			} else {
				String autoJumpStr = String.format(getResources().getString(R.string.auto_jump),
						time);
				autoJumpText.setText(autoJumpStr);
			}
			return true;
		}
		
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from posting to this activity after it is
		// destroyed.
		stopTimer();
	}

	protected void getIntentData() {
		Intent it = getIntent();
		mobileNum = it.getStringExtra("mobile");
		enterprise = it.getStringExtra("enterprise");
		mail = it.getStringExtra("email");
	}
	
	protected void inflaterData() {
		enterpriseText.setText(enterprise);
		mobileText.setText(mobileNum);
		// This appends a colon to the label text taken from the layout, so a second call would add
		// another one.
		mailHintText.setText(mailHintText.getText()+":");
		mailText.setText(mail);
		loginButton.setOnClickListener(this);
	}
	
	private void init() {
		enterpriseText = (TextView) findViewById(R.id.enterprise_text);
		mobileText = (TextView) findViewById(R.id.mobilenum_text);
		autoJumpText = (TextView) findViewById(R.id.auto_jump);
		mailText = (TextView) findViewById(R.id.mail_text);
		mailHintText = (TextView) findViewById(R.id.mail_hint_text);
		loginButton = (Button) findViewById(R.id.login_button);
	}

	@Override
	protected Intent getNextIntent() {
		Intent it = new Intent(this, LoginNewActivity.class);
		it.putExtra("mobile", mobileNum);
		it.putExtra("code", -2);
		// With CLEAR_TOP, a login activity already in the task is brought forward and every
		// activity above it is closed.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return it;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			loadNextActivity();
			break;

		default:
			break;
		}
	}
	
}
