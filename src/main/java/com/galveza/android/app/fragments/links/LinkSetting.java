/*
 * Activity that registers itself as the click, date-set, async-result and focus-change listener,
 * so a single object receives all of these callbacks. It declares fields for an EditText, several
 * buttons and text views, a RelativeLayout, a Date, a PermissionDTO and a Serializable value.
 */
package com.galveza.android.app.fragments.links;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.status.constant.Operation;

import java.io.Serializable;
import java.util.Date;

public class LinkSetting extends WelberenBaseActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener,AsyncTaskListener,View.OnFocusChangeListener{
	/**
	 * Public string constants, so other classes can use the same keys, for example for Intent
	 * extras.
	 */
	public static final String SHAREDTO = "sharedto";
	public static final String LINKDTO = "linkdto";
	
	@SuppressWarnings("unused")
	private Date dueDate;
	
    private PermissionDTO permissionDTO;
	
	private Serializable serializable;

	private EditText linksetting_pwd;
	private Button clear_expire_date;

	private Button commit_setting;
	private Button cancel_setting_button;
	private TextView link_address;
	private TextView titlebar_title;
	private RelativeLayout link_layout;
	private TextView link_type;
	private TextView linksetting_date;
	private TextView copy_link;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}


}
