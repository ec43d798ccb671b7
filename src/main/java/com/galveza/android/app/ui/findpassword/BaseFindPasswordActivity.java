/*
 * Shared base for the password-recovery screens. It configures the parent activity before the
 * parent's onCreate runs. It gives subclasses helpers for the title bar, for a right/wrong marker
 * at the end of an EditText, for focus-dependent colours and hints, and for hiding the soft
 * keyboard. Form checking is a template: checkForm walks the list a subclass returns from
 * getInputValidates and stops at the first failing rule. Navigation is deferred the same way,
 * because loadNextActivity starts whatever Intent the subclass builds in getNextIntent.
 */
package com.galveza.android.app.ui.findpassword;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.tools.Tools;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public abstract class BaseFindPasswordActivity extends BaseActivity {

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so both values are already set by the time the parent's
		// onCreate executes.
		setNeedStartTimer(false);
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReceive(Intent intent) {

	}

	/**
	 * The given listener is attached to the return button, so each subclass handles back
	 * navigation in its own onClick.
	 */
	protected void setCurrentTitle(int string, OnClickListener listener) {
		TextView title = (TextView) findViewById(R.id.title_text);
		TextView returnBTN = (TextView) findViewById(R.id.return_button);
		title.setText(string);
		returnBTN.setOnClickListener(listener);
	}

	protected void changInputState(EditText editText, boolean validatePass) {
		Drawable drawable;
		if (validatePass) {
			drawable = getResources().getDrawable(R.drawable.right);

		} else {
			drawable = getResources().getDrawable(R.drawable.wrong);
		}
		// getCompoundDrawables returns left, top, right, bottom; only index 2 (right) is replaced,
		// and the other three are passed back unchanged.
		editText.setCompoundDrawablesWithIntrinsicBounds(
				editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1], drawable,
				editText.getCompoundDrawables()[3]);
	}

	/**
	 * Clears the marker by putting a white drawable in the right slot rather than removing it;
	 * views that are not EditText are left untouched.
	 */
	protected void removeInputState(View view) {
		if (view instanceof EditText) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.white_drawable);
			EditText view2 = (EditText) view;
			view2.setCompoundDrawablesWithIntrinsicBounds(
					view2.getCompoundDrawables()[0],
					view2.getCompoundDrawables()[1], drawable,
					view2.getCompoundDrawables()[3]);
		}
	}

	protected abstract Intent getNextIntent();

	protected void loadNextActivity() {
		Intent it = getNextIntent();
		startActivity(it);
	}

	protected void hideKeyboardInput() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void changeTextColor(boolean hasFocus, TextView textView,
			EditText editText, String hintText) {
		// Focused: label and text take the focus colour and the hint is emptied. Unfocused: the
		// default colours return and hintText is restored.
		if (hasFocus) {
			textView.setTextColor(getResources().getColor(R.color.gofocus));
			editText.setTextColor(getResources().getColor(R.color.gofocus));
			editText.setHint("");
		} else {
			textView.setTextColor(getResources()
					.getColor(R.color.login_box_lab));
			editText.setTextColor(getResources().getColor(
					R.color.login_box_input));
			editText.setHint(hintText);
		}
	}

	/**
	 * Rules are tried in list order, so only the first failing rule's message is toasted; an empty
	 * list passes.
	 */
	protected boolean checkForm() {
		ArrayList<InputValidate> Validates = getInputValidates();
		for (InputValidate validate : Validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	protected ArrayList<InputValidate> getInputValidates() {
		return null;
	}
}
