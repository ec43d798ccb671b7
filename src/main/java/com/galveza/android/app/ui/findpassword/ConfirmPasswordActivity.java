/*
 * Last step of password recovery. It takes the mobile number, passcode and ocid passed in the
 * launching Intent, validates a new password and its confirmation, and sends them as a reset
 * request. Each field is validated when it loses focus, and both rules run again through checkForm
 * when the finish button is pressed. A successful reset toasts success and reopens the login
 * screen with the mobile number; a failure toasts an error. The loading dialog shown on submit is
 * dismissed in either callback.
 */
package com.galveza.android.app.ui.findpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.vertify.VertifyTools;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public class ConfirmPasswordActivity extends BaseFindPasswordActivity
		implements OnClickListener, OnFocusChangeListener, AsyncTaskListener {
	private Button finisBTN;
	private EditText pwdInput, confirmPwdInput;
	private TextView passwordText, confirmPwdText;
	/**
	 * Copied from the launching Intent in getIntentData; all three go into the reset request, and
	 * mobileNum also goes to the login screen.
	 */
	private String mobileNum, passcode, ocid;
	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_password);
		// Extras are read before any submit can happen, because submit and getNextIntent use them.
		getIntentData();
		init();
		// This activity is the return button's listener, which is why onClick handles the
		// return_button case.
		setCurrentTitle(R.string.forget_pwd, this);
	}

	private void getIntentData() {
		Intent it = getIntent();
		mobileNum = it.getStringExtra("mobile");
		passcode = it.getStringExtra("passcode");
		ocid = it.getStringExtra("ocid");
	}

	private void init() {
		loadingDialog = new LoadingDialog(this, R.string.loading);
		pwdInput = (EditText) findViewById(R.id.password_input);
		confirmPwdInput = (EditText) findViewById(R.id.confirm_password_input);
		finisBTN = (Button) findViewById(R.id.finish_button);
		passwordText = (TextView) findViewById(R.id.password_text);
		confirmPwdText = (TextView) findViewById(R.id.confirm_password_text);
		finisBTN.setOnClickListener(this);
		pwdInput.setOnFocusChangeListener(this);
		confirmPwdInput.setOnFocusChangeListener(this);
		pwdInput.setHint(R.string.num_letter_sign);
	}

	@Override
	protected Intent getNextIntent() {
		Intent it = new Intent(this, LoginNewActivity.class);
		it.putExtra("mobile", mobileNum);
		// FLAG_ACTIVITY_CLEAR_TOP: if the login screen is already in the task, the activities
		// above it, including this one, are finished.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return it;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_button:
			hideKeyboardInput();
			finish();
			break;
		case R.id.finish_button:
			hideKeyboardInput();
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		if (checkForm()) {
			loadingDialog.show();
			// Only the new password is sent, with surrounding whitespace trimmed; the confirmation
			// field serves validation alone.
			String password = pwdInput.getText().toString().trim();
			new UserAsyncTask(this, Operation.resetPw)
					.execute(ParamTool.getReSetPwParam(mobileNum, passcode, password,ocid));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// Losing focus validates the field and sets its marker; gaining focus removes the marker
		// while the user edits.
		if (!hasFocus) {
			inputOnblur(v);
		}else{
			removeInputState(v);
		}
		switch (viewId) {
		case R.id.password_input:
			changeTextColor(hasFocus, passwordText, pwdInput,
					getString(R.string.num_letter_sign));
			break;
		case R.id.confirm_password_input:
			changeTextColor(hasFocus, confirmPwdText, confirmPwdInput,
					getString(R.string.num_letter_sign));
			break;
		default:
			break;
		}
	}

	protected void inputOnblur(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.password_input:
			VertifyTools.validatePassword(this, (EditText) view);
			break;
		case R.id.confirm_password_input:
			// The confirmation rule compares against pwdInput, so it needs both fields.
			VertifyTools.validateConfirmPassword(this, pwdInput, confirmPwdInput);
			break;
		default:
			break;
		}
	}

	@Override
	protected ArrayList<InputValidate> getInputValidates() {
		// The password rule is added first, so its error is the one toasted when both fail.
		ArrayList<InputValidate> Validates = new ArrayList<InputValidate>();
		Validates.add(VertifyTools.validatePassword(this, pwdInput));
		Validates.add(VertifyTools.validateConfirmPassword(this, pwdInput,
				confirmPwdInput));
		return Validates;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results are acted on only while isDisplay() is true; operations other than resetPw are
		// ignored.
		if (isDisplay()) {
			switch (operation) {
			case resetPw:
				loadingDialog.dismiss();
				Tools.toast(this, R.string.findpwd_success);
				loadNextActivity();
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
			case resetPw:
				loadingDialog.dismiss();
				// An expired passcode gets its own message; every other error code is mapped
				// through ErrorCenter.
				if ("errorExpirationTimeOver"
						.equals(baseDTO.getError()))
					Tools.toast(this, R.string.errorExpirationTimeOver_PIN);	
				else
					Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				break;
			default:
				break;
			}
		}
	}
}
