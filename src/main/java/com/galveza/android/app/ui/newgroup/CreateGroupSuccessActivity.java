/*
 * Confirms that a new group was created: it reads the GroupDTO from CreateGroupActivity's extra,
 * shows the group name, and offers either inviting members or going back to the group list. Going
 * back sends the refresh-group broadcast directly. The invite path instead passes a true flag
 * under the broadcast's action string to GroupInviteActivity, and both paths close this screen.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.business.moudle.GroupDTO;

public class CreateGroupSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titlebar_title;
	private TextView new_group_name;
	private TextView return_button;
	private ImageView welberen_logo;
	private TextView inviteTextView;
	private GroupDTO groupDTO;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group_success);
		initUI();
		// initUI must run before getData, because setUI, called inside getData, writes to the
		// views that initUI looks up.
		getData();
	}

	private void getData() {
		groupDTO = (GroupDTO) getIntent().getSerializableExtra(
				CreateGroupActivity.CREATE_GROUP_OBJECT);
		setUI();
	}

	private void setUI() {
		// The name is shown only when the extra was present, but the invite link is wired either
		// way and then passes a null group on.
		if (groupDTO != null) {
			new_group_name.setText(groupDTO.getGroupName());
		}
		inviteTextView.setOnClickListener(this);
	}

	private void initUI() {
		titlebar_title = (TextView) findViewById(R.id.titleText);
		new_group_name = (TextView) findViewById(R.id.new_group_name);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		return_button = (TextView) findViewById(R.id.return_button);
		inviteTextView = (TextView) findViewById(R.id.inviteTextView);
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setText(R.string.group_list);
		return_button.setOnClickListener(this);
		titlebar_title.setText(R.string.create_group_success);
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The broadcast is sent after the superclass back handling, so screens listening for it
		// can reload their group lists.
		sendBroadcast(new Intent("com.welberen.welberen.refresh_group_broadcast"));
		finish();
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// The return button reuses the back handling, so it also sends the refresh broadcast.
			onBackPressed();
			break;
		case R.id.inviteTextView:
			Intent intent_invite = new Intent();
			intent_invite.setClass(getBaseContext(), GroupInviteActivity.class);
			Bundle bundle_invite = new Bundle();
			bundle_invite.putSerializable("from_group_object", groupDTO);
			// Stores a true flag under the refresh broadcast's action string next to the group,
			// then finishes so going back from the invite screen skips this one.
			bundle_invite.putBoolean("com.welberen.welberen.refresh_group_broadcast",
					true);
			intent_invite.putExtras(bundle_invite);
			startActivity(intent_invite);
			finish();
			break;
		default:
			break;
		}
	}
}
