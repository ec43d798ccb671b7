package com.galveza.android.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;

/**
 * The terms of service, opened from the register screen's protocol link.
 */
public class SystemProtocolActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_protocol);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/** Only the back view has this listener. */
	@Override
	public void onClick(View v) {
		finish();
	}
}
