/*
 * Second registration step: it takes the mobile, passcode and ocid passed in the intent, shows the
 * mobile, and collects enterprise, user name, password twice and email. Each field is validated
 * when it loses focus and all of them in order on complete. The values are then sent as a
 * registerDone request through EntAsyncTask with this activity as listener. Success opens
 * RegisterSuccessActivity with the entered values; failure toasts the mapped error and leaves the
 * form open.
 */
package com.galveza.android.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.EntAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.vertify.VertifyTools;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

/**
 * 完善数据界面
 *
 */
public class ImproveDataActivity extends BaseRegisterActivity implements View.OnClickListener,
		View.OnFocusChangeListener, AsyncTaskListener {

	private TextView enterpriseText;
	private EditText enterpriseInput;
	private TextView usernameText;
	private EditText usernameInput;
	private TextView phoneNumText;
	private TextView loginPwdText;
	private EditText loginPwdInput;
	private TextView enPwdText;
	private EditText enPwdInput;
	private EditText mail_input;
	private Button completeButton;

	private String userName;
	private String loginPwd;
	private String enterprise;
	private String mail;
	private String mobileNum;

	private String code;
	private String ocid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.improve_data);
		// Must run before init, because init writes mobileNum into the phone number label.
		getIntentData();
		init();
		// Passing this means the return button's clicks reach onClick, which hides the keyboard
		// and finishes.
		setCurrentTitle(R.string.register_welberen,this);
	}

	private void init() {
		enterpriseText = (TextView) findViewById(R.id.enterprise_text);
		enterpriseInput = (EditText) findViewById(R.id.enterprise_input);
		usernameText = (TextView) findViewById(R.id.username_text);
		usernameInput = (EditText) findViewById(R.id.username_input);
		phoneNumText = (TextView) findViewById(R.id.phone_num_text);
		loginPwdText = (TextView) findViewById(R.id.login_pwd_text);
		loginPwdInput = (EditText) findViewById(R.id.login_pwd_input);
		enPwdText = (TextView) findViewById(R.id.en_pwd_text);
		enPwdInput = (EditText) findViewById(R.id.en_pwd_input);
		mail_input = (EditText) findViewById(R.id.mail_input);
		completeButton = (Button) findViewById(R.id.complete_button);

		phoneNumText.setText(mobileNum);

		completeButton.setOnClickListener(this);
		enterpriseInput.setOnFocusChangeListener(this);
		usernameInput.setOnFocusChangeListener(this);
		loginPwdInput.setOnFocusChangeListener(this);
		enPwdInput.setOnFocusChangeListener(this);
		mail_input.setOnFocusChangeListener(this);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// These keys match the extras RegisterActivity.getNextIntent puts.
		mobileNum = intent.getStringExtra("mobile");
		code = intent.getStringExtra("passcode");
		ocid = intent.getStringExtra("ocid");
	}
	
	@Override
	protected Intent getNextIntent() {
		// The user name, enterprise and email come from fields set in onComplete, so this intent
		// is only complete after a registerDone has been sent.
		Intent it = new Intent(this, RegisterSuccessActivity.class);
		it.putExtra("mobile", mobileNum);
		it.putExtra("username", userName);
		it.putExtra("enterprise", enterprise);
		it.putExtra("email", mail);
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
		case R.id.complete_button:
			hideKeyboardInput();
			onComplete();
			break;

		default:
			break;
		}
	}

	private void onComplete() {
		// Values are read only after every validator passes; all are trimmed, the password
		// included, so leading or trailing spaces never reach the request.
		if (checkForm()) {
			userName=usernameInput.getText().toString().trim();
			mail=mail_input.getText().toString().trim();
			enterprise=enterpriseInput.getText().toString().trim();
			loginPwd=loginPwdInput.getText().toString().trim();
			// The passcode and ocid received from the previous screen go along with the form
			// values, and the result comes back to onFinsh or onError.
			new EntAsyncTask(ImproveDataActivity.this, Operation.registerDone).execute(new BaseParam[]{ParamTool.getRegisterDoneParam(enterprise, 
					userName, loginPwd, mobileNum, code, ocid, mail)});
		}
	}
	
	@Override
	protected ArrayList<InputValidate> getInputValidates() {
		// The order here is the order checkForm reports in: enterprise first, email last.
		ArrayList<InputValidate> validates =new ArrayList<InputValidate>();
		validates.add(VertifyTools.validateEnterprise(this, enterpriseInput));
		validates.add(VertifyTools.validateEnterpriseUser(this, usernameInput));
		validates.add(VertifyTools.validatePassword(this, loginPwdInput));
		validates.add(VertifyTools.validateConfirmPassword(this, loginPwdInput, enPwdInput));
		validates.add(VertifyTools.validateEmail(this, mail_input));
		return validates;
	}

	/** 验证文本框是否不为空，并改变焦点事件后文本颜色的变化 **/
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On losing focus, only the field that was left is validated; on gaining focus, its error
		// state is removed through removeInputState.
		int viewId = v.getId();
		if(!hasFocus){
			switch (viewId) {
			case R.id.enterprise_input:
				VertifyTools.validateEnterprise(this, enterpriseInput);
				break;
			case R.id.username_input:
				VertifyTools.validateEnterpriseUser(this, usernameInput);
				break;
			case R.id.mail_input:
				VertifyTools.validateEmail(this, mail_input);
				break;
			case R.id.login_pwd_input:
				VertifyTools.validatePassword(this, loginPwdInput);
				break;
			case R.id.en_pwd_input:
				VertifyTools.validateConfirmPassword(this, loginPwdInput, enPwdInput);
				break;
			default:
				break;
			}
		}else{
			VertifyTools.removeInputState(this, v);
		}
//		判断各个文本框的HINT并放置到需要显示的位置
			switch (viewId) {
			// This switch runs for both gaining and losing focus, so the label colour and hint
			// follow the field's focus every time.
			case R.id.enterprise_input:
				changeTextColor(hasFocus, enterpriseText, enterpriseInput, 
						getString(R.string.enterprise_hint));
				break;
			case R.id.username_input:
				changeTextColor(hasFocus, usernameText, usernameInput, 
						getString(R.string.realname));
				break;
			case R.id.mail_input:
				changeTextColor(hasFocus, usernameText, mail_input, 
						getString(R.string.mail_address));
				break;
			case R.id.login_pwd_input:
				changeTextColor(hasFocus, loginPwdText, loginPwdInput, 
						getString(R.string.num_letter_sign));
				break;
			case R.id.en_pwd_input:
				changeTextColor(hasFocus, enPwdText,enPwdInput, 
						getString(R.string.input_pwd_again));
				break;
			default:
				break;
			}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Success of the registerDone request moves straight on to the success screen.
		loadNextActivity();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// The server error code is turned into a message by ErrorCenter; the user stays on the
		// form to retry.
		Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
	}
}
