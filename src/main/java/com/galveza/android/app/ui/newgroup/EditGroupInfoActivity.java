/*
 * Edits an existing group's name and notice and saves them through GroupAsyncTask. The group
 * arrives as the from_group_object extra and fills the fields in setUI; after a successful save,
 * the local GroupDTO is updated with the values that were sent. Both back and the return button go
 * through backActivity, which always returns RESULT_OK with that GroupDTO under GROUP_INFO,
 * whether or not a save took place.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

public class EditGroupInfoActivity extends WelberenBaseActivity implements View.OnClickListener,AsyncTaskListener{

	private TextView titlebar_title;
	private TextView return_button;
	private TextView save ;
	private EditText eGroupName ;
	private EditText group_notice_et;
	
	private GroupDTO groupDTO;
	/**
	 * Extra key for the GroupDTO that backActivity returns to the caller.
	 */
	public static String GROUP_INFO = "group_info";
	/**
	 * These hold the values last sent, so onFinsh can copy them into groupDTO once the update
	 * succeeds.
	 */
	private String name;
	private String notice;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_edit);
		// Order matters: initUI finds the edit fields, getData reads the group, and setUI then
		// fills the fields from it.
		initUI();
		getData();
		setUI();
	}
	
	private void initUI(){
		titlebar_title = (TextView)findViewById(R.id.titleText);
		return_button = (TextView)findViewById(R.id.return_button);
		save = (TextView)findViewById(R.id.next_step);
		findViewById(R.id.welberen_logo).setVisibility(View.GONE);
		eGroupName = (EditText)findViewById(R.id.group_name);
		group_notice_et = (EditText)findViewById(R.id.group_notice_et);
		titlebar_title.setText(R.string.edit_group);
		save.setVisibility(View.VISIBLE);
		save.setText(R.string.save);
		save.setOnClickListener(this);
		return_button.setVisibility(View.VISIBLE);
		return_button.setText(R.string.manage_group);
		return_button.setOnClickListener(this);
		WelberenTools.checkEditLength(group_notice_et, 60);
		WelberenTools.checkEditLength(eGroupName, 20);
	}
	
	private void getData(){
		groupDTO = (GroupDTO) getIntent().getSerializableExtra(
				"from_group_object");
	}
	
	private void setUI(){
		if(groupDTO != null){
			eGroupName.setText(groupDTO.getGroupName());
			// A blank or whitespace-only notice leaves the field empty instead of showing spaces.
			if(groupDTO.getNotice() != null && !groupDTO.getNotice().trim().equals("")){
				group_notice_et.setText(groupDTO.getNotice());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			hideSearchSoftInput(eGroupName);
			backActivity();
			break;
		case R.id.next_step:
			saveGroupInfo();
			break;
		default:
			break;
		}
	}
	
	private void saveGroupInfo(){
		name = eGroupName.getText().toString();
		notice = group_notice_et.getText().toString();
		// A blank notice is sent as a single space rather than an empty string; for example, "   "
		// becomes " ".
		if(notice.trim().equals("")){
			notice = " ";
		}
		// There is no length check here; the only limits on the fields come from the
		// checkEditLength calls in initUI.
		new GroupAsyncTask(this, Operation.updateGroupInfo).execute(ParamTool.getGroupParam(groupDTO.getGroupId(), name ,notice, null));
	}
	
	@Override
	public void onFinsh(BaseDTO t, Operation operation) {
		if(!isDisplay()){
			
		}else{
			switch (operation) {
			case updateGroupInfo:
				Tools.toast(getBaseContext(), R.string.edit_group_success);
				// The values are copied only after success, so a failed save leaves groupDTO
				// unchanged and backActivity returns the old values.
				groupDTO.setNotice(notice);
				groupDTO.setGroupName(name);
				break;
			}
		}
	}
	@Override
	public void onError(BaseDTO t, Operation operation) {
		if(!isDisplay()){
			
		}else{
			switch (operation) {
			case updateGroupInfo:
				Tools.toast(getBaseContext(), R.string.edit_group_fail);
				break;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Replaces the default back handling so that back also returns the group as a result.
		backActivity();
	}
	
	private void backActivity(){
		Intent it = new Intent();
		it.putExtra(GROUP_INFO, groupDTO);
        // Uses RESULT_OK even when nothing was saved, so the caller always receives the current
        // groupDTO.
        setResult(RESULT_OK, it);
        finish();
	}

}
