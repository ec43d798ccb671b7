/*
 * First step of password recovery. It fetches an ocid from the server and uses it to load a
 * captcha image. On request it sends a verification code to the entered number, after the captcha
 * text is filled, and a countdown then blocks resending. In mobile mode, submitting checks the
 * code with the server, and on success the confirm-password screen opens with the number, code and
 * ocid. A WelberenTimer drives the countdown: its ticks reach notify, which posts the elapsed
 * second to mHandler to redraw the button. onResume, onPause and onDestroy register, unregister
 * and stop the timer.
 */
package com.galveza.android.app.ui.findpassword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ValidationCodeAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTimer;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.vertify.VertifyEmailActivity;
import com.galveza.android.app.ui.vertify.VertifyTools;
import com.galveza.android.application.AppContainer;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public class FindPasswordByActivity extends BaseFindPasswordActivity implements
		OnClickListener, AsyncTaskListener,WelberenTimer.TimerTaskListener {
	/**
	 * Mode from the "findpassword" extra, defaulting to 1: 1 selects mobile labels, rules and next
	 * screen, 2 selects email ones.
	 */
	protected int findPwdBy;
	/**
	 * Text from inputCodeInput, captured when a code is sent or submitted; it is then sent to the
	 * server and passed to the next screen.
	 */
	protected String inputCode;
	protected EditText inputCodeInput, imagecodeInput, passcodeInput;
	protected TextView inputcodeText, accout_verify_button, tips_text;
	protected AppContainer appContainer;
	protected LoadingDialog loadingDialog;
	protected Button submitBTN;
	protected final AsynImageLoader loader = new AsynImageLoader();
	private ImageView codeImage;
	protected WelberenTimer welberenTimer = WelberenTimer.getInstance();
	/**
	 * Countdown length in seconds; mHandler compares each elapsed second against it.
	 */
	protected int delayTime = 120;
	protected String mobileNum = "7909";
	/**
	 * Set asynchronously by getOcid; it is used in the captcha URL and sent with the code request.
	 */
	protected String ocid;

	// Updates the resend button from the elapsed countdown second
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			// what is the elapsed second. With delayTime 120, what = 30 shows 90 seconds left on a
			// disabled grey button. At 120 or more, or at 0 and below (such as -1 after a reset),
			// the button is re-enabled with the normal label.
			if (what > 0 && what < delayTime) {
				accout_verify_button.setText(String.format(getResources()
						.getString(R.string.re_send), (delayTime - what)));
				accout_verify_button.setTextColor(getResources().getColor(
						R.color.darker_gray_color));
				accout_verify_button.setEnabled(false);
			} else if (what >= delayTime) {
				accout_verify_button.setEnabled(true);
				accout_verify_button.setTextColor(getResources().getColor(
						R.color.get_passcode_color));
				accout_verify_button.setText(getResources().getString(
						R.string.get_passcode));
			} else if (what <= 0) {
				accout_verify_button.setEnabled(true);
				accout_verify_button.setTextColor(getResources().getColor(
						R.color.get_passcode_color));
				accout_verify_button.setText(getResources().getString(
						R.string.get_passcode));
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_by);
		getIntentData();
		setCurrentTitle(getTitleId(), this);
		init();
	}

	protected int getTitleId() {
		return R.string.find_password;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the button from the timer's current second at once, so coming back mid-countdown
		// shows the right state before the next tick arrives.
		int second = welberenTimer.getSecond();
		mHandler.sendEmptyMessage(second);
		// The timer reports to this screen only while it is resumed; onPause unregisters it.
		welberenTimer.register(mobileNum, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		welberenTimer.unRegister();
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen stops the countdown and stores -1, which mHandler treats as idle.
		welberenTimer.stopTask();
		welberenTimer.setSecond(-1);
		super.onDestroy();
	}

	private void init() {
		loadingDialog = new LoadingDialog(this, R.string.loading);
		appContainer = (AppContainer) getApplication();
		inputcodeText = (TextView) findViewById(R.id.mobile_text);
		inputCodeInput = (EditText) findViewById(R.id.mobile_input);
		submitBTN = (Button) findViewById(R.id.submit_btn);
		submitBTN.setOnClickListener(this);
		imagecodeInput = (EditText) findViewById(R.id.imagecode_input);
		codeImage = (ImageView) findViewById(R.id.img_code);
		codeImage.setOnClickListener(this);
		passcodeInput = (EditText) findViewById(R.id.accout_verify_input);
		accout_verify_button = (TextView) findViewById(R.id.accout_verify_button);
		accout_verify_button.setOnClickListener(this);
		tips_text = (TextView) findViewById(R.id.tips_text);
		findViewById(R.id.contact_us).setOnClickListener(this);
		getHint();
		getOcid();
	}

	private void getOcid() {
		WelberenBusinessFactory.create().createUserServerHandler("")
				.getOCID(new BaseServerHandler.OnResponse<BaseDTO<OcidDTO>>() {
					@Override
					public void response(BaseDTO<OcidDTO> t) {
						// A null response or missing data leaves ocid as it was and loads no new
						// captcha.
						if (t != null && t.getData() != null) {
							try {
								ocid = t.getData().getOcid();
								// The captcha is requested only after ocid arrives, because its
								// URL carries ocid; tapping the image repeats both steps to get a
								// fresh one.
								getImageCode();
							} catch (Exception e) {
								Log.e("getOCID",e.toString());
							}
						}
					}
				});
	}

	private void getImageCode() {
		loader.asynShowImage(codeImage, "os/getcaptcha?ocid=" + ocid,
				R.drawable.loading2);
		loader.clear("os/getcaptcha?ocid=" + ocid);
	}

	protected void getHint() {
		if (findPwdBy == 1) {
			inputcodeText.setText(R.string.phone_num);
			inputCodeInput.setHint(R.string.find_password_mobile_hint);
		} else if (findPwdBy == 2) {
			inputcodeText.setText(R.string.email);
			inputCodeInput.setHint(R.string.find_password_email_hint);
		}
	}

	private void getIntentData() {
		findPwdBy = getIntent().getIntExtra("findpassword", 1);
	}

	@Override
	protected Intent getNextIntent() {
		Intent it = null;
		if (findPwdBy == 1) {
			it = new Intent(this, ConfirmPasswordActivity.class);
			it.putExtra("type_vertify", 2);
			// The code typed here is forwarded as "passcode", which ConfirmPasswordActivity sends
			// with the reset request.
			it.putExtra("passcode", passcodeInput.getText().toString());
			it.putExtra("ocid", ocid);
			it.putExtra("mobile", inputCode);
		} else if (findPwdBy == 2) {
			it = new Intent(this, VertifyEmailActivity.class);
			it.putExtra("email", inputCode);
		}
		return it;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit_btn:
			hideKeyboardInput();
			submitInputCode();
			break;
		case R.id.return_button:
			hideKeyboardInput();
			finish();
			break;
		case R.id.img_code:
			getOcid();
			break;
		case R.id.accout_verify_button:
			// The dialog is shown first. Each path in getVertifyCode that sends nothing hides it
			// again, and the request's callbacks dismiss it otherwise.
			loadingDialog.show();
			getVertifyCode();
			break;
		case R.id.contact_us:{
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Opens the dialler with the number from the welberen_mobile string resource; the user
			// still has to place the call.
			intent.setData(Uri.parse("tel:"+getResources().getString(R.string.welberen_mobile)));
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	protected void getVertifyCode() {
		// Unlike submitInputCode, this text is not trimmed before validation and sending.
		inputCode = inputCodeInput.getText().toString();
		if (inputCode != null) {
			if (checkForm()) {
				appContainer.putString("mobile_num", inputCode);
				// The captcha text is required here because the send request carries it alongside
				// the number.
				if (Tools.editTextIsNullOrEmty(imagecodeInput)) {
					Tools.toast(this, R.string.passcode_empty);
					loadingDialog.hide();
				} else {
					sendVertifyCode();
				}
			} else {
				loadingDialog.hide();
			}
		} else {
			Tools.toast(this, R.string.mobile_cannot_null);
			loadingDialog.hide();
		}
	}

	protected void sendVertifyCode() {
		// Besides the number parameter, the captcha text and then ocid are passed to the task as
		// two extra params, in that order.
		BaseParam<String> optionParam = new BaseParam<String>();
		optionParam.setData(ocid);
		BaseParam<String> imagecodeParam = new BaseParam<String>();
		imagecodeParam.setData(imagecodeInput.getText().toString());
		new ValidationCodeAsyncTask(this, Operation.sendValidationMsg).execute(
				ParamTool.getSendValidationMsgParam(inputCode, getValidationType(), false),imagecodeParam,optionParam);
	}

	protected void checkVertifyCode() {
		new ValidationCodeAsyncTask(this, Operation.checkValidationMsg).execute(
				ParamTool.getCheckValidationMsgParam(passcodeInput.getText().toString(),
						getValidationType(), inputCode));
	}

	protected void submitInputCode() {
		if (checkForm()) {
			loadingDialog.show();
			// Disabled while the check is pending; both the onFinsh and onError branches for
			// checkValidationMsg re-enable it.
			submitBTN.setEnabled(false);
			inputCode = inputCodeInput.getText().toString().trim();
			if (findPwdBy == 1) {
				appContainer.putString("mobile_num", inputCode);
				checkVertifyCode();
			} else if (findPwdBy == 2) {
				appContainer.putString("email", inputCode);
				sendVertifyEmail();
			}
		}
	}

	protected void sendVertifyMobile() {
		sendVertifyCode();
	}

	private void sendVertifyEmail() {

	}

	protected ValidationType getValidationType() {
		return ValidationType.FindPassword;
	}

	@Override
	protected ArrayList<InputValidate> getInputValidates() {
		ArrayList<InputValidate> Validates = new ArrayList<InputValidate>();
		// Only the mobile or the email rule applies, depending on mode; the captcha field is
		// checked separately in getVertifyCode.
		if (findPwdBy == 1) {
			Validates.add(VertifyTools.validateMobile(this, inputCodeInput));
		} else if (findPwdBy == 2) {
			Validates.add(VertifyTools.validateEmail(this, inputCodeInput));
		}
		return Validates;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Dismissed for every operation before the switch, whatever the result.
		loadingDialog.dismiss();
		switch (operation) {
		case sendValidationMsg:
		case sendBindMsg:
			Tools.toast(this, R.string.sended_passcode);
			// Restarts the countdown at 0; the button shows delayTime seconds left until it frees.
			welberenTimer.setSecond(0);
			// Started under mobileNum, the same key onResume registers this screen with.
			welberenTimer.startTask(mobileNum);
			accout_verify_button.setText(String.format(getResources()
					.getString(R.string.re_send), delayTime));
			accout_verify_button.setTextColor(getResources().getColor(
					R.color.darker_gray_color));
			accout_verify_button.setEnabled(false);
			break;
		case checkValidationMsg:
			submitBTN.setEnabled(true);
			// A verified code ends the resend countdown and stores -1 (idle) before the
			// mode-specific step.
			welberenTimer.stopTask();
			welberenTimer.setSecond(-1);
			if (findPwdBy == 1) {
				// Restarts the timer keyed by the entered number rather than mobileNum before
				// opening the next screen.
				WelberenTimer.getInstance().startTask(inputCode);
				loadNextActivity();
			} else if (findPwdBy == 2) {
			}
			break;
		case changeMoibleMsg:
			// Hands the new number back to the caller as "userMobile" with RESULT_OK, then closes.
			Intent intent = new Intent();
			intent.putExtra("userMobile", inputCode);
			setResult(Activity.RESULT_OK, intent);
			Tools.toast(this, R.string.change_success);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		loadingDialog.dismiss();
		switch (operation) {
		case checkValidationMsg:
		case changeMoibleMsg:
			// Check and mobile-change failures re-enable submitBTN; every error, whatever the
			// operation, then toasts ErrorCenter's message.
			submitBTN.setEnabled(true);
			break;
		default:
			break;
		}
		Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
	}

	@Override
	public void notify(int sec) {
		// Tick 0 starts a countdown that onFinsh has already shown.
		if (sec != 0) {
			// Posting through mHandler runs the button update on the thread that created the
			// handler, where the view may be changed.
			mHandler.sendEmptyMessage(sec);
		}
	}

}
