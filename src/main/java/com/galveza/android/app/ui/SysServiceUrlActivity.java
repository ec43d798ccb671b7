/*
 * Lets the user view and change the stored service URL. On create, the text field is filled from
 * ServiceURL.getServiceURLForDB(). The field is validated when it loses focus and again on commit,
 * and each validation swaps its right-hand icon between the right and wrong drawables. Commit
 * saves the trimmed text through ServiceURL.saveServiceURL and closes the screen only when
 * validation passes; return closes it without saving.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.tools.Tools;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public class SysServiceUrlActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {
	private Button return_button;
	private Button commit_button;
	private EditText server_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sysservice);
		super.onCreate(savedInstanceState);
		return_button = (Button) this.findViewById(R.id.return_button);
		commit_button = (Button) this.findViewById(R.id.commit);
		server_url = (EditText) this.findViewById(R.id.server_url);
		server_url.setText(ServiceURL.getServiceURLForDB());
		server_url.setOnFocusChangeListener(this);
		return_button.setOnClickListener(this);
		commit_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.commit:
			checkServerUrlAndSave(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the validators in order. The first one that fails shows its error as a toast and
	 * returns false, so later validators are not checked.
	 */
	protected boolean checkForm() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateURL());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	public void checkServerUrlAndSave(View view) {
		// Focus is moved onto the clicked view so the URL field loses focus. That fires
		// onFocusChange, which refreshes the field's icon before the keyboard is hidden and the
		// form is checked.
		View dummy; // Dummy for remove focus from any EditText
		// remove focus from any EditText
		dummy = view;
		dummy.setFocusable(true);
		dummy.setFocusableInTouchMode(true);
		dummy.requestFocus();
		dummy.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hide it
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		if (checkForm()) {
			// Leading and trailing spaces are trimmed only when saving; validation ran on the
			// untrimmed text.
			ServiceURL.saveServiceURL(server_url.getText().toString().trim());
			finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (!hasFocus) {
			{
				// Trigger the field's validation onBlur
				this.validateURL();
			}

		}
		// The icon is recomputed on both gaining and losing focus, from a fresh validateURL
		// result.
		switch (id) {
		case R.id.server_url:
			changInputState((EditText) v, this.validateURL().isPass());
			break;
		}
	}

	/**
	 * 检验URL.
	 */
	protected InputValidate validateURL() {
		InputValidate validate = new InputValidate();
		// An empty field is reported first, and only a non-empty value goes on to the format check
		// in Tools.checkUrl. Either failure leaves pass unset and falls through to the wrong icon.
		// Success sets the right icon and returns early.
		if (Tools.editTextIsNullOrEmty(server_url)) {
			validate.setError(this.getString(R.string.sysservice_null));
		} else if (!Tools.checkUrl(server_url.getEditableText().toString())) {
			validate.setError(this.getString(R.string.sysservice_nomacther));
		} else {
			validate.setPass(true);
			changInputState(server_url, true);
			return validate;
		}
		changInputState(server_url, false);
		return validate;

	}
	 
	/**
	 * Only the right-hand compound drawable (index 2 of left, top, right, bottom) is replaced; the
	 * other three are read back and set unchanged.
	 */
	private void changInputState(EditText editText, boolean isRight) {
		Drawable correctPic = null;
		if (isRight) {
			correctPic = this.getResources().getDrawable(R.drawable.right);
		} else {
			correctPic = this.getResources().getDrawable(R.drawable.wrong);
		}
		editText.setCompoundDrawablesWithIntrinsicBounds(editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1], correctPic, editText.getCompoundDrawables()[3]);
	}

}
