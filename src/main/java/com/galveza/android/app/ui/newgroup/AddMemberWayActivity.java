/*
 * Offers a way to add group members and forwards to GroupInviteActivity. Tapping the group row
 * passes on the group and member-list extras this activity was started with, then waits for a
 * result under request code 100. A successful result is handed back unchanged to this activity's
 * caller and the screen closes; the return button closes it with no result.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;

public class AddMemberWayActivity extends WelberenBaseActivity implements
		View.OnClickListener {
	private TextView titlebar_title;
	private TextView return_button;
	private ImageView welberen_logo;
	private View groupInfo_lay;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_add_member);
		initUI();
	}

	private void initUI() {
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		groupInfo_lay = (View) findViewById(R.id.groupInfo_lay);
		titlebar_title.setText(R.string.add_group_member);
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setOnClickListener(this);
		groupInfo_lay.setOnClickListener(this);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.groupInfo_lay:
			Intent intent_invite = new Intent();
			intent_invite.setClass(getBaseContext(), GroupInviteActivity.class);
			Bundle bundle_invite = new Bundle();
			// Both extras are copied exactly as received; if the caller left one out,
			// getSerializableExtra gives null and null is stored under that key.
			bundle_invite.putSerializable("from_group_object",
					getIntent().getSerializableExtra("from_group_object"));
			bundle_invite.putSerializable("member_list_object",
					getIntent().getSerializableExtra("member_list_object"));
			intent_invite.putExtras(bundle_invite);
			startActivityForResult(intent_invite, 100);
			break;
		default:
			break;
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, which leaves this screen open.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 100:
			// Passes both the OK code and the invite screen's data up, then finishes so the caller
			// resumes directly.
			setResult(resultCode, data);
			finish();
			break;
		}
	}

    @Override
	protected void onNewIntent(Intent intent) {
		// Only calls the superclass, which does not replace getIntent(), so later taps still
		// forward the original extras.
		super.onNewIntent(intent);
	}
}
