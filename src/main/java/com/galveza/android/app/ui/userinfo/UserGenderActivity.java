/*
 * Lets the user pick a gender with two radio buttons and returns it through the back button. The
 * incoming "userGender" extra preselects a button when it is "m" or "f". A click stores "m" or "f"
 * in chooseStr, and back returns that choice as "userGender" with RESULT_OK.
 */
package com.galveza.android.app.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;

public class UserGenderActivity extends WelberenBaseActivity implements
		OnClickListener {

	private View back;

	/** 男性的Button */
	private RadioButton maleButton;
	/** 女性的Button */
	private RadioButton femaleButton;

	/**
	 * Original value from the intent; may be null.
	 */
	private String userGender;
	/**
	 * Stays null until one of the buttons is clicked.
	 */
	private String chooseStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 可以finish
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_setting);
		userGender = getIntent().getStringExtra("userGender");
		
		// initUI must run first because showData checks the buttons it looks up.
		initUI();
		showData();
	}

	/** 对界面进行初始化 */
	private void initUI() {
		// 返回的按钮的获取以及事件监听
		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		// 男性的按钮
		maleButton = (RadioButton) findViewById(R.id.male_button);
		// 女性的按钮
		femaleButton = (RadioButton) findViewById(R.id.female_button);
		// 给RadioButton设置OnClickListener
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Any value other than "m" or "f", or null, leaves both buttons unchecked.
		if (userGender != null) {
			if (userGender.equals("m")) {
				maleButton.setChecked(true);
			} else if (userGender.equals("f")) {
				femaleButton.setChecked(true);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: // 需要进行一次判断，因为有可能直接点击返回按钮，那么传回去的就是一个null
			Intent intent = new Intent();
			// With no extra and no click, both values are null, so null is still what gets
			// returned.
			if (chooseStr == null) {
				chooseStr = userGender;
			}
			intent.putExtra("userGender", chooseStr);
			// 返回选择的性别，未选择时返回原来的性别
			setResult(Activity.RESULT_OK, intent);
			// 关闭
			finish();
			break;

		case R.id.male_button: // 点击了男性的Button/RadioButton
			// 首先设置外观的问题
			this.reset();
			// reset clears both buttons before the chosen one is checked, so exactly one stays
			// checked.
			maleButton.setChecked(true);
			chooseStr = "m";
			break;

		case R.id.female_button: // 点击了女性的Button/RadioButton
			// 首先设置外观的问题
			this.reset();
			femaleButton.setChecked(true);
			chooseStr = "f";
			break;

		}
	}

	private void reset() {
		maleButton.setChecked(false);
		femaleButton.setChecked(false);
	}
}
