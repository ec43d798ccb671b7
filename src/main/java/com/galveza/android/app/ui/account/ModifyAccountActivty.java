/*
 * Edits or deletes one user account received through the intent. Saving first checks that the
 * account is activated by mail or mobile, then validates all five fields and copies them into
 * `userInfoDTO`. It then runs `ResetPwdAsyncTask` with the new password; when that finishes,
 * `onResetPwdFinsh` starts a `resetUserInfo` `UserAsyncTask`, and `onFinsh` reports success.
 * Deleting opens a confirmation dialog, and `OnEnterClick` sends a `delUser` task unless the
 * user's type is 2. `isActive` decides whether results that arrive after `onStop` still show
 * toasts or close the screen.
 */
package com.galveza.android.app.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ResetPwdAsyncTask;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.ResetPwdListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

public class ModifyAccountActivty extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ResetPwdListener, AsyncTaskListener,
		AlertUpDialog.OnEnterClickListener {
	/**
	 * Intent extra key under which the list screen passes the `UserDTO` to edit.
	 */
	public final static String USER_INFO_DTO = "user_info_dto";
	private View back;
	private Button modify_account, delete_account;
	private TextView login_account_textView, login_password_textView, real_name_textView, phone_num_textView, email_textView;
	private EditText login_account_edit, login_password_edit, real_name_edit, phone_num_edit, email_edit;

	private UserDTO userInfoDTO;
	private AlertUpDialog alertUpDialog;
	/**
	 * True from `onCreate`/`onStart` until `onStop`. The callbacks check it before toasting or
	 * finishing.
	 */
	private Boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modify_account);
		initUI();
		isActive = true;
		// When the extra is missing, an empty `UserDTO` is used, so later code always has a
		// non-null object while the fields keep their layout defaults.
		userInfoDTO = (UserDTO) getIntent().getSerializableExtra(USER_INFO_DTO);
		if (userInfoDTO != null) {
			setText(userInfoDTO);
		} else {
			userInfoDTO = new UserDTO();
		}
		// `super.onCreate` runs after the views are found and filled in.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
	}

	@Override
	protected void onStop() {
		isActive = false;
		super.onStop();
	}

	private void initUI() {
		findUI();
		back.setOnClickListener(this);
		modify_account.setOnClickListener(this);
		delete_account.setOnClickListener(this);

		login_account_edit.setOnFocusChangeListener(this);
		login_password_edit.setOnFocusChangeListener(this);
		real_name_edit.setOnFocusChangeListener(this);
		phone_num_edit.setOnFocusChangeListener(this);
		email_edit.setOnFocusChangeListener(this);
	}

	private void findUI() {
		back = findViewById(R.id.back);
		modify_account = (Button) findViewById(R.id.modify_account);
		delete_account = (Button) findViewById(R.id.delete_account);
		login_account_textView = (TextView) findViewById(R.id.login_account_textView);
		login_password_textView = (TextView) findViewById(R.id.login_password_textView);
		real_name_textView = (TextView) findViewById(R.id.real_name_textView);
		phone_num_textView = (TextView) findViewById(R.id.phone_num_textView);
		email_textView = (TextView) findViewById(R.id.email_textView);

		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		login_password_edit = (EditText) findViewById(R.id.login_password_edit);
		real_name_edit = (EditText) findViewById(R.id.real_name_edit);
		phone_num_edit = (EditText) findViewById(R.id.phone_num_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
	}

	private void setText(UserDTO userDto) {
		// Only the real name is guarded against null. The other fields are passed to `setText` as
		// they are.
		if (userDto.getRealName() != null) {
			real_name_edit.setText(userDto.getRealName());
		}
		login_account_edit.setText(userDto.getUserName());
		// The password field always starts empty, and `validatePassword` rejects empty input, so
		// every save must include a new password.
		login_password_edit.setText("");
		phone_num_edit.setText(userDto.getMobile());
		email_edit.setText(userDto.getMail());
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.modify_account:
			modifyAccount();
			break;
		case R.id.delete_account:
			deleteAccount();
			break;
		default:
			break;
		}
	}

	private void deleteAccount() {
		// The confirmation text is formatted with the login name. Nothing is deleted until
		// `OnEnterClick`.
		String data = getString(R.string.delete_account_verify);
		data = String.format(data, userInfoDTO.getUserName());
		String enter = getResources().getString(R.string.enter);
		alertUpDialog = new AlertUpDialog(this);
		alertUpDialog.setEnterClickListener(this);
		alertUpDialog.setCanceledOnTouchOutside(true);
		alertUpDialog.setAlertTipsString(data);
		alertUpDialog.show(enter, AlertUpDialog.USER_MAN);
	}

	private void modifyAccount() {
		// An account activated by neither mail nor mobile cannot be modified. Both flags false
		// gives a toast and skips validation.
		if (!userInfoDTO.isMailAuthed() && !userInfoDTO.isMobileAuthed()) {
			Tools.toast(getBaseContext(), R.string.account_not_activate);
		} else if (checkForm()) {
			String login_accout = login_account_edit.getText().toString();
			String login_password = login_password_edit.getText().toString();
			String real_name = real_name_edit.getText().toString();
			String phone_num = phone_num_edit.getText().toString();
			String email = email_edit.getText().toString();
			// `userInfoDTO` is updated before the server call succeeds. The password is not stored
			// in it but passed to the task separately.
			userInfoDTO.setUserName(login_accout);
			userInfoDTO.setRealName(real_name);
			userInfoDTO.setMobile(phone_num);
			userInfoDTO.setMail(email);
			new ResetPwdAsyncTask(userInfoDTO, login_password, this).execute();
		}
	}

	protected boolean checkForm() {
		// All five validators run while the array is built, so every field gets its tick or cross
		// icon. Only the first failure in this order is reported, then the check stops.
		InputValidate[] validates = { validateUserName(), validatePassword(), validateContactPeople(), validatePhone(), validateMail() };
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(getBaseContext(), validate.getError());
				return false;
			}
		}
		return true;
	}

	protected void changInputState(EditText editText, boolean isPass) {
		Drawable right = null;
		if (isPass) {
			right = getResources().getDrawable(R.drawable.right);
		} else {
			right = getResources().getDrawable(R.drawable.wrong);
		}
		// Keeps the left, top and bottom drawables and replaces only the right one (index 2) with
		// the tick or cross.
		editText.setCompoundDrawablesWithIntrinsicBounds(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], right, editText.getCompoundDrawables()[3]);

	}

	protected InputValidate validateUserName() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(login_account_edit)) {
			inputValidate.setError(getString(R.string.account_cannot_null));
		} else if (!Tools.editTextStringRegx(login_account_edit, "^[A-Za-z0-9@.\\u4e00-\\u9fa5\\s]{2,30}$")) {
			// check userName validity
			inputValidate.setError(getString(R.string.username_len));
		} else {
			inputValidate.setPass(true);
			changInputState(login_account_edit, true);
			return inputValidate;
		}
		changInputState(login_account_edit, false);
		return inputValidate;
	}

	protected InputValidate validatePassword() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(login_password_edit)) {
			// check password
			inputValidate.setError(getString(R.string.input_new_pwd));
		} else if (!Tools.editTextStringRegx(login_password_edit, "^(?=.*[0-9])(?=.*([a-z].*[A-Z]|[A-Z].*[a-z])).{6,30}$")) {
			inputValidate.setError(getString(R.string.password_len));
		} else {
			inputValidate.setPass(true);
			changInputState(login_password_edit, true);
			return inputValidate;
		}
		changInputState(login_password_edit, false);
		return inputValidate;
	}

	protected InputValidate validateContactPeople() {
		InputValidate inputValidate = new InputValidate();

		if (Tools.editTextIsNullOrEmty(real_name_edit)) {
			// check real name
			inputValidate.setError(getString(R.string.realname_cannot_null));
		} else if (!Tools.editTextStringRegx(real_name_edit, "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$")) {
			// check real name format and length
			inputValidate.setError(getString(R.string.contactpnomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(real_name_edit, true);
			return inputValidate;
		}
		changInputState(real_name_edit, false);
		return inputValidate;
	}

	protected InputValidate validateMail() {
		InputValidate inputValidate = new InputValidate();

		if (Tools.editTextIsNullOrEmty(email_edit)) {
			inputValidate.setError(getString(R.string.email_cannot_null));
		} else if (!Tools.editTextStringRegx(email_edit, "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) { // email check
			inputValidate.setError(getString(R.string.mailnomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(email_edit, true);
			return inputValidate;
		}
		changInputState(email_edit, false);
		return inputValidate;
	}

	protected InputValidate validatePhone() {
		InputValidate inputValidate = new InputValidate();

		// check phone number
		if (Tools.editTextIsNullOrEmty(phone_num_edit)) {
			inputValidate.setError(getString(R.string.input_valid_phone));
		} else if (!Tools.isMobileNums(phone_num_edit.getEditableText().toString())) {
			inputValidate.setError(getString(R.string.phonenomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(phone_num_edit, true);
			return inputValidate;
		}
		changInputState(phone_num_edit, false);
		return inputValidate;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onResetPwdFinsh(BaseDTO baseDTO, UserDTO userDTO, Operation operation) {
		// Second step of saving: once the password reset succeeds, the profile fields from the
		// returned `userDTO` are sent as a `resetUserInfo` request.
		new UserAsyncTask(this, Operation.resetUserInfo).execute(ParamTool.getResetUserParam(userDTO));
	}

	@Override
	public void onResetPwdError(BaseDTO baseDTO, Operation operation) {
		// A failed password reset ends the save here, and the profile fields are never sent.
		if(isActive){
			Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));	
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (Operation.resetUserInfo == operation) {
			if(isActive){
				Tools.toast(getBaseContext(), R.string.modify_account_success);
			}
		} else if (Operation.delUser == operation) {
			if(isActive){
				Tools.toast(getBaseContext(), R.string.delete_account_success);
				finish();
			}
			// Runs whether or not the screen is still active, unlike the toast and `finish` above.
			UserPreferences.updateEnterpriseInfo(-1);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if(isActive){
			Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
		}
	}

	@Override
	public void OnEnterClick() {
		// The dialog is closed before either outcome.
		alertUpDialog.dismiss();
		// Users of type 2 are refused after confirmation with a toast, and no delete request is
		// sent.
		if (userInfoDTO.getUserType() == 2) {
			Tools.toast(getBaseContext(), R.string.adminer_cannot_delete);
		} else {
			new UserAsyncTask(this, Operation.delUser).execute(ParamTool.getDeleteUserParam(userInfoDTO.getUserId()));
		}
	}
}
