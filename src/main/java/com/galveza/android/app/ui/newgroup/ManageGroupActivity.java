/*
 * Shows the group management screen for a group passed in the intent and offers editing it and,
 * for the group owner only, setting vice owners. The owner check compares the stored user id with
 * each member, and the vice-owner count is the number of admin members shown out of 3. Edit and
 * vice-owner screens are opened for a result; their returned group replaces the held one, and the
 * back button hands the current group back to the caller under FROM_MANAGE_GROUP_OBJ.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.preferences.UserPreferences;

import java.util.List;

public class ManageGroupActivity extends WelberenBaseActivity implements
		View.OnClickListener {
	private TextView titlebar_title;
	private TextView return_button;
	private TextView vice_group_number;
	private ImageView welberen_logo;

	private View editGroup;
	private View vericationIdentify;

	private GroupDTO groupDTO;

	private List<GroupMemberDTO> memberDTOs;

	/**
	 * Number of admin members, recomputed by getViceGroupOwnerNum each time setUI shows the
	 * vice-owner section.
	 */
	private int viceGroupOwnerNum;
	
	public static final String FROM_MANAGE_GROUP_OBJ = "from_manage_group_obj";

	/**
	 * True only when the current user is listed as owner; it decides whether the vice-owner
	 * section is shown.
	 */
	private boolean isShowGroupManager = false;
	
	/**
	 * Request codes that onActivityResult uses to tell the two child screens' results apart.
	 */
	public static final int LOAD_TO_VICE_GROUP_OWNER = 101;
	public static final int EDIT_GROUP = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_manage);

		initUI();
		getData();
		setUI();
	}

	private void setUI() {
		// The vice-owner row and its count appear only for the owner.
		if (isShowGroupManager) {
			findViewById(R.id.set_vice_group_lay).setVisibility(View.VISIBLE);
			viceGroupOwnerNum = getViceGroupOwnerNum();
			showViceGroupOwnerNum(viceGroupOwnerNum);
		} else {
			findViewById(R.id.set_vice_group_lay).setVisibility(View.GONE);
		}
	}

	private void showViceGroupOwnerNum(int curVice) {
		// With two admins this shows "(2/3)".
		vice_group_number.setText("(" + curVice + "/3)");
	}

	private void initUI() {
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		vice_group_number = (TextView) findViewById(R.id.vice_group_number);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		editGroup = findViewById(R.id.edit_group_lay);
		vericationIdentify = findViewById(R.id.verication_identify_lay);
		findViewById(R.id.set_vice_group_lay).setOnClickListener(this);

		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		return_button.setText(R.string.group_detail);
		titlebar_title.setText(R.string.manage_group);
		return_button.setOnClickListener(this);
		editGroup.setOnClickListener(this);
		vericationIdentify.setOnClickListener(this);

		// The verification row is always hidden here.
		vericationIdentify.setVisibility(View.GONE);

	}

	private void getData() {
		groupDTO = (GroupDTO) getIntent().getSerializableExtra(
				"from_group_object");
		if (groupDTO != null) {
			memberDTOs = groupDTO.getMembers();
		}

		// A null group or member list leaves isShowGroupManager false.
		if (memberDTOs != null) {
			long curUserId = UserPreferences.getUserId();
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				// Only the entry whose user id equals the stored user id is checked for the owner
				// type.
				if (groupMemberDTO.getUserId() == curUserId) {
					if (groupMemberDTO.getMemberType().equals(
							MemberType.owner)) {
						// 群拥有者
						isShowGroupManager = true;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// The result must be set before finish() so the caller receives the current group.
			backToGroupInfo();
			finish();
			break;

		case R.id.edit_group_lay:
			loadToEditGroup();
			break;

		case R.id.set_vice_group_lay:
			loadToSetViceGroup();
			break;

		default:
			break;
		}
	}
	
	private void backToGroupInfo(){
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(FROM_MANAGE_GROUP_OBJ, groupDTO);
		it.putExtras(bundle);
		this.setResult(RESULT_OK, it);
	}

	private void loadToSetViceGroup() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), SetViceGroupOwner.class);
		// Without a group nothing is opened.
		if (groupDTO != null) {
			it.putExtra("from_group_object", groupDTO);
			this.startActivityForResult(it, LOAD_TO_VICE_GROUP_OWNER);
		}
	}

	private void loadToEditGroup() {
		Intent it = new Intent();
		it.setClass(getBaseContext(), EditGroupInfoActivity.class);
		if (groupDTO != null) {
			it.putExtra("from_group_object", groupDTO);
			startActivityForResult(it, EDIT_GROUP);
		}
	}

	/**
	 * Also stores the count in the field before returning it.
	 */
	private int getViceGroupOwnerNum() {
		int number = 0;
		for (GroupMemberDTO memberDTO : memberDTOs) {
			if (memberDTO.getMemberType().equals(MemberType.admin)) {
				number++;
			}
		}
		viceGroupOwnerNum = number;
		return viceGroupOwnerNum;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == LOAD_TO_VICE_GROUP_OWNER){
				// The vice-owner screen returns its group under "load_to_member_list"; the count
				// is refreshed from that group's members.
				groupDTO = (GroupDTO) data.getExtras().getSerializable("load_to_member_list");
				memberDTOs = groupDTO.getMembers();
				setUI();
			}else if(requestCode == EDIT_GROUP){
				Bundle bundle = data.getExtras();
				// An edited group replaces the held one without redrawing, and back then returns
				// it to the caller.
				groupDTO = (GroupDTO) bundle.getSerializable(EditGroupInfoActivity.GROUP_INFO);
			}
		}
	}
}
