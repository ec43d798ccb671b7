/*
 * Tells the user an email was sent to the address passed as "email" and offers a resend button.
 * The return button opens LoginNewActivity with FLAG_ACTIVITY_CLEAR_TOP and a re-login toast, then
 * finishes. The handler turns the count in msg.what into the resend button's text and enabled
 * state.
 */
package com.galveza.android.app.ui.vertify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.tools.Tools;

public class VertifyEmailActivity extends BaseVertifyActivity implements OnClickListener{
	private String email;
	private TextView emailHint;
	private Button reSendBTN;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_email);
		// Placed after setContentView because setCurrentTitle looks up the title views.
		setCurrentTitle(R.string.forget_pwd, this);
		getIntentData();
		init();
	}
	
	private void getIntentData() {
		email = getIntent().getStringExtra("email");
	}
	
	private void init() {
		reSendBTN = (Button) findViewById(R.id.retry_send_email);
		reSendBTN.setOnClickListener(this);
		emailHint = (TextView) findViewById(R.id.email_hint);
		// The address from the extra is filled into the send_email format string.
		String emailHintStr = String.format(getResources().getString(R.string.send_email),
																			email);
		emailHint.setText(emailHintStr);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id)
		{
		case R.id.return_button:{
			loadNextActivity();
			finish();
			break;
		}
		case R.id.retry_send_email:{
			sendEmail();
			break;
		}
		default:
			break;
		}
	}
	private void sendEmail() {
		// Disables the resend button and toasts success; the handler's zero-or-below branch is
		// what enables it again.
		reSendBTN.setEnabled(false);
		Tools.toast(this, R.string.send_success);
	}
	
	@Override
	protected Intent getNextIntent() {
		Intent it = new Intent(this,LoginNewActivity.class);
		// CLEAR_TOP removes any activities above an existing LoginNewActivity so the user lands
		// back on it.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Tools.toast(this, R.string.re_login);
		return it;
	}
	
	Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			// msg.what carries the remaining count: a value above zero shows it in
			// resend_email_delay and keeps the button disabled; zero or below toasts the timeout
			// and enables the resend button.
			int time = msg.what;
			if (time > 0) {
				reSendBTN.setText(String.format(getResources().
						getString(R.string.resend_email_delay), time));
				reSendBTN.setEnabled(false);
			}else {
				Tools.toast(VertifyEmailActivity.this, R.string.timeout_resent_email);
				reSendBTN.setEnabled(true);
				reSendBTN.setText(String.format(getResources().
						getString(R.string.resend_email)));
			}
			return true;
		}
		
	});
}
