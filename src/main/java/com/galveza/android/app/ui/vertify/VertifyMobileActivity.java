/*
 * Walks a phone number through sending and checking a verification code, then hands the number and
 * the code to the next screen. Button clicks start a ValidationCodeAsyncTask, and its result comes
 * back through onFinsh or onError. A successful send restarts the shared timer. Each tick it
 * reports, and the value read in onResume, is posted to mHandler, which turns the elapsed second
 * into the resend button's countdown. The timer's second also carries state between visits: 0
 * after a send, -1 after a successful check. This screen listens to the timer only between
 * onResume and onPause.
 */
package com.galveza.android.app.ui.vertify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.status.ValidationType;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ValidationCodeAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTimer;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.findpassword.ConfirmPasswordActivity;
import com.galveza.android.app.ui.register.ImproveDataActivity;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

/**
 * Verification-code screen shared by registration (type 1) and password recovery (type 2). It
 * sends and checks codes through ValidationCodeAsyncTask and drives the resend countdown from the
 * shared WelberenTimer.
 */
public class VertifyMobileActivity extends BaseVertifyActivity implements
		View.OnClickListener, WelberenTimer.TimerTaskListener, AsyncTaskListener {
	protected LoadingDialog loadingDialog;
	protected String mobileNum;
	private TextView mobileNumText;
	protected EditText passcodeInput;
	private Button submitPasscodeBTN;
	private Button resendPasscodedBTN;
	protected WelberenTimer welberenTimer=WelberenTimer.getInstance();
	private int vertifyType;
	protected int titleId;
	/**
	 * Length of the resend countdown in seconds; the handler compares the timer's elapsed second
	 * with it.
	 */
	private int delayTime=120;
	
	/**
	 * Runs every elapsed-second value on the thread that built the activity, so timer ticks can
	 * safely update views. There are three cases. From 0 to 119 the button shows the remaining
	 * time, so second 30 shows 90. At 120 or more the code has timed out, so resend is enabled and
	 * submit disabled. A negative value, such as the -1 stored after a successful check, enables
	 * both buttons.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			int second=msg.what;
			if(second>=0&&second<delayTime){
				resendPasscodedBTN.setText(String.format(getResources().getString(R.string.resend_passcode_delay), delayTime-second));
			}else if(second>=delayTime){
				// 系统超时
				Tools.toast(VertifyMobileActivity.this, "系统超时,请点击重发验证码");
				resendPasscodedBTN.setEnabled(true);
				submitPasscodeBTN.setEnabled(false);
				resendPasscodedBTN.setText(String.format(getResources().getString(R.string.resend_passcode)));
			}else{
				resendPasscodedBTN.setEnabled(true);
				submitPasscodeBTN.setEnabled(true);
				resendPasscodedBTN
						.setText(String.format(getResources().getString(
								R.string.resend_passcode)));
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_phone);
		getIntentData();
		init();
		setCurrentTitle(titleId, VertifyMobileActivity.this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Posting the stored second at once redraws the countdown when the screen comes back,
		// before the next tick arrives.
		int second=welberenTimer.getSecond();
		mHandler.sendEmptyMessage(second);
		// Registered after the redraw so ticks reach this screen only while it is visible; onPause
		// undoes this.
		welberenTimer.register(mobileNum, this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		welberenTimer.unRegister();
	}

	protected void getIntentData() {
		mobileNum = getIntent().getStringExtra("mobile");
		// 1: register, 2: find password
		vertifyType = getIntent().getIntExtra("type_vertify", 1);
		if (vertifyType == 1) {
			titleId = R.string.register_welberen;
		} else if (vertifyType == 2) {
			titleId = R.string.forget_pwd;
		} 
	}

	private void init() {
		loadingDialog = new LoadingDialog(this, R.string.loading);
		mobileNumText = (TextView) findViewById(R.id.mobile_num);
		passcodeInput = (EditText) findViewById(R.id.passcode_input);
		submitPasscodeBTN = (Button) findViewById(R.id.submit_passcode_button);
		resendPasscodedBTN = (Button) findViewById(R.id.retry_send_passcode_button);

		mobileNumText.setText(mobileNum);
		submitPasscodeBTN.setOnClickListener(this);
		resendPasscodedBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_button:
			hideKeyboardInput();
			this.finish();
			break;
		case R.id.submit_passcode_button:
			hideKeyboardInput();
			submitPasscode();
			break;
		case R.id.retry_send_passcode_button:
			hideKeyboardInput();
			sendPasscode();
			break;
		default:
			break;
		}
	}

	protected void submitPasscode() {
		// Submit is disabled so a second tap cannot start another check; onFinsh and onError both
		// enable it again.
		if (!Tools.editTextIsNullOrEmty(passcodeInput)) {
			submitPasscodeBTN.setEnabled(false);
			checkVertifyCode();
		} else {
			Tools.toast(VertifyMobileActivity.this, R.string.passcode_empty);
		}
	}

	protected void checkVertifyCode() {
		ValidationCodeAsyncTask mCodeAsyncTask = new ValidationCodeAsyncTask(
				this, Operation.checkValidationMsg);
		mCodeAsyncTask.execute(ParamTool.getCheckValidationMsgParam(
				passcodeInput.getText().toString(), getValidationType(),
				mobileNum));
	}

	private void sendPasscode() {
		// Stays disabled until the send fails in onError or mHandler reaches a timed-out or
		// negative second.
		resendPasscodedBTN.setEnabled(false);
		sendVertifyCode();
	}
	protected void sendVertifyCode() {
		ValidationCodeAsyncTask mCodeAsyncTask = new ValidationCodeAsyncTask(
				this, Operation.sendValidationMsg);
		mCodeAsyncTask.execute(ParamTool.getSendValidationMsgParam(mobileNum,
				getValidationType(), false));
	}

	protected ValidationType getValidationType() {
		// Any type other than 1, not just 2, maps to FindPassword.
		return vertifyType == 1 ? ValidationType.Register
				: ValidationType.FindPassword;
	}

	@Override
	protected Intent getNextIntent() {
		Intent intent = null;
		if (vertifyType == 1) {
			intent = new Intent(this, ImproveDataActivity.class);
		} else if (vertifyType == 2) {
			intent = new Intent(this, ConfirmPasswordActivity.class);
		} 
		// Trimmed so that spaces typed around the code are not passed to the next screen.
		String code=passcodeInput.getText().toString().trim();
		intent.putExtra("mobile", mobileNum);
		intent.putExtra("passcode", code);
		return intent;
	}

	@Override
	public void notify(int sec) {
		mHandler.sendEmptyMessage(sec);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case checkValidationMsg:
			// Stopping the timer and storing -1 makes the next onResume post -1, which enables
			// both buttons if the user comes back to this screen.
			welberenTimer.stopTask();
			welberenTimer.setSecond(-1);
			loadingDialog.dismiss();
			submitPasscodeBTN.setEnabled(true);
			changInputState(passcodeInput, true);
			loadNextActivity();
			break;
		case sendValidationMsg:
			Tools.toast(this, R.string.sended_passcode);
			submitPasscodeBTN.setEnabled(true);
			// Resetting to 0 before starting makes the timer count from this successful send.
			// Posting 0 shows the full 120-second countdown at once instead of waiting for the
			// first tick.
			welberenTimer.setSecond(0);
			welberenTimer.startTask(mobileNum);
			mHandler.sendEmptyMessage(0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case checkValidationMsg:
			// Marks the code field wrong and lets the user submit again. An expired code gets its
			// own message; other errors are mapped through ErrorCenter.
			changInputState(passcodeInput, false);
			submitPasscodeBTN.setEnabled(true);
			if("errorExpirationTimeOver".equals(baseDTO.getError())){
				Tools.toast(VertifyMobileActivity.this, R.string.errorExpirationTimeOver_PIN);
			}else{
				Tools.toast(VertifyMobileActivity.this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			loadingDialog.dismiss();
			break;
		case sendValidationMsg:
			// Resend is enabled again because sendPasscode disabled it and no countdown was
			// started.
			resendPasscodedBTN.setEnabled(true);
			Tools.toast(this, ErrorCenter.WelberenError.getErrorToast((baseDTO.getError())));
			break;
		default:
			break;
		}
	}
}
