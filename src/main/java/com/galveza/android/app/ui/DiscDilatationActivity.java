package com.galveza.android.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;

/**
 * Disk expansion, opened by an administrator from the management screen: more disk space is had
 * by contacting the provider, whose number the call button dials.
 */
public class DiscDilatationActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disc_dilatation);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.disc_dilatation_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.disc_dilatation_call:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + getResources().getString(R.string.welberen_mobile)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
