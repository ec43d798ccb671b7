/*
 * Shows the members of the group passed in the intent, minus the owner and the add and remove
 * placeholder entries, and lets the user either open a member list for a transfer or disband the
 * group. onCreate must run getData first, then removeOwnerToMemberList, then setAdapter and setUI,
 * because the adapter and the head count both read the filtered gridMemberDTOs. Disbanding asks
 * for confirmation and then runs a deleteGroup GroupAsyncTask, which reports back through onFinsh
 * or onError. On success, onFinsh clears the group's local chat history and returns to
 * MainActivity.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class QuitGroupActivity extends WelberenBaseActivity implements View.OnClickListener,AsyncTaskListener{
	/**
	 * Extra key under which the group is handed to GroupMemberListActivity for a transfer;
	 * FROM_QUIT_GROUP_OBJ is the request code of that call.
	 */
	public static final String FROM_QUIT_GROUP = "from_quit_group";
	public static final int FROM_QUIT_GROUP_OBJ = 105;
	
	private TextView titlebar_title;
	private Button transfer;
	private Button disband;
	private TextView return_button;
	private TextView contact_number;
	private ImageView welberen_logo;
	private GridView memberListGridView;
	
	private GroupMemberGridAdapter groupMemberGridAdapter;
	
	/**
	 * Number of members left after filtering. setUI sets it, and onClick reads it to block a
	 * transfer when nobody is left to receive one.
	 */
	private int contactNumber;
	
	private List<GroupMemberDTO> memberDTOs;
	private List<GroupMemberDTO> gridMemberDTOs;
	private UserDTO userNewDTO;
	private GroupDTO groupDTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_quit);
		initUI();
		getData();
		removeOwnerToMemberList();
		setAdapter();
		setUI();
	}
	
	private void initUI(){
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		contact_number = (TextView) findViewById(R.id.contact_number);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		transfer = (Button) findViewById(R.id.transfer);
		disband = (Button) findViewById(R.id.disband);
		memberListGridView = (GridView) findViewById(R.id.member_list_GridView);
		
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		
		return_button.setText(R.string.group_detail);
		titlebar_title.setText(R.string.quit_group_title);
		
		return_button.setOnClickListener(this);
		transfer.setOnClickListener(this);
		disband.setOnClickListener(this);
	}
	
	private void getData(){
		// groupDTO stays null when the extra is missing, and both member lists then stay null as
		// well.
		groupDTO =(GroupDTO) getIntent().getSerializableExtra("from_group_object");
		if(groupDTO != null){
			memberDTOs = groupDTO.getMembers();
			gridMemberDTOs = groupDTO.getMembers();
		}
		userNewDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
	}
	
	private void setAdapter(){
		groupMemberGridAdapter = new GroupMemberGridAdapter(getBaseContext());
		groupMemberGridAdapter.setIsFromQuitGroup(true);
		groupMemberGridAdapter.setList(gridMemberDTOs);
		groupMemberGridAdapter.setCurUserDTO(userNewDTO);
		//显示表格
		memberListGridView.setAdapter(groupMemberGridAdapter);
		memberListGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * 从成员列表中去掉群主以及添加、删除成员的占位项
	 */
	private void removeOwnerToMemberList(){
		// What to drop is collected in a separate list and removed afterwards, because removing
		// from memList while the for-each loop walks it could throw
		// ConcurrentModificationException. For example, an owner, three plain members and the two
		// placeholder icons leave three entries.
		List<GroupMemberDTO> memList = this.gridMemberDTOs;
		List<GroupMemberDTO> curMemberList = new ArrayList<GroupMemberDTO>();
		if(memList != null){
			for (GroupMemberDTO memberDTO : memList) {
				String icon = memberDTO.getIcon();
				if (memberDTO.getMemberType().equals(MemberType.owner)) {
					curMemberList.add(memberDTO);
				}else{
					// Placeholders are recognised only by these two exact icon names, so a
					// non-owner with any other icon, or with a null icon, is kept.
					if(icon!=null&& (icon.equals("local_add_member_image") || icon.equals("local_reduce_member_image"))){
						curMemberList.add(memberDTO);
					}
				}
			}
		}
		memList.removeAll(curMemberList);
		this.gridMemberDTOs = memList;
	}
	
	private void setUI(){
		// With the example above this gives 3, which the people_num string formats into the
		// counter text.
		contactNumber = gridMemberDTOs.size();
		contact_number.setText(String.format(getResources().getString(R.string.people_num), contactNumber));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_button:
			finish();
			break;
		case R.id.transfer:
			// Zero means the filtered list is empty, so there is no one to transfer to and only a
			// toast is shown.
			if(contactNumber == 0){
				Tools.toast(getBaseContext(), R.string.no_colleague_to_transfer);
			}else{
				loadToTransfer();
			}
			break;
		case R.id.disband:
			showDisbandDialog();
			break;
		}
	}
	
	private void loadToTransfer(){
		Intent it = new Intent();
		it.setClass(getBaseContext(), GroupMemberListActivity.class);
		//将群组传到群组成员列表
		Bundle bundle = new Bundle();
		bundle.putSerializable(FROM_QUIT_GROUP, groupDTO);
		// SetViceGroupOwner puts 1 under the same "to_member_list" key, so this value of 2 is what
		// separates a transfer request from a vice-owner request.
		bundle.putInt("to_member_list", 2);
		it.putExtras(bundle);

		startActivityForResult(it, FROM_QUIT_GROUP_OBJ);
	}
	
	private void showDisbandDialog(){
		final AlertButtonDialog dialog = new AlertButtonDialog(
				QuitGroupActivity.this, getString(R.string.disband_group_title),
				getString(R.string.disband_group_content));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// The loading dialog opened here stays up until onFinsh or onError handles
				// deleteGroup and hides it.
				openLoadingDailog(R.string.disbanding_group, false);
				//开启异步任务
				new GroupAsyncTask(QuitGroupActivity.this, Operation.deleteGroup)
				.execute(ParamTool.getDisbandGroupParam(groupDTO.getGroupId()));
			}

		});
		dialog.show();
	}
	

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results are dropped whenever isDisplay() returns false, so no views are touched and no
		// navigation happens in that case.
		if (isDisplay()) {
			switch (operation) {
			case deleteGroup:
				Tools.toast(getBaseContext(), R.string.disband_group_success);
				//回退到群组列表页面
				cleanGroupMsg(groupDTO);
				Intent it = new Intent(QuitGroupActivity.this, MainActivity.class);
			    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing
			    // MainActivity in the task, so this screen is closed instead of staying on the
			    // back stack.
			    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				//设置fragment切换方式
				it.putExtra("Menu_Action", 5);
				it.putExtra("com.welberen.welberen.refresh_group_broadcast", 8);
				startActivity(it);
				hideLoadingDailog();
				break;
			}
		}
	}
	
	private void  cleanGroupMsg(GroupDTO groupDTO2) {
		new ChatProvider(this).clearGroupChatHistroy(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groupDTO2.getGroupId());
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case deleteGroup:
				// On failure the group is kept, the loading dialog is closed, and the user stays
				// on this screen and can try again.
				Tools.toast(getBaseContext(), R.string.disband_group_fail);
				hideLoadingDailog();
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case FROM_QUIT_GROUP_OBJ:
				break;

			}
		}
	}

}
