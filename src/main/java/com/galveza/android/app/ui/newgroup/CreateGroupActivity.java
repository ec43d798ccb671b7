/*
 * Collects a group name and a notice, checks the name length, and asks for the group to be created
 * through GroupAsyncTask. The next-step button leads through checkGroupNameLenth to createGroup,
 * which shows a loading dialog and starts the task with this activity as its listener. The task
 * reports back through onFinsh or onError, and each of them hides the dialog. On success the
 * created GroupDTO is passed to CreateGroupSuccessActivity and this screen closes.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

public class CreateGroupActivity extends WelberenBaseActivity implements View.OnClickListener,AsyncTaskListener {
	/**
	 * Extra key under which the created GroupDTO is passed to CreateGroupSuccessActivity, which
	 * reads it back with the same constant.
	 */
	public final static String CREATE_GROUP_OBJECT = "create_group_object";
	private TextView titlebar_title;
	private TextView next_step ;
	private TextView return_button;
	private EditText group_name;
	private EditText group_info;
	/**
	 * Both values are copied from the edit fields just before the request is built.
	 */
	private String groupName ;
	private String notice;
	private ImageView welberen_logo;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group);
		initUI();
	}
	private void initUI(){
		titlebar_title = (TextView)findViewById(R.id.titleText);
		next_step = (TextView)findViewById(R.id.next_step);
		return_button = (TextView)findViewById(R.id.return_button);
		group_name = (EditText)findViewById(R.id.group_name_edit);
		group_info = (EditText)findViewById(R.id.group_info_et);
		// The name and notice fields get limits of 20 and 60 through checkEditLength; the name
		// must also be at least 2 characters long, as checked in checkGroupNameLenth.
		WelberenTools.checkEditLength(group_name, 20);
		WelberenTools.checkEditLength(group_info, 60);
		titlebar_title.setText(R.string.create_group);
		next_step.setText(R.string.next_step);
		next_step.setVisibility(View.VISIBLE);
		return_button.setVisibility(View.VISIBLE);
		
		return_button.setOnClickListener(this);
		next_step.setOnClickListener(this);
		
	}
	@Override
	public void onReceive(Intent intent) {
		
	}
	
	protected void hideSearchSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the return button's window token to close the soft keyboard before finishing, so
		// the keyboard does not stay up over the previous screen.
		inputManager.hideSoftInputFromWindow(findViewById(R.id.return_button).getWindowToken(), 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			hideSearchSoftInput();
			finish();
			break;
			
		case R.id.next_step:
			checkGroupNameLenth();
			break;

		default:
			break;
		}
	}

	private void createGroup(){
		if(group_name != null){
			groupName = group_name.getText().toString();
		}
		if(group_info != null){
			notice = group_info.getText().toString();
		}
		// The dialog is shown before the task starts; both onFinsh and onError hide it.
		openLoadingDailog(R.string.creating_group, false);
		new GroupAsyncTask(this, Operation.createGroup).execute(ParamTool.getGroupParam(groupName, notice));
	}
	
	/**
	 * name length must be at least 2
	 */
	private void checkGroupNameLenth(){
		// Length counts the raw text, spaces included, so "ab" goes ahead while "a" shows a
		// warning toast and sends no request.
		if(group_name.getText().toString().length() < 2){
			Tools.toast(getBaseContext(), R.string.group_name_length_warn);
		}else{
			createGroup();
		}
	}
	@Override
	public void onFinsh(BaseDTO t, Operation operation) {
		// If the screen is no longer displayed the result is dropped, but the loading dialog is
		// still hidden below.
		if (!isDisplay()) {

		} else {
			switch (operation) {
			case createGroup:
				// A null result does nothing beyond hiding the dialog, which leaves the user on
				// this form.
				if (t != null) {
					GroupDTO group = (GroupDTO) t;
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), CreateGroupSuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(CREATE_GROUP_OBJECT, group);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here means going back from the success screen does not return to
					// this form.
					finish();
				}
				break;
			}
		}
		hideLoadingDailog();
		
	}
	@Override
	public void onError(BaseDTO t, Operation operation) {
		if (!isDisplay()) {

		} else {
			switch (operation) {
			case createGroup:
				if(t != null){
					// A same-name status gets its own message, and any other status code is turned
					// into a toast through ErrorCenter. A null t shows nothing.
					if("errorSameName".equals(t.getStatusCode())){
						Tools.toast(getBaseContext(), R.string.error_same_groupname);
					}else{
						Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(t.getStatusCode()));
					}
				}
				
				break;
			}
		}
		hideLoadingDailog();
	}

}
