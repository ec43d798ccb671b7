/*
 * Abstract base for the verification screens. Before super.onCreate it turns off the BaseActivity
 * timer and enables gesture back. It provides shared helpers for the title bar, hiding the
 * keyboard, opening the next screen and setting the status icon on the right side of an input.
 * Subclasses supply getNextIntent, which loadNextActivity starts.
 */
package com.galveza.android.app.ui.vertify;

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

public abstract class BaseVertifyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//不开启BaseActivity的timer
		setNeedStartTimer(false);
		//可以finish
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
	}
	/**
	 * Needs a layout with title_text and return_button, so call it after setContentView.
	 */
	protected void setCurrentTitle(int titleId, OnClickListener onClickListener) {
		TextView title = (TextView) findViewById(R.id.title_text);
		TextView returnBTN = (TextView) findViewById(R.id.return_button);
		title.setText(titleId);
		returnBTN.setOnClickListener(onClickListener);
	}
	protected void hideKeyboardInput() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Does not finish this activity; callers that want to leave it call finish themselves, as
	 * VertifyEmailActivity does.
	 */
	protected void loadNextActivity() {
		Intent it = getNextIntent();
		startActivity(it);
	}

	/**
	 * Called on every loadNextActivity, so any side effect an override has, such as a toast,
	 * happens then.
	 */
	protected abstract Intent getNextIntent();
	@Override
	public void onReceive(Intent intent) {
	}
	/**
	 * 改变输入框右边的状态图像，true为正确图像，false为错误图像
	 */
	protected void changInputState(EditText editText, boolean isRight) {
		Drawable drawable;
		if (isRight) {
			drawable = getResources().getDrawable(R.drawable.right);
		}else{
			drawable = getResources().getDrawable(R.drawable.wrong);
		}
		
		// Keeps the left, top and bottom drawables (indexes 0, 1 and 3) and replaces only the
		// right one (index 2).
		editText.setCompoundDrawablesWithIntrinsicBounds(
				editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1],
				drawable,
				editText.getCompoundDrawables()[3]);
	}
	/**
	 * 去掉输入框右边的状态图像
	 * @param editText
	 */
	protected void removeInputState(View editText) {
		// Views that are not EditText are ignored; for an EditText the right drawable becomes
		// white_drawable instead of being removed.
		if (editText instanceof EditText) {
			Drawable drawable = getResources().getDrawable(R.drawable.white_drawable);
			EditText view = (EditText) editText;
			view.setCompoundDrawablesWithIntrinsicBounds(
					view.getCompoundDrawables()[0],
					view.getCompoundDrawables()[1],
					drawable,
					view.getCompoundDrawables()[3]);
		}
	}
	
}
