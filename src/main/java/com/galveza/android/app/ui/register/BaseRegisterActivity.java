/*
 * Shared base for the registration screens: it enables gesture back and leaves the timer off,
 * wires the title bar, and gives subclasses two helpers. One runs their validator list as a form
 * check, and the other launches whatever intent they build for the next step. Subclasses must call
 * setContentView before setCurrentTitle, because it looks up views in that layout.
 */
package com.galveza.android.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.tools.Tools;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public abstract class BaseRegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both settings are made before super.onCreate, so they are already in place when the base
		// activity's own setup runs.
		setNeedStartTimer(false);
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onReceive(Intent intent) {}
	
	/**
	 * The listener goes on the return button; both subclasses pass themselves and handle
	 * return_button in their onClick.
	 */
	protected void setCurrentTitle(int titleId,View.OnClickListener onClickListener){
		TextView title =(TextView) findViewById(R.id.title_text);
		TextView returnBTN =(TextView) findViewById(R.id.return_button);
		title.setText(titleId);
		returnBTN.setOnClickListener(onClickListener);
	}
	
	protected abstract Intent getNextIntent();
	
	protected void loadNextActivity(){
		Intent it = getNextIntent();
		startActivity(it);
	}
	
	/**
	 * With focus, both label and input take the focus colour and the hint is cleared so it does
	 * not sit under typed text; without focus, the normal colours and the caller's hint come back.
	 */
	protected void changeTextColor(boolean hasFocus, TextView textView,
			EditText editText, String hint) {
		if (hasFocus) {
			textView.setTextColor(getResources().getColor(R.color.gofocus));
			editText.setTextColor(getResources().getColor(R.color.gofocus));
			editText.setHint("");
		} else {
			textView.setTextColor(getResources().getColor(R.color.login_box_lab));
			editText.setTextColor(getResources().getColor(R.color.login_box_input));
			editText.setHint(hint);
		}
	}
	protected void hideKeyboardInput() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Stops at the first validator whose notPass is true and toasts only its error, so list order
	 * decides which message the user sees; an empty list passes.
	 */
	protected boolean checkForm(){
		ArrayList<InputValidate> validates = getInputValidates();
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}
	
	protected ArrayList<InputValidate> getInputValidates(){
		return null;
	};
	
}
