/*
 * Password-change form. The three fields are checked when they lose focus, which only updates
 * their icons. All three are checked again when the button is pressed, and the first failure is
 * toasted and stops the submission. A valid form is sent as a ChangePasswordParam through the user
 * server handler with the stored token, and the result arrives in response. An "init_pwd" intent
 * extra equal to a fixed value marks the initial-password flow. In that flow a success, or a back
 * press, re-saves the last login and opens MainActivity; in the normal flow a success logs the
 * user out.
 */
package com.galveza.android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.param.user.ChangePasswordParam;
import com.selrolin.welberen.dto.status.LogonMode;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.application.AppContainer;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.status.constant.ErrorType;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.List;

public class ModifyPasswordActivity extends BaseActivity implements  View.OnClickListener,View.OnFocusChangeListener ,BaseServerHandler.OnResponse<OKMarkDTO>{

  	private TextView old_password_text;
  	private TextView new_password_text;
  	private TextView confirm_password_text;
  	private EditText old_password_edit;
  	private EditText new_password_edit;
  	private EditText confirm_password_edit;
  	private Button modify_button;
  	private View back;
  	/**
  	 * Taken from the intent and used only by isInitPwd; a null value means the normal flow.
  	 */
  	private String init_psw;

  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		setEnableGestureBack(true);
  		setContentView(R.layout.modify_password);
  		// Runs after setContentView because findViewById needs the inflated layout.
  		initUI();
  		init_psw = getIntent().getStringExtra("init_pwd");
  		super.onCreate(savedInstanceState);
  	}

  	private void initUI(){
  		back = (TextView)findViewById(R.id.back);
  		back.setOnClickListener(this);
  		modify_button = (Button)findViewById(R.id.modify_button);
  		modify_button.setOnClickListener(this);
  		old_password_text = (TextView)findViewById(R.id.old_password_text);
  		new_password_text = (TextView)findViewById(R.id.new_password_text);
  		confirm_password_text = (TextView)findViewById(R.id.confirm_password_text);
  		old_password_edit =(EditText)findViewById(R.id.old_password_edit);
  		new_password_edit =(EditText)findViewById(R.id.new_password_edit);
  		confirm_password_edit =(EditText)findViewById(R.id.confirm_password_edit);
  		old_password_edit.setOnFocusChangeListener(this);
  		new_password_edit.setOnFocusChangeListener(this);
  		confirm_password_edit.setOnFocusChangeListener(this);
  	}
  	@Override
 		public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.back:
 			onBackPressed();
 			break;
 		case R.id.modify_button:
 			modifyPassword();
 			break;

 		default:
 			break;
 		}
 	}
  	private void modifyPassword() {
  		if (checkForm()) {
  			String oldPasswrod = old_password_edit.getText().toString();
  			String newPassword = new_password_edit.getText().toString();
  			ChangePasswordParam dto = new ChangePasswordParam();
  			dto.setAgent("welberen_android");
  			dto.setUserId(UserPreferences.getUserId());
  			dto.setEntId(UserPreferences.getEnterpriseId());
  			dto.setNewPassword(newPassword);
  			dto.setOldPasswrod(oldPasswrod);
  			// The request goes out only when checkForm passes. The outcome arrives asynchronously
  			// in response.
  			WelberenBusinessFactory.create().createUserServerHandler().changePwd(UserPreferences.getToken(), dto, this);
  		}
  	}
  	
  	/**
  	 * All three validators run before the loop, so every field's icon is updated. Only the first
  	 * failure, in the order old, new, confirm, is toasted.
  	 */
  	protected boolean checkForm() {
  		boolean result = true;
  		List<InputValidate> validates = new ArrayList<InputValidate>();
  		validates.add(validateOldPassword());
  		validates.add(validateNewPassword());
  		validates.add(validateConfirmPassword());
  		for (InputValidate validate : validates) {
  			if (validate.notPass()) {
  				Tools.toast(this, validate.getError());
  				result = false;
  				break;
  			}
  		}
  		return result;
  	}
  	
  	@Override
  	public void onFocusChange(View v, boolean hasFocus) {
  		int viewId = v.getId();
  		// Validation on blur only sets the right/wrong icon; the result is discarded, so no toast
  		// appears until submit.
  		if (!hasFocus)
  			inputOnblur(v);
  		switch (viewId) {
 		case R.id.old_password_edit:
 			// Every focus change, gained or lost, restyles the matching label and field.
 			changeTextColor(hasFocus, old_password_text, old_password_edit, getString(R.string.input_old_password)); 
 			break;
 		case R.id.new_password_edit:
 			changeTextColor(hasFocus, new_password_text, new_password_edit, getString(R.string.input_new_password)); 
 			break;
 		case R.id.confirm_password_edit:
 			changeTextColor(hasFocus, confirm_password_text, confirm_password_edit, getString(R.string.confirm_new_password)); 
 			break;
 		default:
 			break;
 		}
  	}
  	
  	protected void inputOnblur(View view) {
  		int viewId = view.getId();
  		switch (viewId) {
  		case R.id.old_password_edit:
  			validateOldPassword();
  			break;
  		case R.id.new_password_edit:
  			validateNewPassword();
  			break;
  		case R.id.confirm_password_edit:
  			validateConfirmPassword();
  			break;
  		default:
  			break;
  		}
  	}
  	
  	
  	/**
  	 * The old password may be 1–20 characters drawn from letters, digits and the listed
  	 * punctuation, with no composition rule. For example, "abc" passes and a 21-character value
  	 * fails.
  	 */
  	protected InputValidate validateOldPassword() {
  		InputValidate inputValidate = new InputValidate();
  		if (Tools.editTextIsNullOrEmty(old_password_edit)) {
  			inputValidate.setError(getString(R.string.old_password_null));
  		} else if (!Tools.editTextStringRegx(old_password_edit,
  				"^[\\._\\+\\-\\*\\/\\=#@&\\$%\\^!\\?:;,`~\\(\\)\\[\\]\\{\\}<>\\|\\\\'\"A-Za-z0-9]{1,20}$")) {
  			inputValidate.setError(getString(R.string.password_len));
  		} else {
  			inputValidate.setPass(true);
  			changInputState(old_password_edit, true);
  			return inputValidate;
  		}
  		changInputState(old_password_edit, false);
  		return inputValidate;
  	}
  	
  	protected InputValidate validateNewPassword() {
  		InputValidate inputValidate = new InputValidate();
  		if (Tools.editTextIsNullOrEmty(new_password_edit)) {
  			inputValidate.setError(getString(R.string.new_password_null));
  		} else if (!Tools.editTextStringRegx(new_password_edit, "^(?=.*[0-9])(?=.*([a-z].*[A-Z]|[A-Z].*[a-z])).{6,30}$")) {
  			inputValidate.setError(getString(R.string.password_len));
  		} else {
  			inputValidate.setPass(true);
  			changInputState(new_password_edit, true);
  			return inputValidate;
  		}
  		changInputState(new_password_edit, false);
  		return inputValidate;
  	}
  	
  	/**
  	 * Checks run in order: not empty, same pattern as the new password, equal to the new field,
  	 * then different from the old field. With old "Abc123" and new = confirm = "Abc123", the last
  	 * check fails with oldnew_password.
  	 */
  	protected InputValidate validateConfirmPassword() {
  		InputValidate inputValidate = new InputValidate();
  		if (Tools.editTextIsNullOrEmty(confirm_password_edit)) {
  			inputValidate.setError(getString(R.string.new_password_null));
  		} else if (!Tools.editTextStringRegx(confirm_password_edit, "^(?=.*[0-9])(?=.*([a-z].*[A-Z]|[A-Z].*[a-z])).{6,30}$")) {
  			inputValidate.setError(getString(R.string.password_len));
  		} else if (!Tools.editTextEqString(new_password_edit, confirm_password_edit)) {
  			inputValidate.setError(getString(R.string.ncmt_password));
  		} else if (!Tools.editTextEqString(new_password_edit, old_password_edit)) {
  			inputValidate.setPass(true);
  			changInputState(confirm_password_edit, true);
  			return inputValidate;
  		} else {
  			inputValidate.setError(getString(R.string.oldnew_password));
  		}
  		changInputState(confirm_password_edit, false);
  		return inputValidate;
  	}
  	
  	/**
  	 * Swaps only the right-hand drawable (index 2) and keeps the left, top and bottom drawables
  	 * unchanged.
  	 */
  	private void changInputState(EditText editText, boolean isRight) {
  		Drawable d;
  		if (isRight) {
  			d = getResources().getDrawable(R.drawable.right);
  		} else {
  			d = getResources().getDrawable(R.drawable.wrong);
  		}
  		editText.setCompoundDrawablesWithIntrinsicBounds(
  				editText.getCompoundDrawables()[0],
  				editText.getCompoundDrawables()[1], d,
  				editText.getCompoundDrawables()[3]);
  	}
  	
  	/**
  	 * While focused, the label and text are highlighted and the hint is cleared. On blur the
  	 * normal colors return and the hint is restored.
  	 */
  	private void changeTextColor(boolean hasFocus, TextView textView, EditText editText, String hint) {
 		if (hasFocus) {
  			textView.setTextColor(getResources().getColor(R.color.gofocus));
  			editText.setTextColor(getResources().getColor(R.color.gofocus));
  			editText.setHint("");
  		}else{
  			textView.setTextColor(getResources().getColor(R.color.text_black));
  			editText.setTextColor(getResources().getColor(R.color.login_box_input));
  			editText.setHint(hint);
  		}
  	}
  	
  	
  	@Override
  	public void onReceive(Intent intent) {
  	}

	@Override
	public void response(OKMarkDTO okMarkDTO) {
		// Success requires a non-null DTO whose OK mark is set.
		if (okMarkDTO != null && okMarkDTO.isOKMark()) {
			if(isInitPwd()){
			 Tools.toast(this, R.string.success_change_pwd);
			//重新保存密码
			 LoginInfoDTO lastAccount = SysPreferences.getLastLoginUser(LogonMode.Account.name());
			 // The confirm field equals the new password after validation. The updated login is
			 // stored in AppContainer under "randomstr" and persisted through SysPreferences.
			 lastAccount.setPassword(confirm_password_edit.getText().toString().trim());
			((AppContainer) getApplication()).putObject("randomstr", lastAccount);
			 SysPreferences.saveOrUpdateLoginInfo(lastAccount);
			//返回主页
			 startMainActivity();
			}else{
			 Tools.toast(this, R.string.success_change_pwd_and_logout);
				//退出重登录
				canceled();
			}
		} else if (okMarkDTO.getError().equals(ErrorType.errorCheckHashkey.toString())) {
			Tools.toast(this, R.string.error_check_hashkey);
		} else if (okMarkDTO.getError().equals(ErrorType.errorWrongPWD.toString())) {
			Tools.toast(this, R.string.error_wrong_pwd);
		}else {
			Tools.toast(this, R.string.faile_change_pwd);
		}
	}
	//注销
	private void canceled() {
		// Logout order: clear route data, drop the remembered password and the last-user key, stop
		// the service, then return to MainActivity.
		SaveRouteData.getInstance().clear();// 清空标记
		// 删除密码
		SysPreferences.deleteRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		// 删除最后一个用户
		SysPreferences.remove("key_last_user");
		WelberenService.exitService(getApplicationContext());
		// 退出登陆
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
		// it. The cmd extra of 2 is passed for MainActivity to act on.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("cmd", 2);
		startActivity(intent);
	}
	private void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	@Override
    public void onBackPressed() {
    	// Runs before super, so in the initial flow MainActivity is started before this screen
    	// finishes.
    	backModifPsw();
    	super.onBackPressed();
    }
	
	private void backModifPsw(){
		if(isInitPwd()){
			//返回主页
			 LoginInfoDTO lastAccount = SysPreferences.getLastLoginUser(LogonMode.Account.name());
			 ((AppContainer) getApplication()).putObject("randomstr", lastAccount);
			 SysPreferences.saveOrUpdateLoginInfo(lastAccount);
			 startMainActivity();
		}
	}

	private boolean isInitPwd() {
		// Checks for null first, so a missing extra never throws.
		return init_psw != null&&init_psw.equals("welberen123");
	}
	
	/**
	 * When the application object is an AppContainer, sets the new-field password on the
	 * LoginInfoDTO stored under "randomstr".
	 */
	private void changeAppContainer(){
		Context context = getApplicationContext();
		if(context instanceof AppContainer){
			LoginInfoDTO info = (LoginInfoDTO) ((AppContainer)context).getObject("randomstr");
			info.setPassword(new_password_edit.getText().toString());
		}
	}
}
