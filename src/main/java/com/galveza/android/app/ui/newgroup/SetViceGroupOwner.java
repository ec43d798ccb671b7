/*
 * Lists a group's admin members as vice owners, shows how many of the three allowed slots are
 * used, and lets the user add one through GroupMemberListActivity or remove one in an edit mode.
 * getViceGroupOwner rebuilds curViceGroupOwnerList from the current groupDTO, showViceGroupOwner
 * binds that list to the adapter, and showViceGrouperNum counts it; this sequence runs again after
 * every change. A removal chains two GroupAsyncTask calls, modifyGroupMember and then
 * getGroupInfo, and one loading dialog covers both. Leaving through the return button or the back
 * key sets RESULT_OK with the current group for ManageGroupActivity.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class SetViceGroupOwner extends WelberenBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AsyncTaskListener{
	/**
	 * Extra key used both for the group sent to GroupMemberListActivity and for the group returned
	 * as this screen's result.
	 */
	public static final String LOAD_TO_MEMBER_LIST = "load_to_member_list";
	/**
	 * Mode key for GroupMemberListActivity. This screen sends 1 under it, and QuitGroupActivity
	 * sends 2 under the same name.
	 */
	public static final String TO_MEMBER_LIST = "to_member_list";
	public static final int LOAD_TO_MEMBER_REQUEST = 101;
	public static final int FROM_VICE_GROUP_INT = 1;
	
	private TextView titlebar_title;
	private TextView return_button;
	private TextView next_step;
	private TextView edit;
	private TextView vice_group_tv;
	private View set_vice_group_lay;
	private TextView vice_group_number;
	private ImageView welberen_logo;
	private ImageView set_vice_image;
	private ListView lisetView;
	private ViceGrouperAdapter adapter;
	
	/**
	 * Admin members of groupDTO, in list order. The adapter holds this same list, so onItemClick
	 * can use a row position as an index into it directly.
	 */
	private List<GroupMemberDTO> curViceGroupOwnerList;
	private List<GroupMemberDTO> memberDTOs;
	private GroupDTO groupDTO;
	private UserDTO userNewDTO;
	private long groupId;
	/**
	 * Size of curViceGroupOwnerList, refreshed by showViceGrouperNum and checked against the limit
	 * of 3 before the member picker opens.
	 */
	private int viceGroupNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_vice_gorupowner);
		initUI();
		//初始化viceGroup Adapter
		initAdapter();
		getData();
		showViceGroupOwner();
		showViceGrouperNum();
		//判断当前登录用户是否是组管理员，是则编辑控件不显示，否则正常显示
		if(isCurLoginUserGroupAdmin()){
			edit.setVisibility(View.GONE);
		}
	}
	
	private void initAdapter(){
		adapter = new ViceGrouperAdapter(getBaseContext());
	}
	
	private void getData(){
		groupDTO = (GroupDTO) getIntent().getSerializableExtra("from_group_object");
		userNewDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(),UserPreferences.getUserId());
		memberDTOs = groupDTO.getMembers();
		getViceGroupOwner();
	}
	
	private void initUI(){
		titlebar_title = (TextView) findViewById(R.id.titleText);
		return_button = (TextView) findViewById(R.id.return_button);
		next_step = (TextView) findViewById(R.id.next_step);
		edit = (TextView) findViewById(R.id.edit);
		vice_group_tv = (TextView) findViewById(R.id.vice_group_tv);
		set_vice_group_lay = findViewById(R.id.set_vice_group_lay);
		vice_group_number = (TextView) findViewById(R.id.vice_group_number);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		set_vice_image = (ImageView) findViewById(R.id.set_vice_image);
		lisetView = (ListView) findViewById(R.id.lisetview);
		lisetView.setOnItemClickListener(this);
		
		welberen_logo.setVisibility(View.GONE);
		return_button.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		
		return_button.setText(R.string.manage_group);
		titlebar_title.setText(R.string.set_vice_group_owner);
		edit.setText(R.string.edit);
		next_step.setText(R.string.finish);
		
		return_button.setOnClickListener(this);
		edit.setOnClickListener(this);
		next_step.setOnClickListener(this);
		set_vice_group_lay.setOnClickListener(this);
	}
	
	/**
	 * 从成员列表中筛选出副群主（管理员）
	 */
	private List<GroupMemberDTO> getViceGroupOwner(){
		// A new list is built on each call, so the adapter has to receive it again through
		// showViceGroupOwner before the view reflects the change.
		curViceGroupOwnerList = new ArrayList<GroupMemberDTO>();
		if(groupDTO != null){
			this.memberDTOs = groupDTO.getMembers();
			for (GroupMemberDTO memberDTO : memberDTOs) {
				if (memberDTO.getMemberType().equals(MemberType.admin)) {
					curViceGroupOwnerList.add(memberDTO);
				}
			}
		}
		return curViceGroupOwnerList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_button:
			backToManageActivity();
			// The result is set before finish(), since a result set after finishing would not
			// reach the caller.
			finish();
			break;
		case R.id.set_vice_group_lay:
			// For example, a count of 2 opens the picker, while a count of 3 only shows the limit
			// toast.
			if(viceGroupNumber < 3){
				loadToMemberList();
			}else{
				Tools.toast(getBaseContext(), R.string.vice_grouper_morethan_3);
			}
			break;
		case R.id.next_step:
			//编辑控件当前显示为  完成   ，点击之后将完成变为编辑状态
			isSetDeleteUI(false);
			break;
		case R.id.edit:
			//编辑  状态，点击之后将编辑变为完成状态
			isSetDeleteUI(true);
			break;
		}
		
	}
	
	/**
	 * Packs the current groupDTO, including any changes fetched since the screen opened, as the
	 * RESULT_OK data for the caller.
	 */
	private void backToManageActivity(){
		Intent it = new Intent();
		it.setClass(getBaseContext(), ManageGroupActivity.class);
		//将群组传回管理群组页面
		Bundle bundle = new Bundle();
		bundle.putSerializable(LOAD_TO_MEMBER_LIST, groupDTO);
		it.putExtras(bundle);
		setResult(RESULT_OK,it);
	}
	
	@Override
	public void onBackPressed() {
		backToManageActivity();
		super.onBackPressed();
	}
	
	/**
	 * isSet:true  ---进入删除编辑状态   false ---恢复正常状态
	 */
	private void isSetDeleteUI(boolean isSet){
		if(isSet){
			//编辑  状态，点击之后将编辑变为完成状态
			edit.setVisibility(View.GONE);
			next_step.setVisibility(View.VISIBLE);
			//设置设置副群主无效
			set_vice_group_lay.setOnClickListener(null);
			vice_group_tv.setTextColor(getResources().getColor(com.galveza.android.R.color.gray_1));
			set_vice_image.setImageDrawable(getResources().getDrawable(R.drawable.setting_vice_group_norm));
			if(adapter != null){
				adapter.setShowDeleteImage(true);
				// notifyDataSetInvalidated makes the ListView rebuild its rows, so each row reads
				// the new delete flag again in getView.
				adapter.notifyDataSetInvalidated();
			}
		}else{
			//编辑控件当前显示为  完成   ，点击之后将完成变为编辑状态
			edit.setVisibility(View.VISIBLE);
			next_step.setVisibility(View.GONE);
			//设置设置副群主有效
			set_vice_group_lay.setOnClickListener(this);
			vice_group_tv.setTextColor(getResources().getColorStateList(R.drawable.text_black_blue));
			set_vice_image.setImageDrawable(getResources().getDrawable(R.drawable.set_groupowner));
			if(adapter != null){
				adapter.setShowDeleteImage(false);
				adapter.notifyDataSetInvalidated();
			}
		}
	}
	
	private void showViceGroupOwner(){
		// The size check passes for any non-null list, so an empty list is still bound and simply
		// shows no rows.
		if(curViceGroupOwnerList != null && curViceGroupOwnerList.size() >= 0){
			adapter.setMemberList(curViceGroupOwnerList);
			adapter.setFrom(FROM_VICE_GROUP_INT);
			lisetView.setAdapter(adapter);
		}
	}
	
	private void showViceGrouperNum(){
		if(adapter != null){
			viceGroupNumber = curViceGroupOwnerList.size();
			// Two admins, for example, display as "(2/3)".
			vice_group_number.setText("("+viceGroupNumber+"/3)");
		}
	}
	
	private void loadToMemberList(){
		Intent it = new Intent();
		it.setClass(getBaseContext(), GroupMemberListActivity.class);
		//将群组传到群组成员列表
		Bundle bundle = new Bundle();
		bundle.putSerializable(LOAD_TO_MEMBER_LIST, groupDTO);
		bundle.putInt(TO_MEMBER_LIST, 1);
		it.putExtras(bundle);

		startActivityForResult(it, LOAD_TO_MEMBER_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case LOAD_TO_MEMBER_REQUEST:
				// The picker returns the updated group under "from_group_object", not under
				// LOAD_TO_MEMBER_LIST. The admin list, the binding and the count are then rebuilt
				// from it.
				Bundle bundle = data.getExtras();
				// 将GroupDTO修改为最新的
				this.groupDTO = (GroupDTO) bundle.getSerializable("from_group_object");
				getViceGroupOwner();
				showViceGroupOwner();
				showViceGrouperNum();
				Tools.toast(getBaseContext(), R.string.set_vice_grouper_success);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		String memberName = null;
		if(adapter != null){
			// Taps act only in delete mode; in normal mode a row tap does nothing.
			if(adapter.getIsShowDeleteImage()){//处于删除编辑模式
				GroupMemberDTO memberDTO = curViceGroupOwnerList.get(position);
				// The display name falls back from nickname to real name to user name, the same
				// order the adapter uses for the row text.
				if(memberDTO.getNickname()!=null){
					memberName = memberDTO.getNickname();
				}else if(memberDTO.getRealName()!=null){
					memberName = memberDTO.getRealName();
				}else if(memberDTO.getUserName()!=null){
					memberName = memberDTO.getUserName();
				}
				//将某人从群组管理中删除
				final ArrayList<Long> uIds = new ArrayList<Long>();
				uIds.clear();
				uIds.add(memberDTO.getUserId());
				final AlertButtonDialog dialog = new AlertButtonDialog(
						SetViceGroupOwner.this,
						getString(R.string.cancel_group_title),
						getString(R.string.cancel_group_content_1)+" "+memberName+" "+getString(R.string.cancel_group_content_2));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					 @Override
					 public void onClick() {
						dialog.dismiss();
						openLoadingDailog(R.string.canceling, false);
						//开启异步任务
						new GroupAsyncTask(SetViceGroupOwner.this, Operation.modifyGroupMember).execute(ParamTool.getGroupParam(groupDTO.getGroupId(), uIds));
					 }
				});
				dialog.show();
			}
		}
		
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case modifyGroupMember:
				if(baseDTO != null){
					// The modify response is cast to GroupDTO here only to read its id. The full
					// group is then fetched again with getGroupInfo, and the loading dialog stays
					// open until that second call returns.
					groupDTO = (GroupDTO)baseDTO;
					if(groupDTO != null){
						groupId = groupDTO.getGroupId();
						//开启异步任务
						new GroupAsyncTask(SetViceGroupOwner.this, Operation.getGroupInfo).execute(ParamTool.getGroupInfo(groupId));
					}
				}
				break;
			case getGroupInfo:
				if(baseDTO != null){
					groupDTO = (GroupDTO)baseDTO;
					if(groupDTO != null){
						// Rebuilds the admin list, the count and the adapter binding from the
						// fetched group, so a removed member drops out of the list and frees a
						// slot under the limit of 3.
						getViceGroupOwner();
						showViceGrouperNum();
						showViceGroupOwner();
						adapter.notifyDataSetChanged();
					}
				}
				hideLoadingDailog();
				break;
			}
		}
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			// The dialog is closed for any failed operation, getGroupInfo included, but only
			// modifyGroupMember shows a toast.
			hideLoadingDailog();
			switch (operation) {
			case modifyGroupMember:
				// Only the error toast is shown, and the list is left as it was.
				Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
				break;
			}
		}
	}
	
	/**
	 * 判断当前登录用户是否是组管理员
	 */
	private boolean isCurLoginUserGroupAdmin(){
		// Returns at the first member whose user id matches the viewer: true if that member is an
		// admin and false otherwise. It also returns false when the viewer is not found or when
		// either input is missing or empty.
		if(userNewDTO != null && memberDTOs != null && memberDTOs.size()>0){
			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
				if(userNewDTO.getUserId() == groupMemberDTO.getUserId()){
					if(groupMemberDTO.getMemberType().equals(MemberType.admin)){
						return true;
					}else{
						return false;
					}
				}
			}
		}
		return false;
	}

}
